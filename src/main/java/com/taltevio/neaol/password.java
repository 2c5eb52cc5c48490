/*
 * Shows the password layout, looks up its yanzm view as an EditText and then calls the inherited
 * __layoutIsLoaded hook; it attaches no listeners.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import i.app.iActivity;

public class password extends iActivity {

	public final password lei = this;
	public final password 类 = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password);
		_$_viewAutomaticSettingEvent();
	}

	private void _$_viewAutomaticSettingEvent() { 
		_$_viewAutomaticSettingEvent(this,null);
	}
	
	@Override
	public void _$_viewAutomaticSettingEvent(Activity activity,View view) { 
		// The cast throws ClassCastException if the layout's yanzm view is not an EditText.
		EditText yanzm = (EditText) findViewById(activity,view,R.id.yanzm);
		
		
		__layoutIsLoaded(activity,view);
		
	}
	
	
}
