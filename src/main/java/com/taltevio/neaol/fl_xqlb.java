/*
 * Screen that sets the fl_xqlb layout, looks up the tx1 ImageView, then calls __layoutIsLoaded.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import i.app.iActivity;

public class fl_xqlb extends iActivity {
	public final fl_xqlb lei = this;
	public final fl_xqlb 类 = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fl_xqlb);
		_$_viewAutomaticSettingEvent();
	}

	private void _$_viewAutomaticSettingEvent() {
		_$_viewAutomaticSettingEvent(this, null);

	}

	@Override
	public void _$_viewAutomaticSettingEvent(Activity activity, View target) {
		// The cast requires R.id.tx1 to be an ImageView in this layout, otherwise it throws
		// ClassCastException before __layoutIsLoaded runs.
		ImageView tx1 = (ImageView) findViewById(activity, target, R.id.tx1);
		
		
		__layoutIsLoaded(activity, target);
	}
}
