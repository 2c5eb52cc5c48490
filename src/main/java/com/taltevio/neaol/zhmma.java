/*
 * Screen that only inflates the zhmma layout and looks up the yanzm input; it attaches no
 * listeners and has no logic beyond the __layoutIsLoaded call.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import i.app.iActivity;

public class zhmma extends iActivity {

	@Override
	public void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.zhmma);
		_$_viewAutomaticSettingEvent();
	}

	public final zhmma lei = this;

	public final zhmma 类 = this;

	private void _$_viewAutomaticSettingEvent() {
		_$_viewAutomaticSettingEvent(this, null);
	}

	@Override
	public void _$_viewAutomaticSettingEvent(final Activity _self, final View _view) {
		EditText codeInput = (EditText) findViewById(_self, _view, R.id.yanzm);
		__layoutIsLoaded(_self, _view);
	}

}
