/*
 * Category screen: tapping xxbj2 reads a value from the tapped view through sj.lb(...).lbcfsj(-1),
 * stores it in index.flid and then calls gj.tz("fl_sq"). The layout is inflated and its listener
 * attached in onCreate, before any tap can occur.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import i.app.iActivity;

public class yyxq_fl extends iActivity {

	@Override
	public void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.yyxq_fl);
		_$_viewAutomaticSettingEvent();
	}

	private android.view.View.OnClickListener categoryClickListener = new android.view.View.OnClickListener() { public void onClick(View view) { onCategoryClick(view); } };
	/**
	 * index.flid is assigned before gj.tz("fl_sq") is called; keep that order if the next screen reads
	 * it.
	 */
	private void onCategoryClick(View _view) {
		index.flid = sj.lb(_view).lbcfsj(-1);
		gj.tz("fl_sq");
	}

	public final yyxq_fl lei = this;

	public final yyxq_fl 类 = this;

	private void _$_viewAutomaticSettingEvent() {
		_$_viewAutomaticSettingEvent(this, null);
	}

	@Override
	public void _$_viewAutomaticSettingEvent(final Activity _self, final View _view) {
		((LinearLayout) findViewById(_self, _view, R.id.xxbj2)).setOnClickListener(categoryClickListener);
		LinearLayout innerLayout = (LinearLayout) findViewById(_self, _view, R.id.xxbj1);
		LinearLayout rootLayout = (LinearLayout) findViewById(_self, _view, R.id.yyxq_fl_v);
		__layoutIsLoaded(_self, _view);
	}

}
