/*
 * Screen activity for the sharea layout with no click handlers bound; its automatic event-setting
 * step only forwards this activity and a null root view to the inherited __layoutIsLoaded hook.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import i.app.iActivity;

public class sharea extends iActivity {
	
	public final sharea lei = this; 
	public final sharea 类 = this; 

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.sharea);
		_$_viewAutomaticSettingEvent();

	}
	 
	private void _$_viewAutomaticSettingEvent(){
		 _$_viewAutomaticSettingEvent(this, null);
	}
	
	@Override
	public void _$_viewAutomaticSettingEvent(Activity activity, View rootView){
	
		this.__layoutIsLoaded(activity, rootView);
	
	}

}
