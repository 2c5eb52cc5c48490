/*
 * Shows the fl_lb layout with one clickable row, xxbj1. A tap stores sj.lb(view).lbcfsj(-1) in
 * index.flid and then calls gj.tz with fllb, the same target fenlei uses after setting that field.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import i.app.iActivity;

public class fl_lb extends iActivity {
	
	public final fl_lb lei = this;
	public final fl_lb 类 = this;
	
	
	
	/**===========================接口-开始===========================*/
	
	private void onCategoryItemClick(View _view) {
		// 分类列表
		index.flid = sj.lb(_view).lbcfsj(-1);
		// The assignment comes before gj.tz, the same order fenlei.goMore keeps for this field.
		gj.tz("fllb");
	}
	
	
	/**===========================接口-结束===========================*/
	
	
	/**===========================事件-开始===========================*/
	
	@Override
	public void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.fl_lb);
				_$_viewAutomaticSettingEvent();

	}

	
	private View.OnClickListener categoryItemListener = new View.OnClickListener() {
		@Override
		public void onClick(View _view) {
			onCategoryItemClick(_view);
		}
	};
	
		
    private void _$_viewAutomaticSettingEvent() {
		_$_viewAutomaticSettingEvent(lei, null);
	}
	
	/**
	 * Only xxbj1 gets a listener, cast as LinearLayout, before __layoutIsLoaded is called.
	 */
	@Override
	public void _$_viewAutomaticSettingEvent(final Activity activity, final View parentView) {
		((LinearLayout) findViewById(activity, parentView, R.id.xxbj1)).setOnClickListener(categoryItemListener);
		__layoutIsLoaded(activity, parentView);
	}

	
	/**===========================事件-结束===========================*/

}
