/*
 * Shows the exclusivea layout; it attaches no listeners and loads nothing, so setup consists of
 * the __layoutIsLoaded call alone.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import i.app.iActivity;

/**
 * 专属页面
 */
public class exclusivea extends iActivity {
	
	public final exclusivea lei = this;
	public final exclusivea 类 = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.exclusivea);
		_$_viewAutomaticSettingEvent();
	}
	

	/////////////////////////////////////////
	// 下列代码请勿修改
	/////////////////////////////////////////
	

	private void _$_viewAutomaticSettingEvent() {
		// Supplies the activity as _self with no view, which the override below forwards unchanged
		// to __layoutIsLoaded.
		_$_viewAutomaticSettingEvent(exclusivea.this, null);
	}

	@Override
	public void _$_viewAutomaticSettingEvent(Activity _self, View result) {

		__layoutIsLoaded(_self, result);
	}

}
