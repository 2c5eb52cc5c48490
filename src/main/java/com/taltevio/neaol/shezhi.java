/*
 * Settings screen. onCreate inflates the layout and calls xt.pm().ztl with a transparent colour;
 * when both the xdbj1 layout and main.ztl are non-null, it also passes main.ztl to the layout's
 * wbjsb. It then sends the stored username and token to the auditInfo endpoint from a Thread given
 * to gj.xc. On code 200 it stores data.is_auditor as a string in index.isAud2. Each of the twelve
 * bound views has its own listener: several pass a target name to gj.tz, two pass contact text to
 * gj.ts, and the audit row checks index.isAud2 first.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import i.app.iActivity;
import i.runlibrary.app.v.xdbj;
import i.runlibrary.app.zf$json;

import org.json.JSONObject;

public class shezhi extends iActivity {
	
	public final shezhi lei = this; 
	public final shezhi 类 = this; 

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.shezhi);
		_$_viewAutomaticSettingEvent();
 		 xt.pm().ztl("#00000000", 0);
 xdbj xdbj1 = st.xdbj(R.id.xdbj1);
 
 		if (!zf.dy(xdbj1, null) && !zf.dy(main.ztl, null))
 		{
   xdbj1.wbjsb(main.ztl);
   
 		}
    	// The audit lookup starts on every onCreate and runs while the user interacts. If the
    	// audit row is tapped before the reply arrives, index.isAud2 still holds whatever it had
    	// before.
    	gj.xc(new Thread(){public void run(){
        		String url = main.url + "ncapi.php?__nc=auditInfo";
  			String data[] = {"username=" + main.user, "usertoken=" + main.token};
  			Object result = AesDecryptor.decrypt(wl.hq(url, data, "utf-8"), main.securityKey, main.securityIv);
			if (!zf.dy(result, null))
			{
				zf$json jsonResult = zf.json(result);
				JSONObject root = jsonResult.json;
				Object status = jsonResult.hq(root, "code");
				if (zf.dy(status, 200))
				{
 Object auditInfo = jsonResult.hq(root, "data");
 Object isAuditor = jsonResult.hq(auditInfo, "is_auditor");
 // String.valueOf turns a null is_auditor into the text "null" and an integer 1 into "1". "1" is
 // the only value onAuditClick accepts, so a boolean true, stored as "true", would be refused.
 index.isAud2=String.valueOf(isAuditor);

				}
			}
} });
	}

	private View.OnClickListener aboutListener = new View.OnClickListener() {
		public void onClick(View v) {
			onAboutClick(v);
		}
	};

	private View.OnClickListener privacyListener = new View.OnClickListener() {
		public void onClick(View v) {
			onPrivacyClick(v);
		}
	};

	private View.OnClickListener userAgreementListener = new View.OnClickListener() {
		public void onClick(View v) {
			onUserAgreementClick(v);
		}
	};

	private View.OnClickListener passwordRecoverListener = new View.OnClickListener() {
		public void onClick(View v) {
			onPasswordRecoverClick(v);
		}
	};

	private View.OnClickListener serviceListener = new View.OnClickListener() {
		public void onClick(View v) {
			onServiceClick(v);
		}
	};

	private View.OnClickListener auditListener = new View.OnClickListener() {
		public void onClick(View v) {
			onAuditClick(v);
		}
	};

	private View.OnClickListener clearCacheListener = new View.OnClickListener() {
		public void onClick(View v) {
			onClearCacheClick(v);
		}
	};

	private View.OnClickListener feedbackListener = new View.OnClickListener() {
		public void onClick(View v) {
			onFeedbackClick(v);
		}
	};

	private View.OnClickListener changePasswordListener = new View.OnClickListener() {
		public void onClick(View v) {
			onChangePasswordClick(v);
		}
	};

	private View.OnClickListener editProfileListener = new View.OnClickListener() {
		public void onClick(View v) {
			onEditProfileClick(v);
		}
	};

	private View.OnClickListener backListener = new View.OnClickListener() {
		public void onClick(View v) {
			onBackClick(v);
		}
	};

	
	private void onBackClick(View viewObj)
	{
    gj.gb();

	}

	private void onEditProfileClick(View viewObj)
	{
    gj.tz("xiugaiziliao");

	}

	private void onChangePasswordClick(View viewObj)
	{
    gj.tz("chpass");

	}

	/**
	 * Password recovery opens no screen. Like onServiceClick, it only passes a fixed contact
	 * message to gj.ts.
	 */
	private void onPasswordRecoverClick(View viewObj)
	{
    gj.ts("暂未开通邮箱找回，请联系客服帮你重置密码\n官方群：123456789\n邮箱：support@mail.example");

	}

	private void onFeedbackClick(View viewObj)
	{
    gj.tz("feedback");

	}

	private void onClearCacheClick(View viewObj)
	{
    Updater.clearCache(lei);

	}

	private void onServiceClick(View viewObj)
	{
    gj.ts("客服官方群：123456789\n邮箱：support@mail.example");

	}

	private void onAuditClick(View viewObj)
	{
    // The comparison is against the string "1" because isAud2 is filled through String.valueOf.
    // Unless "1" has been stored, the refusal message goes to gj.ts.
    if(zf.dy(index.isAud2,"1")){
        gj.tz("audit");
    }else{gj.ts("你还不是审核员，请联系管理员开通");}

	}

	private void onAboutClick(View viewObj)
	{
    gj.tz("guanyuapp");

	}

	private void onUserAgreementClick(View viewObj)
	{
		// The user-agreement and privacy rows open the same yonghuxieyi target. They differ only
		// in the law_tab value set first: "yh" here, "ys" in onPrivacyClick.
		index.law_tab="yh";
	gj.tz("yonghuxieyi");

	}

	private void onPrivacyClick(View viewObj)
	{
	index.law_tab="ys";
	gj.tz("yonghuxieyi");

	}

	private void onLogoutClick(View viewObj)
	{
	// Logout passes "$login.txt" to wj.sc, then hands this activity to RestartAPP.setRestartApp.
	// No server call is made.
	wj.sc("$login.txt");
	gj.ts("退出成功");
	RestartAPP.setRestartApp(this);

	}

	
	 
	private void _$_viewAutomaticSettingEvent(){
		 _$_viewAutomaticSettingEvent(this, null);
	}
	
	@Override
	public void _$_viewAutomaticSettingEvent(Activity activity, View rootView){
	
		((ImageView) findViewById(activity, rootView, R.id.tx1)).setOnClickListener(backListener);
		((LinearLayout) findViewById(activity, rootView, R.id.xxbj4)).setOnClickListener(editProfileListener);
		((LinearLayout) findViewById(activity, rootView, R.id.xxbj5)).setOnClickListener(changePasswordListener);
		((LinearLayout) findViewById(activity, rootView, R.id.xxbj6)).setOnClickListener(passwordRecoverListener);
		((LinearLayout) findViewById(activity, rootView, R.id.xxbj14)).setOnClickListener(feedbackListener);
		((LinearLayout) findViewById(activity, rootView, R.id.xxbj15)).setOnClickListener(clearCacheListener);
		((LinearLayout) findViewById(activity, rootView, R.id.xxbj16)).setOnClickListener(serviceListener);
		((LinearLayout) findViewById(activity, rootView, R.id.xxbj19)).setOnClickListener(auditListener);
		((LinearLayout) findViewById(activity, rootView, R.id.xxbj8)).setOnClickListener(aboutListener);
		((LinearLayout) findViewById(activity, rootView, R.id.xxbj9)).setOnClickListener(userAgreementListener);
		((LinearLayout) findViewById(activity, rootView, R.id.xxbj10)).setOnClickListener(privacyListener);
		((TextView) findViewById(activity, rootView, R.id.wb14)).setOnClickListener(logoutListener);

		//绑定组件及事件 
	
		this.__layoutIsLoaded(activity, rootView);
	
	}

	/**
	 * This field is declared after the binding method but is still initialised before onCreate
	 * calls that method, because Java runs all field initialisers at construction whatever their
	 * position.
	 */
	private View.OnClickListener logoutListener = new View.OnClickListener() {
		public void onClick(View v) {
			onLogoutClick(v);
		}
	};

}
