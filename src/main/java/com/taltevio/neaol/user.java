/*
 * Wires the user layout's clickable views: onCreate sets the layout, then
 * _$_viewAutomaticSettingEvent gives each view its listener and calls __layoutIsLoaded last. Most
 * listeners only pass a fixed screen name to gj.tz; the kp1 card runs userSign instead. userSign
 * hands gj.xc a Thread that sends a sign request and then a user-info request, decrypting both
 * with main.securityKey and main.securityIv. All view and message work goes through Runnables
 * given to gj.jmxc. State is shared through static fields: main.user and main.token form the
 * requests, the info refresh writes into views under index.wo, and onVipClick copies a wb5 value
 * from there into index.viptime.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import i.app.iActivity;
import i.runlibrary.app.zf$json;

import org.json.JSONObject;

public class user extends iActivity {
	
	public final user lei = this;
	
	public final user 类 = this;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user);
		_$_viewAutomaticSettingEvent();
	}
	
	/**
	 * Both requests run in order on the one worker thread; a null sign reply still reaches the
	 * user-info request, but any Throwable from either step jumps to the catch and skips whatever
	 * is left.
	 */
	public void userSign(){
		gj.xc(new Thread() {
				@Override
				public void run() {
					try {
						// 签到
						String signApi = main.url + "ncapi.php?__nc=" + "UserSign";
						// main.url is joined to "ncapi.php" with no separator, so it must already
						// end in one; username and usertoken go as "name=value" strings, and the
						// decrypted reply stays an Object so the null test below can catch it.
						Object signReply = AesDecryptor.decrypt(wl.hq(signApi, new String[]{"username=" + main.user,"usertoken=" + main.token}, "utf-8"), main.securityKey, main.securityIv);
						signBlock : {
							// A null sign reply (no network) only asks to check the network; the
							// user-info call below still runs.
							if (zf.dy(signReply,null)){
								gj.jmxc(new Runnable() {
										@Override
										public void run() {
											gj.ts("请检查网络连接");
										}
									});
								break signBlock;
							} 
							// The three fields are parsed on the worker thread into effectively
							// final locals that the Runnable below captures; only the message
							// display runs through gj.jmxc.
							zf$json signJson = zf.json(signReply);
							JSONObject signRoot = signJson.json;
							Object signCode = signJson.hq(signRoot, "code");
							Object signMsg = signJson.hq(signRoot, "msg");
							Object signMoney = signJson.hq(signRoot, "money");
							Runnable r = new Runnable() {
								@Override
								public void run() {
									codeCheck : {
										// The code is tested against the number 200 while money
										// below is tested against the string "0"; any code other
										// than 200 passes msg to gj.ts and ends the Runnable.
										if (zf.dy(signCode,200)){
											break codeCheck;
										} 
										gj.ts(signMsg);
										return;
									} 
									moneyCheck : {
										// A reward names its coins; a zero reward shows msg.
										if (!zf.dy(signMoney,"0")){
											break moneyCheck;
										} 
										gj.ts(signMsg);
										return;
									} 
									// Only a 200 code with a non-zero reward reaches here; money 5
									// gives "签到成功，获得5游贝".
									gj.ts("签到成功，获得" + signMoney + "游贝");
								}
							};
							gj.jmxc(r);
						} 
						// 刷新用户信息
						String infoApi = main.url + "ncapi.php?__nc=" + "getUserInfo";
						// The info request sends only username, no token, and decrypts with the
						// same key and iv as the sign step.
						Object infoReply = AesDecryptor.decrypt(wl.hq(infoApi, new String[]{"username=" + main.user}, "utf-8"), main.securityKey, main.securityIv);
						infoBlock : {
							// A null info reply leaves the try silently, with no message, unlike
							// the sign step.
							if (zf.dy(infoReply,null)){
								break infoBlock;
							} 
							zf$json infoJson = zf.json(infoReply);
							JSONObject infoRoot = infoJson.json;
							Object infoCode = infoJson.hq(infoRoot, "code");
							infoCodeCheck : {
								if (zf.dy(infoCode,200)){
									break infoCodeCheck;
								} 
								// This return exits run itself, so a non-200 info code leaves the
								// profile views unchanged and shows nothing.
								return;
							} 
							Object infoData = infoJson.hq(infoRoot, "data");
							// continuity_days and money are read from the nested data object, not
							// from the root.
							Object days = infoJson.hq(infoData, "continuity_days");
							Object coins = infoJson.hq(infoData, "money");
							gj.jmxc(new Runnable() {
									@Override
									public void run() {
										// These views are looked up under index.wo rather than
										// this activity's content view, so they change wherever
										// index.wo points; days 3 gives "已经连续签到了3".
										st.wb(index.wo, R.id.wb1).zf("已经连续签到了" + days);
										st.wb(index.wo, R.id.wb13).zf(coins);
									}
								});
						} 
					} catch(final Throwable e){
						// The Throwable is final so this Runnable can capture it and pass it to
						// gj.ts through gj.jmxc.
						gj.jmxc(new Runnable() {
								@Override
								public void run() {
									gj.ts(e);
								}
							});
					}
				}
			});
	}
	
	/**
	 * Listener fields are initialised when the activity is constructed, before onCreate, so each
	 * one is set by the time _$_viewAutomaticSettingEvent wires it.
	 */
	private View.OnClickListener onSignClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v){
			onSignClick(v);
		}
	};
	private void onSignClick(final View _clickView) {
		userSign();
	}
	
	private View.OnClickListener onSettingsIconClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v){
			onSettingsIconClick(v);
		}
	};
	private void onSettingsIconClick(final View _clickView) {
		gj.tz("shezhi");
	}
	
	private View.OnClickListener onToUserClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v){
			onToUserClick(v);
		}
	};
	private void onToUserClick(final View _clickView) {
		// main.to_user takes the signed-in name before the gj.tz call with "to_user".
		main.to_user = main.user;
		gj.tz("to_user");
	}
	
	private View.OnClickListener onVipClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v){
			onVipClick(v);
		}
	};
	private void onVipClick(final View _clickView) {
		// gj.tz runs first, and then the wb5 value is read from under index.wo, not from this
		// layout, into index.viptime.
		gj.tz("hy");
		index.viptime = st.wb(index.wo, R.id.wb5).zf();
	}
	
	private View.OnClickListener onCoinClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v){
			onCoinClick(v);
		}
	};
	private void onCoinClick(final View _clickView) {
		gj.tz("coin");
	}
	
	private View.OnClickListener onDecorClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v){
			onDecorClick(v);
		}
	};
	private void onDecorClick(final View _clickView) {
		gj.tz("decor");
	}
	
	private View.OnClickListener onHyClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v){
			onHyClick(v);
		}
	};
	/**
	 * onHyClick targets "hy" as onVipClick does, but copies nothing into index.viptime.
	 */
	private void onHyClick(final View _clickView) {
		gj.tz("hy");
	}
	
	private View.OnClickListener onDlClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v){
			onDlClick(v);
		}
	};
	private void onDlClick(final View _clickView) {
		gj.tz("dl");
	}
	
	private View.OnClickListener onFavClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v){
			onFavClick(v);
		}
	};
	private void onFavClick(final View _clickView) {
		gj.tz("fav");
	}
	
	private View.OnClickListener onUnopenedClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v){
			onUnopenedClick(v);
		}
	};
	private void onUnopenedClick(final View _clickView) {
		// No screen opens; only the fixed text goes to gj.ts.
		gj.ts("暂未开放");
	}
	
	private View.OnClickListener onEditProfileClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v){
			onEditProfileClick(v);
		}
	};
	private void onEditProfileClick(final View _clickView) {
		gj.tz("xiugaiziliao");
	}
	
	private View.OnClickListener onInviteClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v){
			onInviteClick(v);
		}
	};
	private void onInviteClick(final View _clickView) {
		gj.tz("yaoq");
	}
	
	private View.OnClickListener onBdyqmClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v){
			onBdyqmClick(v);
		}
	};
	private void onBdyqmClick(final View _clickView) {
		gj.tz("bdyqm");
	}
	
	private View.OnClickListener onNotifyClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v){
			onNotifyClick(v);
		}
	};
	private void onNotifyClick(final View _clickView) {
		gj.tz("notify");
	}
	
	private View.OnClickListener onAuditClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onAuditClick(v);
		}
	};
	private void onAuditClick(final View _clickView) {
		gj.tz("audit");
	}
	
	private View.OnClickListener onCoinTabClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v){
			onCoinTabClick(v);
		}
	};
	private void onCoinTabClick(final View _clickView) {
		// onCoinClick and onCoinTabClick both pass "coin", and onSettingsIconClick and
		// onSettingsTextClick both pass "shezhi", so two views lead to each of these.
		gj.tz("coin");
	}
	
	private View.OnClickListener onVerifyClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v){
			onVerifyClick(v);
		}
	};
	private void onVerifyClick(final View _clickView) {
		gj.tz("verify");
	}
	
	private View.OnClickListener onTitlesClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v){
			onTitlesClick(v);
		}
	};
	private void onTitlesClick(final View _clickView) {
		gj.tz("titles");
	}
	
	private View.OnClickListener onActClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v){
			onActClick(v);
		}
	};
	private void onActClick(final View _clickView) {
		gj.tz("act");
	}
	
	private View.OnClickListener onFeedbackClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v){
			onFeedbackClick(v);
		}
	};
	private void onFeedbackClick(final View _clickView) {
		gj.tz("feedback");
	}
	
	private View.OnClickListener onWalletClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onWalletClick(v);
		}
	};
	private void onWalletClick(final View _clickView) {
		gj.tz("wallet");
	}
	
	private View.OnClickListener onSettingsClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v){
			onSettingsTextClick(v);
		}
	};
	private void onSettingsTextClick(final View _clickView) {
		gj.tz("shezhi");
	}
	
	private void _$_viewAutomaticSettingEvent() {
		// The no-argument form passes this activity and a null content view.
		_$_viewAutomaticSettingEvent(this, null);
	}
	
	/**
	 * Each cast must match the widget type in R.layout.user, or a ClassCastException is thrown
	 * before the later listeners are attached.
	 */
	@Override
	public void _$_viewAutomaticSettingEvent(Activity mThis, View mContentView) {
		((CardView) findViewById(mThis, mContentView, R.id.kp1)).setOnClickListener(onSignClickListener);
		((ImageView) findViewById(mThis, mContentView, R.id.tx3)).setOnClickListener(onSettingsIconClickListener);
		((ImageView) findViewById(mThis, mContentView, R.id.tx4)).setOnClickListener(onToUserClickListener);
		((RelativeLayout) findViewById(mThis, mContentView, R.id.xdbj4)).setOnClickListener(onVipClickListener);
		RelativeLayout xdbj3Layout = (RelativeLayout) findViewById(mThis, mContentView, R.id.xdbj3);
		((LinearLayout) findViewById(mThis, mContentView, R.id.xxbj22)).setOnClickListener(onCoinClickListener);
		((LinearLayout) findViewById(mThis, mContentView, R.id.xxbj24)).setOnClickListener(onDecorClickListener);
		((LinearLayout) findViewById(mThis, mContentView, R.id.xxbj26)).setOnClickListener(onHyClickListener);
		((LinearLayout) findViewById(mThis, mContentView, R.id.xxbj10)).setOnClickListener(onDlClickListener);
		((LinearLayout) findViewById(mThis, mContentView, R.id.xxbj11)).setOnClickListener(onFavClickListener);
		((LinearLayout) findViewById(mThis, mContentView, R.id.xxbj12)).setOnClickListener(onUnopenedClickListener);
		((LinearLayout) findViewById(mThis, mContentView, R.id.xxbj13)).setOnClickListener(onEditProfileClickListener);
		((LinearLayout) findViewById(mThis, mContentView, R.id.xxbj15)).setOnClickListener(onInviteClickListener);
		((LinearLayout) findViewById(mThis, mContentView, R.id.xxbj30)).setOnClickListener(onBdyqmClickListener);
		((LinearLayout) findViewById(mThis, mContentView, R.id.xxbj40)).setOnClickListener(onNotifyClickListener);
		((LinearLayout) findViewById(mThis, mContentView, R.id.xxbj_audit)).setOnClickListener(onAuditClickListener);
		((LinearLayout) findViewById(mThis, mContentView, R.id.xxbj42)).setOnClickListener(onCoinTabClickListener);
		((LinearLayout) findViewById(mThis, mContentView, R.id.xxbj50)).setOnClickListener(onVerifyClickListener);
		((LinearLayout) findViewById(mThis, mContentView, R.id.xxbj52)).setOnClickListener(onTitlesClickListener);
		((LinearLayout) findViewById(mThis, mContentView, R.id.xxbj54)).setOnClickListener(onActClickListener);
		((LinearLayout) findViewById(mThis, mContentView, R.id.xxbj60)).setOnClickListener(onFeedbackClickListener);
		((LinearLayout) findViewById(mThis, mContentView, R.id.xxbj74)).setOnClickListener(onWalletClickListener);
		((LinearLayout) findViewById(mThis, mContentView, R.id.xxbj17)).setOnClickListener(onSettingsClickListener);
		// __layoutIsLoaded runs only after every listener is attached.
		__layoutIsLoaded(mThis, mContentView);
	}
	
}
