/*
 * Shows one popular app item. Tapping xxbj1 copies the row's list values into shared fields and
 * then opens the yyxq screen.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import i.app.iActivity;
import i.runlibrary.app.sj$lb;

public class popular_list extends iActivity {
	
	private View.OnClickListener itemClickListener = new View.OnClickListener(){public void onClick(View view){onItemClick(view);}};
	
	public final popular_list lei = this;

	public final popular_list 类 = this;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popular_list);
		
		_$_viewAutomaticSettingEvent();
	}
	
	
	
	private void onItemClick(View _view) {
		sj$lb lb = sj.lb(_view);
		Object appid=lb.lbcfsj(-1);
		Object apppf=lb.lbcfsj(-2);
		Object tag=lb.lbcfsj(-3);
		 
		// Indexes -1, -2 and -3 of the tapped row go into index.appid, index.apppf and index.tag
		// before gj.tz runs.
		index.appid=appid;
		index.apppf=apppf;
		index.tag=tag;
		
		gj.tz("yyxq") ;
	}
	

	
	private void _$_viewAutomaticSettingEvent(){
		_$_viewAutomaticSettingEvent(this,null);
	}
	
	@Override
	public void _$_viewAutomaticSettingEvent(Activity owner,View parent){
		((LinearLayout)findViewById(owner,parent,R.id.xxbj1)).setOnClickListener(itemClickListener);
		__layoutIsLoaded(owner,parent);
	}
	
}
