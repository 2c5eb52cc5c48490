/*
 * Binds one view's data. The overridden __layoutIsLoaded reads slots -2, -3 and -4 through
 * sj.lb(view).lbcfsj and puts them into tx1, wb1 and wb2. A click on xxbj1 reads slot -6, stores
 * it as text in the shared main.to_user, and then calls gj.tz("to_user").
 */
package com.taltevio.neaol;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import i.app.iActivity;
import i.runlibrary.app.sj;
import i.runlibrary.app.sj$lb;

public class gzitem extends iActivity
{
	private View.OnClickListener xxbj1ClickListener = new View.OnClickListener(){
		public void onClick(View v)
		{
			onXxbj1Click(v);
		}
	};
	public final gzitem lei = this;
	public final gzitem 类 = this;

	
	
    @Override
	public void onCreate(Bundle saveInstanceState)
	{
		super.onCreate(saveInstanceState);
		setContentView(R.layout.gzitem);
		bindViews();
	}

    @Override
	public void __layoutIsLoaded(final android.app.Activity activity, final android.view.View view)
	{
		// The negative slot numbers (-2, -3, -4 and later -6) are fixed positions. They must match
		// whatever fills this data, or values land in the wrong views.
		sj$lb _tagLi = sj.lb(view);
		Object nickname = _tagLi.lbcfsj(-2);
		Object bio = _tagLi.lbcfsj(-3);
		Object avatar = _tagLi.lbcfsj(-4);

		st.tx(view,R.id.tx1).tx(avatar);

		st.wb(view,R.id.wb1).zf(nickname);

		st.wb(view,R.id.wb2).zf(bio);


	}

    private void onXxbj1Click(View view)
	{
		// String.valueOf turns a null slot into the text "null" instead of throwing, so
		// main.to_user is never null after a click.
		main.to_user = String.valueOf(sj.lb(view).lbcfsj(-6));
		gj.tz("to_user");
	}

    private void bindViews()
	{
_$_viewAutomaticSettingEvent(this,null);
	}

    @Override
	public void _$_viewAutomaticSettingEvent(final android.app.Activity activity, final android.view.View view)
	{
		LinearLayout xxbj1 = ((LinearLayout)(findViewById(activity,view,R.id.xxbj1)));
		xxbj1.setOnClickListener(xxbj1ClickListener);
		__layoutIsLoaded(activity,view);
	}

}
