/*
 * Three buttons each open a page under main.url: every handler first stores the full address in
 * main.browser and then calls gj.tz("llq"). an1 leads to admin.php, an2 to index/Toexamine.html
 * and an3 to index/type.html.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import i.app.iActivity;

public class znsh extends iActivity {

	@Override
	public void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.znsh);
		_$_viewAutomaticSettingEvent();
	}

	private android.view.View.OnClickListener typeClickListener = new android.view.View.OnClickListener() { public void onClick(View view) { onTypeClick(view); } };
	private void onTypeClick(View _view) {
		// Paths are appended straight to main.url, so a base of "x/" gives "x/index/type.html";
		// main.browser must be set before gj.tz for the call to see the new address.
		main.browser = main.url+"index/type.html";
		gj.tz("llq");
	}

	private android.view.View.OnClickListener reviewClickListener = new android.view.View.OnClickListener() { public void onClick(View view) { onReviewClick(view); } };
	private void onReviewClick(View _view) {
		main.browser = main.url+"index/Toexamine.html";
		gj.tz("llq");
	}

	private android.view.View.OnClickListener adminClickListener = new android.view.View.OnClickListener() { public void onClick(View view) { onAdminClick(view); } };
	private void onAdminClick(View _view) {
		main.browser = main.url+"admin.php";
		gj.tz("llq");
	}

	public final znsh lei = this;

	public final znsh 类 = this;

	private void _$_viewAutomaticSettingEvent() {
		_$_viewAutomaticSettingEvent(this, null);
	}

	@Override
	public void _$_viewAutomaticSettingEvent(final Activity _self, final View _view) {
		((Button) findViewById(_self, _view, R.id.an1)).setOnClickListener(adminClickListener);
		((Button) findViewById(_self, _view, R.id.an2)).setOnClickListener(reviewClickListener);
		((Button) findViewById(_self, _view, R.id.an3)).setOnClickListener(typeClickListener);
		__layoutIsLoaded(_self, _view);
	}

}
