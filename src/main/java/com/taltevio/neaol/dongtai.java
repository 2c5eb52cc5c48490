/*
 * Shows the dongtai layout with no listeners and no data loading; its view setup only calls
 * __layoutIsLoaded.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import i.app.iActivity;

/**
 * 动态页面
 */
public class dongtai extends iActivity {
	
	public final dongtai lei = this;
	public final dongtai 类 = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dongtai);
		_$_viewAutomaticSettingEvent();
	}
	

	/////////////////////////////////////////
	// 下列代码请勿修改
	/////////////////////////////////////////
	

	private void _$_viewAutomaticSettingEvent() {
		// Passes this activity and a null view, the same pattern the other pages use to start
		// their view setup.
		_$_viewAutomaticSettingEvent(dongtai.this, null);
	}

	@Override
	public void _$_viewAutomaticSettingEvent(Activity _self, View view) {

		__layoutIsLoaded(_self, view);
	}

}
