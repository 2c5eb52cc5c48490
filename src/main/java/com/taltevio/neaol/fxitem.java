/*
 * List item screen that fills its own row and opens the yyxq screen on click.
 * _$_viewAutomaticSettingEvent attaches the click listener to xxbj1, then calls the overridden
 * __layoutIsLoaded, which reads keys -2 to -5 from sj.lb(target) into tx1, wb1 and wb2. A click
 * reads keys -1 and -6 into index.appid and index.apppf before calling gj.tz.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import i.app.iActivity;
import i.runlibrary.app.sj$lb;

public class fxitem extends iActivity {
	public final fxitem lei = this;
	public final fxitem 类 = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fxitem);
		_$_viewAutomaticSettingEvent();
	}

	@Override
	public void __layoutIsLoaded(Activity activity, View target) {
		sj$lb lb = sj.lb(target);
		Object fxname = lb.lbcfsj(-2);
		Object fxcover = lb.lbcfsj(-3);
		Object fxsort = lb.lbcfsj(-4);
		Object fxrs = lb.lbcfsj(-5);
		
		// With fxsort "工具" and fxrs 12 this gives "工具 · 12人下载".
		String info = fxsort+" · "+fxrs+"人下载";
		st.tx(target, R.id.tx1).tx(fxcover);
		st.wb(target, R.id.wb1).zf(fxname);
		st.wb(target, R.id.wb2).zf(info);
	}

	
	private View.OnClickListener itemClickListener =new View.OnClickListener(){
@Override
public void onClick(View v){
onItemClick(v);
}
};
	private void onItemClick(View v) {
		sj$lb lb = sj.lb(v);
		Object fxid = lb.lbcfsj(-1);
		Object pf = lb.lbcfsj(-6);
		index.appid = fxid;
		index.apppf = pf;
		gj.tz("yyxq");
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
