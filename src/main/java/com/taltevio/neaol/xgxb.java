/*
 * Shows the xgxb layout with no listeners. It only calls __layoutIsLoaded through the no-argument
 * helper, which passes this activity and a null decorView.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import i.app.iActivity;

public class xgxb extends iActivity {


    

/**
 * lei and 类 both refer to this same instance.
 */
public final xgxb lei = this;
public final xgxb 类 = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xgxb);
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
