/*
 * Shows the tzpl layout; onCreate calls _$_viewAutomaticSettingEvent, which registers no listeners
 * and only forwards this activity and a null content view to __layoutIsLoaded.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import i.app.iActivity;

public class tzpl extends iActivity {
	
	public final tzpl lei = this;
	
	public final tzpl 类 = this;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tzpl);
		_$_viewAutomaticSettingEvent();
	}
	
	private void _$_viewAutomaticSettingEvent() {
		_$_viewAutomaticSettingEvent(this, null);
	}
	
	@Override
	public void _$_viewAutomaticSettingEvent(Activity mThis, View mContentView) {
		__layoutIsLoaded(mThis, mContentView);
	}
	
}
