/*
 * List item screen: a click on the xxbj1 row reads the row's stored values under keys -1 and -2
 * through sj.lb, copies them into index.fbid and index.fbname, and passes the name to gj.ts.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import i.app.iActivity;
import i.runlibrary.app.sj$lb;

public class fltitem extends iActivity {
	public final fltitem lei = this;
	public final fltitem 类 = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fltitem);
		_$_viewAutomaticSettingEvent();
	}

	
	/**
	 * Field initializers run during construction, before onCreate, so this listener exists when
	 * _$_viewAutomaticSettingEvent attaches it.
	 */
	private View.OnClickListener itemClickListener =new View.OnClickListener(){
@Override
public void onClick(View v){
onItemClick(v);
}
};
	private void onItemClick(View v) {
		sj$lb lb = sj.lb(v);
		Object fbid = lb.lbcfsj(-1);
		Object fbname = lb.lbcfsj(-2);
		// Both index fields are overwritten on every click, so the last clicked row wins.
		index.fbid = fbid;
		index.fbname = fbname;
		gj.ts(fbname);
	}

	private void _$_viewAutomaticSettingEvent() {
		_$_viewAutomaticSettingEvent(this, null);

	}

	@Override
	public void _$_viewAutomaticSettingEvent(Activity activity, View target) {

LinearLayout xxbj1=(LinearLayout)findViewById(activity, target, R.id.xxbj1);
xxbj1.setOnClickListener(itemClickListener);
	
		__layoutIsLoaded(activity, target);
	}
}
