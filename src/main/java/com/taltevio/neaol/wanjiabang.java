/*
 * Shows the wanjiabang layout with no click handling of its own. The no-argument helper passes
 * this activity and a null decorView to __layoutIsLoaded.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import i.app.iActivity;

public class wanjiabang extends iActivity {


    

/**
 * lei and 类 both refer to this same instance.
 */
public final wanjiabang lei = this;
public final wanjiabang 类 = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wanjiabang);
		_$_viewAutomaticSettingEvent();
    }

	private void _$_viewAutomaticSettingEvent(){
			_$_viewAutomaticSettingEvent(this, null);
	}
	@Override
	public void _$_viewAutomaticSettingEvent(Activity activity, View decorView) {

		__layoutIsLoaded(activity, decorView);
	}
}
