/*
 * Featured-items screen. Two clickable areas each read three text views inside the clicked view
 * and store them in index.appid, index.apppf and index.tag before passing "yyxq" to gj.tz. A third
 * card is bound to a handler with an empty body. A fourth passes index.as and a fixed group number
 * to QQGroupUtil.jumpToQQGroup.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import i.app.iActivity;

public class selected extends iActivity {
	
	public final selected lei = this; 
	public final selected 类 = this; 

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.selected);
		_$_viewAutomaticSettingEvent();

	}

	private View.OnClickListener joinGroupListener = new View.OnClickListener() {
		public void onClick(View v) {
			onJoinGroupClick(v);
		}
	};

	private View.OnClickListener cardBListener = new View.OnClickListener() {
		public void onClick(View v) {
			onCardBClick(v);
		}
	};

	private View.OnClickListener emptyListener = new View.OnClickListener() {
		public void onClick(View v) {
			onEmptyClick(v);
		}
	};

	private View.OnClickListener cardAListener = new View.OnClickListener() {
		public void onClick(View v) {
			onCardAClick(v);
		}
	};

	
	private void onCardAClick(View viewObj)
	{
		// Card A takes the id from wb24, the tag from wb25 and the pf value from wb7. Lookups are
		// relative to the clicked view, so these text views must sit inside xdbj8.
		String sAppId= st.wb(viewObj,R.id.wb24).zf();
        String sTag= st.wb(viewObj,R.id.wb25).zf();
        index.apppf= st.wb(viewObj,R.id.wb7).zf();
        index.appid= sAppId;
        index.tag=sTag;
        gj.tz("yyxq");

	}

	private void onCardBClick(View viewObj)
	{
		// Card B uses a different set of ids, wb1, wb23 and wb26, found inside the kp11 card.
		String sAppId= st.wb(viewObj,R.id.wb1).zf();
        String sTag= st.wb(viewObj,R.id.wb23).zf();
        index.apppf= st.wb(viewObj,R.id.wb26).zf();
        index.appid= sAppId;
        index.tag=sTag;
        gj.tz("yyxq");

	}

	private void onJoinGroupClick(View viewObj)
	{
    QQGroupUtil.jumpToQQGroup(index.as, "987654321");

	}

	
	 
	private void _$_viewAutomaticSettingEvent(){
		 _$_viewAutomaticSettingEvent(this, null);
	}
	
	@Override
	public void _$_viewAutomaticSettingEvent(Activity activity, View rootView){
	
		((RelativeLayout) findViewById(activity, rootView, R.id.xdbj8)).setOnClickListener(cardAListener);
		LinearLayout xxbj9 = (LinearLayout)findViewById(activity, rootView, R.id.xxbj9);
		RelativeLayout xdbj2 = (RelativeLayout)findViewById(activity, rootView, R.id.xdbj2);
	((CardView) findViewById(activity, rootView, R.id.kp10)).setOnClickListener(emptyListener);
	((CardView) findViewById(activity, rootView, R.id.kp11)).setOnClickListener(cardBListener);
	((CardView) findViewById(activity, rootView, R.id.kp16)).setOnClickListener(joinGroupListener);

		//绑定组件及事件 
	
		this.__layoutIsLoaded(activity, rootView);
	
	}

	/**
	 * This handler is bound to kp10, so that card accepts clicks but does nothing.
	 */
	private void onEmptyClick(View viewObj)
	{

	}
}
