/*
 * Shows the permdlg layout and calls the inherited __layoutIsLoaded hook, without looking up any
 * view or attaching listeners.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import i.app.iActivity;

public class permdlg extends iActivity {

	public final permdlg lei = this;
	public final permdlg 类 = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.permdlg);
		_$_viewAutomaticSettingEvent();
	}

	private void _$_viewAutomaticSettingEvent() { 
		_$_viewAutomaticSettingEvent(this,null);
	}
	
	@Override
	public void _$_viewAutomaticSettingEvent(Activity activity,View view) { 
		
		__layoutIsLoaded(activity,view);
		
	}
	
	
}
