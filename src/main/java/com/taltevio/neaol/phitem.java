/*
 * Fills this layout's views from values that sj.lb(view).lbcfsj reads at negative indices: entry
 * -3 goes to the image view tx1, and entries -2, -5 and -6 go to text views wb1 to wb3. A click on
 * xxbj1 stores entry -7 in main.to_user and then calls gj.tz with "to_user".
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import i.app.iActivity;
import i.runlibrary.app.sj$lb;

public class phitem extends iActivity {

	public final phitem lei = this;
	public final phitem 类 = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phitem);
		_$_viewAutomaticSettingEvent();
	}

	 @Override
	 public void __layoutIsLoaded(Activity activity,View view) {
        sj$lb _htag = sj.lb(view); 
        
        Object nickname = _htag.lbcfsj(-2);
        Object avatar = _htag.lbcfsj(-3);
        Object metric = _htag.lbcfsj(-5);
        Object rank = _htag.lbcfsj(-6);
        st.tx(view,R.id.tx1).tx(avatar);
        st.wb(view,R.id.wb1).zf(nickname);
        st.wb(view,R.id.wb2).zf(metric);
        st.wb(view,R.id.wb3).zf(rank);
    }

	private void _$_viewAutomaticSettingEvent() { 
		_$_viewAutomaticSettingEvent(this,null);
	}
	
	@Override
	public void _$_viewAutomaticSettingEvent(Activity activity,View view) { 
		LinearLayout _xxbj1 = (LinearLayout) findViewById(activity,view,R.id.xxbj1);
		
		
		_xxbj1.setOnClickListener($_on_setOnClickListener_xxbj1);
		__layoutIsLoaded(activity,view);
		
	}
	
	private android.view.View.OnClickListener $_on_setOnClickListener_xxbj1 = new android.view.View.OnClickListener() { @Override public void onClick(View _view) {  $_onClick_xxbj1(_view); } };

	private void $_onClick_xxbj1(View _view) { 
		// String.valueOf turns a missing entry into the text "null", and that text is what goes
		// into main.to_user.
		main.to_user = String.valueOf(sj.lb(_view).lbcfsj(-7));
		gj.tz("to_user");
	}
	
}
