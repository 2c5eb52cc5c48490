/*
 * Shows the forum layout and wires the fab_fatie card. A click on it clears fatie.pd_id and then
 * calls gj.tz("fatie").
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.cardview.widget.CardView;

import i.app.iActivity;

public class luntan extends iActivity {
	
	
	private View.OnClickListener fabClickListener =new View.OnClickListener() {
			@Override
			public void onClick(View view) {
					onFabClick(view);
				}
			};

	public final luntan lei = this;
	
	public final luntan 类 = this;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		    int resId = R.layout.luntan;
        setContentView(resId);
		_$_viewAutomaticSettingEvent();


	}
	
 	private void onFabClick(View _view) {
		// Nulling the static field first means no value left by an earlier use is still set when
		// the jump happens.
		fatie.pd_id = null;
		gj.tz("fatie");
	}
	
    private void _$_viewAutomaticSettingEvent() {
		this._$_viewAutomaticSettingEvent(this, null);
	}
	
	@Override
	public void _$_viewAutomaticSettingEvent(final Activity $,final android.view.View m) {
		((CardView)findViewById($,m,R.id.fab_fatie)).setOnClickListener(fabClickListener);
		__layoutIsLoaded($, m);
	}
	
}
