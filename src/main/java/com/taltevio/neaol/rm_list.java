/*
 * List-row activity. Clicking its xxbj1 container copies three tag slots, read through sj.lb, into
 * shared static fields on index, then passes "yyxq" to gj.tz.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import i.app.iActivity;
import i.runlibrary.app.sj$lb;

public class rm_list extends iActivity {
	
	public final rm_list lei = this; 
	public final rm_list 类 = this; 

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.rm_list);
		_$_viewAutomaticSettingEvent();

	}

	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			onItemClick(v);
		}
	};

	
	private void onItemClick(View viewObj)
	{
    sj$lb tagData=sj.lb(viewObj);
    // Slot -1 becomes index.appid, -2 becomes index.apppf and -3 becomes index.tag. They are set
    // before gj.tz, so whatever reads them finds this row's values.
    Object id=tagData.lbcfsj(-1);
   Object pf=tagData.lbcfsj(-2);
   Object tag=tagData.lbcfsj(-3);
    index.appid=id;
   index.apppf=pf;
   index.tag=tag;
   gj.tz("yyxq");

	}

	
	 
	private void _$_viewAutomaticSettingEvent(){
		 _$_viewAutomaticSettingEvent(this, null);
	}
	
	@Override
	public void _$_viewAutomaticSettingEvent(Activity activity, View rootView){
	
		((LinearLayout) findViewById(activity, rootView, R.id.xxbj1)).setOnClickListener(itemClickListener);

		//绑定组件及事件 
	
		this.__layoutIsLoaded(activity, rootView);
	
	}

}
