/*
 * Shows the fl_rm layout with no click handling; its wiring step only passes this activity and a
 * null parent view to __layoutIsLoaded.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import i.app.iActivity;

public class fl_rm extends iActivity {
	
	/**
	 * Both fields point at this instance, and lei is what the one-argument wiring method forwards.
	 */
	public final fl_rm lei = this;
	public final fl_rm 类 = this;
	
	
	
	/**===========================接口-开始===========================*/
	
	
	/**===========================接口-结束===========================*/
	
	
	/**===========================事件-开始===========================*/
	
	@Override
	public void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.fl_rm);
				// Placed after setContentView, so the layout exists before __layoutIsLoaded is
				// reached.
				_$_viewAutomaticSettingEvent();

	}

	
		
    private void _$_viewAutomaticSettingEvent() {
		_$_viewAutomaticSettingEvent(lei, null);
	}
	
	@Override
	public void _$_viewAutomaticSettingEvent(final Activity activity, final View parentView) {
		__layoutIsLoaded(activity, parentView);
	}

	
	/**===========================事件-结束===========================*/

}
