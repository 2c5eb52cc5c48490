/*
 * Shows the notice layout without loading data or attaching listeners; its override only passes
 * this activity and a null view to __layoutIsLoaded.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import i.app.iActivity;

public class notice extends iActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.notice);
		_$_viewAutomaticSettingEvent();

	}
	public final notice lei = this;
	public final notice 类 = this;

	private void _$_viewAutomaticSettingEvent() {
		_$_viewAutomaticSettingEvent(this, null);
	}

	@Override
	public void _$_viewAutomaticSettingEvent(final Activity _super,
			final View _invoke) {
		this.__layoutIsLoaded(_super, _invoke);
	}
}
