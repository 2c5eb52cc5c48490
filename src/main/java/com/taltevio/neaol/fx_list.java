/*
 * Screen that sets the fx_list layout and then only calls the inherited __layoutIsLoaded.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import i.app.iActivity;

public class fx_list extends iActivity {
	public final fx_list lei = this;
	public final fx_list 类 = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fx_list);
		_$_viewAutomaticSettingEvent();
	}

	private void _$_viewAutomaticSettingEvent() {
		_$_viewAutomaticSettingEvent(this, null);

	}

	/**
	 * Called once from onCreate, with the activity itself and a null target.
	 */
	@Override
	public void _$_viewAutomaticSettingEvent(Activity activity, View target) {

		__layoutIsLoaded(activity, target);
	}
}
