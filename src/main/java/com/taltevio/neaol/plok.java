/*
 * Shows the comment entry screen. xxbj29 opens the pinglun screen through gj.tz, and wb6 opens the
 * llq screen on the agreement page.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import i.app.iActivity;

public class plok extends iActivity {
	
	private View.OnClickListener agreementClickListener = new View.OnClickListener(){public void onClick(View view){onAgreementClick(view);}};
	private View.OnClickListener commentClickListener = new View.OnClickListener(){public void onClick(View view){onCommentClick(view);}};
	
	public final plok lei = this;

	public final plok 类 = this;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plok);
		
		_$_viewAutomaticSettingEvent();
	}
	
	
	
	private void onCommentClick(View _view) {
		gj.tz("pinglun") ;
	}
	
	
	private void onAgreementClick(View _view) {
		// main.browser must be set before gj.tz runs, because only that shared field carries the
		// page url, main.url plus agreement/sqgf.html.
		main.browser=main.url+"agreement/sqgf.html";
		gj.tz("llq") ;
	}
	

	
	private void _$_viewAutomaticSettingEvent(){
		_$_viewAutomaticSettingEvent(this,null);
	}
	
	@Override
	public void _$_viewAutomaticSettingEvent(Activity owner,View parent){
		((LinearLayout)findViewById(owner,parent,R.id.xxbj29)).setOnClickListener(commentClickListener);
		((TextView)findViewById(owner,parent,R.id.wb6)).setOnClickListener(agreementClickListener);
		__layoutIsLoaded(owner,parent);
	}
	
}
