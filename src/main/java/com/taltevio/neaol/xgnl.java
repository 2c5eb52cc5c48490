/*
 * Shows the xgnl layout. _$_viewAutomaticSettingEvent looks up wb4 without attaching a listener,
 * then calls __layoutIsLoaded, so this screen adds no click handling.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import i.app.iActivity;

public class xgnl extends iActivity {


    

public final xgnl lei = this;
public final xgnl 类 = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xgnl);
		// On this path decorView is null, so the lookups go through the activity argument.
		_$_viewAutomaticSettingEvent();
    }

	private void _$_viewAutomaticSettingEvent(){
			_$_viewAutomaticSettingEvent(this, null);
	}
	@Override
	public void _$_viewAutomaticSettingEvent(Activity activity, View decorView) {
		TextView wb4 = (TextView) findViewById(activity, decorView, R.id.wb4);

		__layoutIsLoaded(activity, decorView);
	}
}
