/*
 * Launch screen. It logs in with credentials saved in $login.txt, shows a splash ad with a
 * countdown, and then opens index. Its static fields (url, user, token, user_id, securityKey,
 * securityIv, ztl, browser) are shared state that other screens read, lunsq among them. login
 * assigns url before anything else, so start, SecCheck.start, Advertising and time all build on
 * it. The state flag ties the back key and the skip button to the countdown Thread, so only one
 * path goes on to animation.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatDelegate;

import i.app.iActivity;
import i.runlibrary.app.v.tx;
import i.runlibrary.app.v.xdbj;
import i.runlibrary.app.zf$json;

import org.json.JSONObject;

public class main extends iActivity {
	
	    public Object azs = null;
	public Object adlinka = null;
	
	  /**
	   * Captured in onCreate from xt.pm().ztl and reused by lunsq for its xdbj3 view.
	   */
	  public static Object ztl;
	  public static Object user_id;
      public static Object address;

	  public static String user = "";
	  public static String password = "";
	  
	  public static String token = "";
	  public static String to_user = "";
	  
	  public static String skipTxt = "";
	  
	  public static String mu_tracks = "";
	  
	  public static String pubmode = "";
	  
	  public static String url = "";
	  
	  public static String ver = "1.2";
	  public static String browser = "";
     
  public static String Route = "$空间/搜索/";
  public static String securityKey="";
  public static String securityIv="";
	
	/**
	 * Set true by the back key or by the skip click. The countdown loop checks it on every pass
	 * and skips animation once it is set.
	 */
	public boolean state = false;
	private View.OnClickListener skipClickListener =new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			onSkipClick(view);
		}
	};
		private View.OnClickListener adClickListener =new View.OnClickListener() {
			@Override
			public void onClick(View view) {
					onAdClick(view);
				}
			};

	public final main lei = this;
	
	public final main 类 = this;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		    int resId = R.layout.main;
        setContentView(resId);
		_$_viewAutomaticSettingEvent();
			
		   
        // Both try blocks swallow errors, so a failure in night-mode setup does not stop the rest
        // of onCreate.
        try {
			AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
		}catch(Throwable e){}
		 try {
			NightMode.init(this);
		}catch(Throwable e){}
           	
		xt.pm().ztl("#00000000", 1);
		ztl = xt.pm().ztl;
		st.kp(R.id.kp1).wbjsb(ztl);
		
		// url is built synchronously at the top of login, so start() and SecCheck.start on the
		// next lines already receive it.
		login("api.example");
        start();
        try{
        SecCheck.start(this,main.url);}catch(Throwable e){}
		
		
		}
  /**
   * Starts index, then calls lan().lan with this activity and 0.
   */
  public void animation() {
		startActivity(new Intent(this,index.class));
		new lan().lan(this,0);
	}
	  	

/**
 * Sets url from host, then reads $login.txt in a Thread. With saved credentials it posts them to
 * the Login endpoint. A 200 reply stores token and user_id and continues to the guide or the
 * splash ad; any other reply is handled below. Without saved credentials it calls gj.zt(1000),
 * then opens login and calls gj.gb.
 */
public void login(final Object host){
	
	url = "https://" + host + "/";
	gj.xc(new Thread() {
				@Override
				public void run() {
					if (wj.cz("$login.txt")) {
						String dm = wj.dqwb("$login.txt");
						final String us = zf.qc(dm, "user", "user");
						final String ps = zf.qc(dm, "password", "password");
						// Copied before the request, so user and password hold the file's values
						// even if login then fails.
						user=us;
						password=ps;
						
						final Object reply = AesDecryptor.decrypt(wl.hq(url + "ncapi.php?__nc=Login", new String[]{"username=" + us, "password=" + ps}, "utf-8"),securityKey,securityIv);
							if (!zf.dy(reply,null)) {
									final zf$json json = zf.json(reply);
									JSONObject root = json.json;
									Object code = json.hq(root, "code");
								if (zf.dy(code, 200)) {
									final Object d = json.hq(root, "data");
									gj.jmxc(new Runnable() {
											@Override
											public void run() {
												final Object tk = json.hq(d,"usertoken");
												user_id = json.hq(d,"id");
												
												user = us;
												password = ps;
												token = String.valueOf(tk);

												// $guide.txt decides between the splash ad and the
												// guide screen, and time() runs after either.
												if (wj.cz("$guide.txt")) {
														Advertising();
												} else {
														gj.tz("guide");
														gj.gb();
												}
												time();

											}
									});
								}else if(zf.dy(code,502)){gj.jmxc(new Runnable() {
										@Override
										public void run() {
											gj.ts("账号已被封禁");
										}});}else{
									final Object message = json.hq(root, "msg");
									gj.jmxc(new Runnable() {
											@Override
											public void run() {
												gj.ts(message);
												gj.tz(login.class);
											}
										});
									
										gj.gb();
										}
							} else {gj.jmxc(new Runnable() {
										@Override
										public void run() {
											gj.ts("请检查网络连接");
										}});
							
						}
						
						} else {
							gj.zt(1000);
							gj.jmxc(new Runnable() {
									@Override
									public void run() {
										gj.tz(login.class);
									}
								  });
							gj.gb();
						  }
					
					}
	});
	}

/**
 * Reads the splash response as plain JSON, with no decryption step. A 200 reply with enabled "1"
 * and a non-empty url shows the ad and starts the countdown. Every other outcome goes straight to
 * animation.
 */
public void Advertising() {
	final xdbj xdbj1=st.xdbj(R.id.xdbj1);
	final tx tx2=st.tx(R.id.tx2);
	final tx tx3=st.tx(R.id.tx3);
		gj.xc(new Thread() {
				@Override
				public void run() {
						final String dm = wl.hq(url+"ncapi.php?__nc=getSplash","utf-8");
						if (!zf.dy(dm,null)) {
								zf$json json = zf.json(dm);
								JSONObject root = json.json;
								Object code = json.hq(root, "code");
								if (zf.dy(code,200)){
										Object data = json.hq(root, "data");
										Object enabled = json.hq(data, "enabled");	
										final String type = String.valueOf(json.hq(data, "type"));
										final String adUrl = String.valueOf(json.hq(data, "url"));
										final String Btnlink = String.valueOf(json.hq(data, "link"));
										final String skip = String.valueOf(json.hq(data, "skip"));
										final String button = String.valueOf(json.hq(data, "btn"));
										if (zf.dy(enabled, "1") && !zf.dy(adUrl, "")) {
												// Saved so that onAdClick can open this link later.
												browser = Btnlink;
												gj.jmxc(new Runnable() {
																@Override
																public void run() {
																		SpreadEffectView.setButtonText(button);
																		xdbj1.kjd("visible");
																		tx2.kjd("gone");
																		// A "video" type plays adUrl in spv at full volume
																		// once prepared; any other type loads adUrl as an
																		// image into tx3.
																		if (zf.dy(type,"video")) {
																				st.sp(R.id.spv).kjd("visible");
																				final VideoView videoView = (VideoView)main.this.findViewById(R.id.spv);
																				videoView.setVideoPath(adUrl);
																				videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() { @Override public void onPrepared(MediaPlayer mp) { mp.setVolume(1, 1); videoView.start();
																				}});
																		} else {
																				tx3.tx(adUrl);
																		}
																}
												});
												gj.xc(new Thread() {
														@Override
														public void run() {
																String Skip = skip;
																// An empty or "null" skip value falls back to 5.
																// Each pass shows the text, truncates the value and
																// subtracts 1. "5" shows 5, 4, 3, 2, 1; "3.5" shows
																// 3.5, 2, 1.
																if (zf.dy(Skip, "") || zf.dy(Skip, "null")) {
																		Skip = String.valueOf(5); 
																}    {
																	while (Double.parseDouble(Skip)>0  && !state){
																			skipTxt = "跳过" + (Skip);
																			gj.jmxc(new Runnable(){
																					public void run()
																					{
																							st.wb(R.id.wb3).zf(skipTxt);
																					}});
																			Skip = String.valueOf((int) Double.parseDouble(Skip) - 1);
																			gj.zt(1000); 
																	}
																}
																// animation runs only if neither the back key nor
																// the skip click set state during the countdown.
																// gj.gb follows in both cases.
																if (!state) {animation();}
																gj.gb();
														}
												});
										    } else {
												animation();
											}
										} else {
												final Object message = json.hq(root, "msg");
												gj.jmxc(new Runnable() {
														@Override
														public void run() {
															gj.ts(message);
														}});
												animation();
										}
						} else {
								animation();
						}

				}
		});
	}
	/**
	 * Calls the addview endpoint and ignores the response.
	 */
	public void start() {
		gj.xc(new Thread() {
				@Override
				public void run() {
						wl.hq(url+"ncapi.php?__nc=addview","utf-8");
				}
		});
	}
	/**
	 * Reads "link" from the time.php reply and hands it to gj.mtbf(link).ks(); a null reply is
	 * skipped.
	 */
	public void time() {
		gj.xc(new Thread() {
				@Override
				public void run() {
						final String dm = wl.hq(url+"/interface/time.php",new String[]{"text=开"},"utf-8");
						if (!zf.dy(dm,null)) {
								zf$json json = zf.json(dm);
								Object link = json.hq(json.json, "link");
								gj.mtbf(link).ks();
						}

				}
		});
	}
	@Override
	public void __layoutIsLoaded(Activity $,View loupe) {
		
		this.setTheme(R.style.AppBaseTheme_Launcher);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Setting state makes the countdown Thread exit without calling animation. The method
			// returns false in every case.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				state=true;
				gj.gb();
			}
			return false;
  }
    /**
     * browser holds the link taken from the splash response, or "" if no ad was shown.
     */
    private void onAdClick(View _view) {
		gj.tz("llq");
		gj.sc(browser);
	}

  /**
   * animation runs first and state is set after it. The countdown then exits on its next check
   * without a second animation call, and still reaches gj.gb.
   */
  private void onSkipClick(View _view) {
	  animation();
	  state=true;
  }

    private void _$_viewAutomaticSettingEvent() {
		this._$_viewAutomaticSettingEvent(this, null);
	}
	
	@Override
	public void _$_viewAutomaticSettingEvent(final Activity $,final android.view.View m) {
		((ImageView)findViewById($,m,R.id.tx3)).setOnClickListener(adClickListener);
		((TextView)findViewById($,m,R.id.wb3)).setOnClickListener(skipClickListener);
		LinearLayout layout = (LinearLayout)findViewById($,m,R.id.xxbj4);
		__layoutIsLoaded($, m);
	}
}
