/*
 * Shows the pubmode layout. It binds no handlers: its view setup only forwards to
 * __layoutIsLoaded.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import i.app.iActivity;

public class pubmode extends iActivity {
	

	
	
	public final pubmode lei = this;

	public final pubmode 类 = this;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pubmode);
		
		_$_viewAutomaticSettingEvent();
	}
	

	

	
	/**
	 * Passes this Activity as owner and null as parent.
	 */
	private void _$_viewAutomaticSettingEvent(){
		_$_viewAutomaticSettingEvent(this,null);
	}
	
	@Override
	public void _$_viewAutomaticSettingEvent(Activity owner,View parent){
		__layoutIsLoaded(owner,parent);
	}
	
}
