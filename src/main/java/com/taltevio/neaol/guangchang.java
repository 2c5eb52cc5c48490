/*
 * Menu screen of ten LinearLayout rows, each opening another screen. _$_viewAutomaticSettingEvent
 * finds each row by id and attaches its own listener, and each listener forwards to a private
 * handler that calls gj.tz with one fixed key. The keys are notify, dm, chat, myposts, mycmt, fav,
 * dl, myres, audit and feedback.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import i.app.iActivity;

public class guangchang extends iActivity {
	public final guangchang lei = this;
	public final guangchang 类 = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guangchang);
		_$_viewAutomaticSettingEvent();
	}

	
	/**
	 * All listener fields are created during construction, before onCreate attaches them.
	 */
	private View.OnClickListener feedbackClickListener =new View.OnClickListener(){
@Override
public void onClick(View v){
onFeedbackClick(v);
}
};
	private void onFeedbackClick(View v) {
		gj.tz("feedback");
	}
	private View.OnClickListener auditClickListener =new View.OnClickListener(){
@Override
public void onClick(View v){
onAuditClick(v);
}
};
	private void onAuditClick(View v) {
		gj.tz("audit");
	}
	private View.OnClickListener myResClickListener =new View.OnClickListener(){
@Override
public void onClick(View v){
onMyResClick(v);
}
};
	/**
	 * Bound to the xxbj_myres row.
	 */
	private void onMyResClick(View v) {
		gj.tz("myres");
	}
	private View.OnClickListener downloadsClickListener =new View.OnClickListener(){
@Override
public void onClick(View v){
onDownloadsClick(v);
}
};
	/**
	 * Bound to the xxbj_dl row.
	 */
	private void onDownloadsClick(View v) {
		gj.tz("dl");
	}
	private View.OnClickListener favClickListener =new View.OnClickListener(){
@Override
public void onClick(View v){
onFavClick(v);
}
};
	/**
	 * Bound to the xxbj_fav row.
	 */
	private void onFavClick(View v) {
		gj.tz("fav");
	}
	private View.OnClickListener myCommentsClickListener =new View.OnClickListener(){
@Override
public void onClick(View v){
onMyCommentsClick(v);
}
};
	/**
	 * Bound to the xxbj_mycmt row.
	 */
	private void onMyCommentsClick(View v) {
		gj.tz("mycmt");
	}
	private View.OnClickListener myPostsClickListener =new View.OnClickListener(){
@Override
public void onClick(View v){
onMyPostsClick(v);
}
};
	/**
	 * Bound to the xxbj_myposts row.
	 */
	private void onMyPostsClick(View v) {
		gj.tz("myposts");
	}

	private View.OnClickListener chatClickListener =new View.OnClickListener(){
@Override
public void onClick(View v){
onChatClick(v);
}
};
	/**
	 * Bound to the xxbj_chat row.
	 */
	private void onChatClick(View v) {
		gj.tz("chat");
	}

	private View.OnClickListener dmClickListener =new View.OnClickListener(){
@Override
public void onClick(View v){
onDmClick(v);
}
};
	/**
	 * Bound to the xxbj_dm row.
	 */
	private void onDmClick(View v) {
		gj.tz("dm");
	}

	private View.OnClickListener notifyClickListener =new View.OnClickListener(){
@Override
public void onClick(View v){
onNotifyClick(v);
}
};
	/**
	 * Bound to the xxbj_notify row.
	 */
	private void onNotifyClick(View v) {
		gj.tz("notify");
	}

	private void _$_viewAutomaticSettingEvent() {
		_$_viewAutomaticSettingEvent(this, null);

	}

	@Override
	public void _$_viewAutomaticSettingEvent(Activity activity, View target) {

// If findViewById gives null for any id, setOnClickListener throws NullPointerException, so later
// rows stay unbound and __layoutIsLoaded never runs; a view that is not a LinearLayout throws
// ClassCastException at the cast.
LinearLayout notify=(LinearLayout)findViewById(activity, target, R.id.xxbj_notify);
notify.setOnClickListener(notifyClickListener);

LinearLayout dm=(LinearLayout)findViewById(activity, target, R.id.xxbj_dm);
dm.setOnClickListener(dmClickListener);



LinearLayout chat=(LinearLayout)findViewById(activity, target, R.id.xxbj_chat);
chat.setOnClickListener(chatClickListener);

LinearLayout myposts=(LinearLayout)findViewById(activity, target, R.id.xxbj_myposts);
myposts.setOnClickListener(myPostsClickListener);



LinearLayout mycmt=(LinearLayout)findViewById(activity, target, R.id.xxbj_mycmt);
mycmt.setOnClickListener(myCommentsClickListener);

LinearLayout fav=(LinearLayout)findViewById(activity, target, R.id.xxbj_fav);
fav.setOnClickListener(favClickListener);



LinearLayout dl=(LinearLayout)findViewById(activity, target, R.id.xxbj_dl);
dl.setOnClickListener(downloadsClickListener);

LinearLayout myres=(LinearLayout)findViewById(activity, target, R.id.xxbj_myres);
myres.setOnClickListener(myResClickListener);
// xxbj_gc_audit leads to "audit" and xxbj_feedback to "feedback".
LinearLayout gcaudit=(LinearLayout)findViewById(activity, target, R.id.xxbj_gc_audit);
gcaudit.setOnClickListener(auditClickListener);

LinearLayout feedback=(LinearLayout)findViewById(activity, target, R.id.xxbj_feedback);
feedback.setOnClickListener(feedbackClickListener);
	
		// Runs only after all ten rows have their listeners.
		__layoutIsLoaded(activity, target);
	}
}
