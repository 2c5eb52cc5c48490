/*
 * Screen that inflates the zxyx layout and calls __layoutIsLoaded, with no views, listeners or
 * logic of its own.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import i.app.iActivity;

public class zxyx extends iActivity {

	@Override
	public void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.zxyx);
		_$_viewAutomaticSettingEvent();
	}

	public final zxyx lei = this;

	public final zxyx 类 = this;

	private void _$_viewAutomaticSettingEvent() {
		// Passes this with a null view to the overload.
		_$_viewAutomaticSettingEvent(this, null);
	}

	@Override
	public void _$_viewAutomaticSettingEvent(final Activity _self, final View _view) {
		__layoutIsLoaded(_self, _view);
	}

}
