/*
 * Shows the laie1 layout and, in the binding step, fetches views xdbj1 to xdbj5 as RelativeLayout,
 * attaching no listener, before calling __layoutIsLoaded.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import i.app.iActivity;

public class laie1 extends iActivity {
	public final laie1 lei = this;
	public final laie1 类 = this;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.laie1);
		_$_viewAutomaticSettingEvent();
		
	}
	
	private void _$_viewAutomaticSettingEvent() { 
		 _$_viewAutomaticSettingEvent(this, null);
    }	
	@Override
	public void _$_viewAutomaticSettingEvent(Activity $_activity, View $_view) { 
				// The casts still run, so a view of another type at any of these five ids throws
				// ClassCastException when the screen opens.
				RelativeLayout layoutXdbj1 = ((RelativeLayout) this.findViewById($_activity, $_view, R.id.xdbj1));
				RelativeLayout layoutXdbj2 = ((RelativeLayout) this.findViewById($_activity, $_view, R.id.xdbj2));
				RelativeLayout layoutXdbj3 = ((RelativeLayout) this.findViewById($_activity, $_view, R.id.xdbj3));
				RelativeLayout layoutXdbj4 = ((RelativeLayout) this.findViewById($_activity, $_view, R.id.xdbj4));
				RelativeLayout layoutXdbj5 = ((RelativeLayout) this.findViewById($_activity, $_view, R.id.xdbj5));
 		__layoutIsLoaded($_activity, $_view);
	}
}
