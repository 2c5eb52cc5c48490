/*
 * Handles taps on xxbj1 the same way as list_fl: it stores the view's tag in fabu.fl_id and passes
 * its wb1 text to gj.ts. This class declares no onCreate, so it calls no setContentView itself.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import i.app.iActivity;

public class list_ss extends iActivity {
	public final list_ss lei = this;
	public final list_ss 类 = this;
	
	private void $_onClick_xxbj1(View $_v) {
         // (int) (-1d) evaluates to -1, the same argument list_fl passes.
         final Object $_vtag = sj.lb($_v).lbcfsj((int) (-1d));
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
