/*
 * A selection screen with two groups of cards. The kp2/kp3 pair writes fabu.appmod and the three
 * kp_pay cards write fabu.paymode, so other code reads the choice from those static fields rather
 * than from this activity. onCreate sets the layout, then attaches each card's click listener
 * through _$_viewAutomaticSettingEvent. Each click handler passes "#46DC71" to kpbjys on the
 * tapped card and "#ffeeeeee" on the other cards of its group, so after a tap only one card per
 * group holds the first string. The cards are looked up through fabu.a1, not through this
 * activity.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.cardview.widget.CardView;

import i.app.iActivity;

public class laie extends iActivity {
	public final laie lei = this;
	public final laie 类 = this;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.laie);
		// Must come after setContentView, because the binding attaches listeners to views of
		// R.layout.laie.
		_$_viewAutomaticSettingEvent();
		
	}
	
	private void $_onClick_kp2(View $_v) {
         st.kp(fabu.a1, Integer.valueOf(R.id.kp2)).kpbjys("#46DC71");
		st.kp(fabu.a1, Integer.valueOf(R.id.kp3)).kpbjys("#ffeeeeee");
		// kp2 stores 1 and kp3 stores 0.
		fabu.appmod = 1;
	}
	private void $_onClick_kp3(View $_v) {
         st.kp(fabu.a1, Integer.valueOf(R.id.kp2)).kpbjys("#ffeeeeee");
		st.kp(fabu.a1, Integer.valueOf(R.id.kp3)).kpbjys("#46DC71");
		fabu.appmod = 0;
	}
	/**
	 * Only the kp_pay1 handler passes "visible" to kjd for xxbj_pay3; kp_pay0 and kp_pay2 pass
	 * "gone". For example, tapping kp_pay1 and then kp_pay2 leaves paymode at 2 and xxbj_pay3 set
	 * to "gone".
	 */
	private void $_onClick_kp_pay0(View $_v) {
         st.kp(fabu.a1, Integer.valueOf(R.id.kp_pay0)).kpbjys("#46DC71");
		st.kp(fabu.a1, Integer.valueOf(R.id.kp_pay1)).kpbjys("#ffeeeeee");
		st.kp(fabu.a1, Integer.valueOf(R.id.kp_pay2)).kpbjys("#ffeeeeee");
		fabu.paymode = 0;
		st.xxbj(fabu.a1, Integer.valueOf(R.id.xxbj_pay3)).kjd(("gone"));
	}
	private void $_onClick_kp_pay1(View $_v) {
         st.kp(fabu.a1, Integer.valueOf(R.id.kp_pay0)).kpbjys("#ffeeeeee");
		st.kp(fabu.a1, Integer.valueOf(R.id.kp_pay1)).kpbjys("#46DC71");
		st.kp(fabu.a1, Integer.valueOf(R.id.kp_pay2)).kpbjys("#ffeeeeee");
		fabu.paymode = 1;
		st.xxbj(fabu.a1, Integer.valueOf(R.id.xxbj_pay3)).kjd(("visible"));
	}
	private void $_onClick_kp_pay2(View $_v) {
         st.kp(fabu.a1, Integer.valueOf(R.id.kp_pay0)).kpbjys("#ffeeeeee");
		st.kp(fabu.a1, Integer.valueOf(R.id.kp_pay1)).kpbjys("#ffeeeeee");
		st.kp(fabu.a1, Integer.valueOf(R.id.kp_pay2)).kpbjys("#46DC71");
		fabu.paymode = 2;
		st.xxbj(fabu.a1, Integer.valueOf(R.id.xxbj_pay3)).kjd(("gone"));
	}
	
	/**
	 * Field initializers run before onCreate, so all five listener objects exist by the time the
	 * binding attaches them.
	 */
	private View.OnClickListener $_on_setOnClickListener_kp_pay2 = new View.OnClickListener() { 

			@Override
			public void onClick(View view) {
				$_onClick_kp_pay2(view);
			}
	};
	private View.OnClickListener $_on_setOnClickListener_kp_pay1 = new View.OnClickListener() { 

			@Override
			public void onClick(View view) {
				$_onClick_kp_pay1(view);
			}
	};
	private View.OnClickListener $_on_setOnClickListener_kp_pay0 = new View.OnClickListener() { 

			@Override
			public void onClick(View view) {
				$_onClick_kp_pay0(view);
			}
	};
	private View.OnClickListener $_on_setOnClickListener_kp3 = new View.OnClickListener() { 

			@Override
			public void onClick(View view) {
				$_onClick_kp3(view);
			}
	};
	private View.OnClickListener $_on_setOnClickListener_kp2 = new View.OnClickListener() { 

			@Override
			public void onClick(View view) {
				$_onClick_kp2(view);
			}
	};
	private void _$_viewAutomaticSettingEvent() { 
		 _$_viewAutomaticSettingEvent(this, null);
    }	
	/**
	 * Each id is cast to CardView, so a view of another type at any of these ids throws
	 * ClassCastException here. __layoutIsLoaded runs last, after all five listeners are set.
	 */
	@Override
	public void _$_viewAutomaticSettingEvent(Activity $_activity, View $_view) { 
			((CardView) this.findViewById($_activity, $_view, R.id.kp2)).setOnClickListener($_on_setOnClickListener_kp2);
			((CardView) this.findViewById($_activity, $_view, R.id.kp3)).setOnClickListener($_on_setOnClickListener_kp3);
			((CardView) this.findViewById($_activity, $_view, R.id.kp_pay0)).setOnClickListener($_on_setOnClickListener_kp_pay0);
			((CardView) this.findViewById($_activity, $_view, R.id.kp_pay1)).setOnClickListener($_on_setOnClickListener_kp_pay1);
			((CardView) this.findViewById($_activity, $_view, R.id.kp_pay2)).setOnClickListener($_on_setOnClickListener_kp_pay2);
 		__layoutIsLoaded($_activity, $_view);
	}
}
