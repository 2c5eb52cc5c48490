/*
 * Screen that sets the gengduo layout and hands off to __layoutIsLoaded without binding any view.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import i.app.iActivity;

public class gengduo extends iActivity {
	public final gengduo lei = this;
	public final gengduo 类 = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gengduo);
		_$_viewAutomaticSettingEvent();
	}

	private void _$_viewAutomaticSettingEvent() {
		_$_viewAutomaticSettingEvent(this, null);

	}

	/**
	 * Gets this activity and a null target from the private overload called in onCreate.
	 */
	@Override
	public void _$_viewAutomaticSettingEvent(Activity activity, View target) {

		__layoutIsLoaded(activity, target);
	}
}
