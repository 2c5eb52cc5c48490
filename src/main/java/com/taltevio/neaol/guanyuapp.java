/*
 * Activity screen that loads R.layout.guanyuapp and calls xt.pm().ztl with a transparent colour
 * and flag 0. It then passes the shared main.ztl to wbjsb on container xdbj1. When zf.dy(main.ztl,
 * null) returns true, it first fills main.ztl from xt.pm().ztl. The only click handler is on image
 * tx1, and it calls gj.gb().
 */
package com.taltevio.neaol;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import i.app.iActivity;

public class guanyuapp extends iActivity
{
	/**
	 * The listener is kept in a field so that each binding pass attaches the same object. It only
	 * forwards to onTx1Click.
	 */
	private View.OnClickListener tx1ClickListener = new View.OnClickListener(){
		public void onClick(View v)
		{
			onTx1Click(v);
		}
	};
	public final guanyuapp lei = this;
	public final guanyuapp 类 = this;

	
	
    @Override
	public void onCreate(Bundle saveInstanceState)
	{
		super.onCreate(saveInstanceState);
		setContentView(R.layout.guanyuapp);
		bindViews();
		xt.pm().ztl("#00000000",0);
		// main.ztl 为空时先从 xt.pm() 取值并缓存
		if(!zf.dy(main.ztl,null))
		{st.xdbj(R.id.xdbj1).wbjsb(main.ztl);}
		else{
		// This writes the static main.ztl, so guide._initView reads this same value later instead
		// of the unset one.
		main.ztl = xt.pm().ztl;
		st.xdbj(R.id.xdbj1).wbjsb(main.ztl);
		}
	}

    private void onTx1Click(View view)
	{
		gj.gb();
	}

    private void bindViews()
	{
_$_viewAutomaticSettingEvent(this,null);
	}

    @Override
	public void _$_viewAutomaticSettingEvent(final android.app.Activity activity, final android.view.View view)
	{
		// Each cast has to match the view type in R.layout.guanyuapp, or the screen fails at
		// start-up with a ClassCastException.
		ImageView tx1 = ((ImageView)(findViewById(activity,view,R.id.tx1)));
		tx1.setOnClickListener(tx1ClickListener);
		ImageView tx3 = ((ImageView)(findViewById(activity,view,R.id.tx3)));
		LinearLayout xxbj7 = ((LinearLayout)(findViewById(activity,view,R.id.xxbj7)));
		LinearLayout xxbj5 = ((LinearLayout)(findViewById(activity,view,R.id.xxbj5)));
		__layoutIsLoaded(activity,view);
	}

}
