package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import i.app.iActivity;

/**
 * Menu screen. Each LinearLayout row gets its own listener, which calls gj.tz with a fixed name.
 */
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
	 * Listener fields are assigned during construction, before onCreate, so they are non-null when
	 * attached below.
	 */
	private View.OnClickListener $_on_setOnClickListener_i4ab59fc902 =new View.OnClickListener(){
@Override
public void onClick(View v){
$_onClick_i4ab59fc902(v);
}
};
	private void $_onClick_i4ab59fc902(View v) {
		gj.tz("feedback");
	}
	private View.OnClickListener $_on_setOnClickListener_d945ebd00a =new View.OnClickListener(){
@Override
public void onClick(View v){
$_onClick_d945ebd00a(v);
}
};
	private void $_onClick_d945ebd00a(View v) {
		gj.tz("audit");
	}
	private View.OnClickListener $_on_setOnClickListener_fd68b66770 =new View.OnClickListener(){
@Override
public void onClick(View v){
$_onClick_fd68b66770(v);
}
};
	private void $_onClick_fd68b66770(View v) {
		gj.tz("myres");
	}
	private View.OnClickListener $_on_setOnClickListener_i00cb3bfe8f =new View.OnClickListener(){
@Override
public void onClick(View v){
$_onClick_i00cb3bfe8f(v);
}
};
	private void $_onClick_i00cb3bfe8f(View v) {
		gj.tz("dl");
	}
	private View.OnClickListener $_on_setOnClickListener_i60221180a0 =new View.OnClickListener(){
@Override
public void onClick(View v){
$_onClick_i60221180a0(v);
}
};
	private void $_onClick_i60221180a0(View v) {
		gj.tz("fav");
	}
	private View.OnClickListener $_on_setOnClickListener_i1d9630bd5e =new View.OnClickListener(){
@Override
public void onClick(View v){
$_onClick_i1d9630bd5e(v);
}
};
	private void $_onClick_i1d9630bd5e(View v) {
		gj.tz("mycmt");
	}
	private View.OnClickListener $_on_setOnClickListener_i2b24916ab2 =new View.OnClickListener(){
@Override
public void onClick(View v){
$_onClick_i2b24916ab2(v);
}
};
	private void $_onClick_i2b24916ab2(View v) {
		gj.tz("myposts");
	}

	private View.OnClickListener $_on_setOnClickListener_d8f2664a19 =new View.OnClickListener(){
@Override
public void onClick(View v){
$_onClick_d8f2664a19(v);
}
};
	private void $_onClick_d8f2664a19(View v) {
		gj.tz("chat");
	}

	private View.OnClickListener $_on_setOnClickListener_c51a36ca75 =new View.OnClickListener(){
@Override
public void onClick(View v){
$_onClick_c51a36ca75(v);
}
};
	private void $_onClick_c51a36ca75(View v) {
		gj.tz("dm");
	}

	private View.OnClickListener $_on_setOnClickListener_a7daed05f3 =new View.OnClickListener(){
@Override
public void onClick(View v){
$_onClick_a7daed05f3(v);
}
};
	private void $_onClick_a7daed05f3(View v) {
		gj.tz("notify");
	}

	private void _$_viewAutomaticSettingEvent() {
		_$_viewAutomaticSettingEvent(this, null);

	}

	/**
	 * Every id must exist in R.layout.guangchang and be a LinearLayout. A missing id gives null
	 * and setOnClickListener throws; a different view type fails the cast. Listeners are attached
	 * before __layoutIsLoaded runs.
	 */
	@Override
	public void _$_viewAutomaticSettingEvent(Activity activity, View target) {

LinearLayout notify=(LinearLayout)findViewById(activity, target, R.id.xxbj_notify);
notify.setOnClickListener($_on_setOnClickListener_a7daed05f3);

LinearLayout dm=(LinearLayout)findViewById(activity, target, R.id.xxbj_dm);
dm.setOnClickListener($_on_setOnClickListener_c51a36ca75);



LinearLayout chat=(LinearLayout)findViewById(activity, target, R.id.xxbj_chat);
chat.setOnClickListener($_on_setOnClickListener_d8f2664a19);

LinearLayout myposts=(LinearLayout)findViewById(activity, target, R.id.xxbj_myposts);
myposts.setOnClickListener($_on_setOnClickListener_i2b24916ab2);



LinearLayout mycmt=(LinearLayout)findViewById(activity, target, R.id.xxbj_mycmt);
mycmt.setOnClickListener($_on_setOnClickListener_i1d9630bd5e);

LinearLayout fav=(LinearLayout)findViewById(activity, target, R.id.xxbj_fav);
fav.setOnClickListener($_on_setOnClickListener_i60221180a0);



LinearLayout dl=(LinearLayout)findViewById(activity, target, R.id.xxbj_dl);
dl.setOnClickListener($_on_setOnClickListener_i00cb3bfe8f);

LinearLayout myres=(LinearLayout)findViewById(activity, target, R.id.xxbj_myres);
myres.setOnClickListener($_on_setOnClickListener_fd68b66770);
// xxbj_gc_audit leads to "audit" and xxbj_feedback to "feedback". Handler names do not follow the
// ids, so check each id-to-handler pair when adding a row.
LinearLayout gcaudit=(LinearLayout)findViewById(activity, target, R.id.xxbj_gc_audit);
gcaudit.setOnClickListener($_on_setOnClickListener_d945ebd00a);

LinearLayout feedback=(LinearLayout)findViewById(activity, target, R.id.xxbj_feedback);
feedback.setOnClickListener($_on_setOnClickListener_i4ab59fc902);
	
		__layoutIsLoaded(activity, target);
	}
}
