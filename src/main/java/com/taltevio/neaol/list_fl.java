/*
 * Shows list_fl and reacts to taps on xxbj1. The handler stores the tapped view's tag in the
 * static fabu.fl_id, where other code can read it, and passes the view's wb1 text to gj.ts.
 * onCreate sets the layout before the binding step attaches the listener.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import i.app.iActivity;

public class list_fl extends iActivity {
	public final list_fl lei = this;
	public final list_fl 类 = this;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_fl);
		_$_viewAutomaticSettingEvent();
		
	}
	
	/**
	 * The tag and the wb1 text are both read from the clicked view $_v, not from the activity.
	 */
	private void $_onClick_xxbj1(View $_v) {
         // -1 is the argument to lbcfsj, and the returned Object is assigned as is, so fl_id keeps
         // whatever type the tag has.
         final Object $_vtag = sj.lb($_v).lbcfsj(-1);
		final String $_data = st.wb($_v, Integer.valueOf(R.id.wb1)).zf();
		fabu.fl_id = $_vtag;
		gj.ts($_data);
	}
	
	private View.OnClickListener $_on_setOnClickListener_xxbj1 = new View.OnClickListener() { 

			@Override
			public void onClick(View view) {
				$_onClick_xxbj1(view);
			}
	};
	private void _$_viewAutomaticSettingEvent() { 
		 _$_viewAutomaticSettingEvent(this, null);
    }	
	@Override
	public void _$_viewAutomaticSettingEvent(Activity $_activity, View $_view) { 
			((LinearLayout) this.findViewById($_activity, $_view, R.id.xxbj1)).setOnClickListener($_on_setOnClickListener_xxbj1);
 		__layoutIsLoaded($_activity, $_view);
	}
}
