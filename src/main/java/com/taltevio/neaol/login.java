/*
 * Drives a sign-in and sign-up screen that works by mail account and one-time code. A click on
 * xxbj7 first requires the agreement toggle. It then posts the account to the sendRegcode endpoint
 * and, from the decrypted reply's code and msg, opens one of three bottom sheets: a code-entry
 * sheet with a 60-step resend countdown, a password sheet wired to dlu for existing accounts, or a
 * password sheet wired to rega for new ones. The code sheet leads through xyb to logina, which
 * registers with the code. The static fields agreed, bjk1, code, zhangh, countdown and yzm carry
 * state between these steps and their threads, so xyb must store the code and name before logina
 * reads them. Every success path stores the account, password and token in main fields and in
 * "$login.txt", then passes "index" or "guide" to gj.tz depending on wj.cz("$guide.txt").
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import i.app.iActivity;
import i.runlibrary.app.v.bjk;
import i.runlibrary.app.v.tx;
import i.runlibrary.app.v.wb;
import i.runlibrary.app.v.xxbj;
import i.runlibrary.app.zf$json;

import org.json.JSONObject;

public class login extends iActivity
{
	/**
	 * Null until the tx3 toggle or the agreement sheet sets it to "yes"; onTx3Click flips it back
	 * to null.
	 */
	public static Object agreed;
	/**
	 * These aliases of this let the anonymous Thread, Runnable and listener bodies pass the
	 * activity to BottomSheetDialog, where a bare this would name the inner object.
	 */
	public final login lei = this;

	public final login 类 = this;
	
	/**
	 * The verification code that xyb reads from the code sheet; logina sends it as the code
	 * parameter, so xyb must run first.
	 */
	public static Object code;
	/**
	 * The account string shared by every request. It is set from the bjk1 input on agreement,
	 * after a 200 reply, or when a password sheet opens, and read by yamz, logina, dlu and rega.
	 */
	public static String bjk1;
	
	/**
	 * Username for logina, taken by xyb from the account through zf.th with a fixed suffix
	 * argument.
	 */
	public static Object zhangh;
	
	/**
	 * Shared counter for the resend timer; each countdown thread sets it to 60 before looping on
	 * it.
	 */
	public static int countdown=60;
	
	public static Object txa;
	
	/**
	 * Non-null while a countdown loop runs and set back to null after it; the resend handlers
	 * check it before requesting again.
	 */
	public static Object yzm;//验证码倒计时
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before _$_viewAutomaticSettingEvent, which looks up tx3, wb4,
		// wb6, wb9 and xxbj7 in it.
		setContentView(R.layout.login);
		_$_viewAutomaticSettingEvent();
		xt.pm().ztl("#ffffffff",1);
		// Hands main.ztl to the zd view only when zf.dy does not hold for it against null.
		if(!zf.dy(main.ztl,null)){st.xdbj(R.id.zd).wbjsb(main.ztl);}
		
		// Keeps the tx3 agreement toggle in a static field.
		txa = st.tx(R.id.tx3);
	}
	
	
	/**
	 * Resends the code for bjk1 from inside an open code sheet; dialogView is that sheet, and its
	 * wb3 gets a second countdown. A 200 reply opens a fresh code sheet, code 2 or an
	 * existing-account msg opens a password sheet wired to dlu, and code 3 or "账号不存在" opens one
	 * wired to rega.
	 */
	public void yamz(final Object dialogView){
		final wb messageText=st.wb(dialogView, R.id.wb3);
		// Read with no view argument; its text is used for the new sheet's label and passed on to
		// xyb.
		final bjk accountEdit=st.bjk(R.id.bjk1);
		gj.xc(new Thread(){
				public void run(){
					final String url= main.url+"ncapi.php?__nc=sendRegcode";
					final String[] params={"useremail="+bjk1};
					// The raw reply of wl.hq goes through AesDecryptor.decrypt with
					// main.securityKey and main.securityIv before parsing; a null result ends the
					// thread after the network-check message.
					final Object data=AesDecryptor.decrypt(wl.hq(url, params,"utf-8"), main.securityKey,main.securityIv);
					if(zf.dy(data,null)){
						gj.jmxc(new Runnable(){
								public void run(){
									gj.ts("请检查网络连接");
								}});
						return;
					}
					final zf$json dataJson=zf.json(data);
					final JSONObject dataJO=dataJson.json;
					// This local is the server status and hides the static login.code inside the
					// thread body.
					final Object code=dataJson.hq(dataJO,"code");
					if(zf.dy(code,200)){
						gj.jmxc(new Runnable(){
								public void run(){
									// bjk1 is refreshed from the input only once the server has
									// accepted the send.
									bjk1=accountEdit.zf();
									final BottomSheetDialog dialog = new BottomSheetDialog(lei);
									final View view = dialog.getLayoutInflater().inflate(R.layout.yanzhengma, null);
									dialog.setContentView(view);
									dialog.show();
									dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
									dialog.getWindow().setGravity(Gravity.TOP);
									xxbj xxbj1 = st.xxbj(view, R.id.xxbj1);
									final LinearLayout xxbj1View = xxbj1.st;
									final GradientDrawable gd = new GradientDrawable();
									gd.setShape(GradientDrawable.RECTANGLE);
									// The eight radii are x,y pairs for top-left, top-right,
									// bottom-right and bottom-left, so 50 rounds only the two top
									// corners and the bottom stays square.
									gd.setCornerRadii(new float[]{50,50,50,50,0,0,0,0});
									gd.setColor(Color.parseColor("#FFFFFF"));
									// A stroke width of 3 in the same white as the fill, so the
									// outline does not stand out from the body.
									gd.setStroke(3, Color.parseColor("#FFFFFF"));
									xxbj1View.setBackgroundDrawable(gd);

									final wb timerText = st.wb(view, R.id.wb3);
									st.bjk(view, R.id.yanzm);
									final wb messageText2 = st.wb(view, R.id.wb2);
									final wb actionText = st.wb(view, R.id.wb4);

									final String content="已发送至"+accountEdit.zf();
									
									gj.xc(new Thread(){
											public void run(){
												gj.jmxc(new Runnable(){
														public void run(){
															messageText2.zf(content);
															// A click on the timer text resends only after a
															// countdown has cleared yzm; otherwise it shows the
															// once-a-minute message.
															timerText.sj.dj(new View.OnClickListener(){
																	public void onClick(View _view){
																		if(zf.dy(yzm,null)){
																			yamz(view);
																		} else {
																			gj.ts("一分钟只能发送一次");
																		}
																	}
																});
															actionText.sj.dj(new View.OnClickListener(){
																	public void onClick(View _view){
																		// The next step hands this sheet to xyb, which reads
																		// the typed code from its yanzm field.
																		xyb(view, accountEdit.zf());
																	}
																});
														}});
												// Example: countdown starts at 60; each pass sets
												// yzm, queues the current value for timerText,
												// decrements and calls gj.zt(1000), so 60 passes run
												// before yzm returns to null and the text becomes
												// "重新发送".
												countdown=60;
												while(countdown >0){
													yzm="trye";
													gj.jmxc(new Runnable(){
															public void run(){
																timerText.zf(countdown);
															}});
													countdown-- ;
													gj.zt(1000);
												}
												yzm=null;
												gj.jmxc(new Runnable(){
														public void run(){
															timerText.zf("重新发送");
														}});
											}});
								}
							});

						// This loop drives the old sheet's wb3. It sets countdown to 60 but never
						// decrements it, so it ends only when the loop above brings the shared
						// counter to zero.
						gj.xc(new Thread(){
								public void run(){
									countdown=60;
									while(countdown >0){
										yzm="trye";
										gj.jmxc(new Runnable(){
												public void run(){
													messageText.zf(countdown);
												}});
										gj.zt(1000);
									}
									yzm=null;
									gj.jmxc(new Runnable(){
											public void run(){
												messageText.zf("重新发送");
											}});
								}});
					} else {
						final Object msg=dataJson.hq(dataJO,"msg");
						// Code 2 or any of the three msg texts means the account exists, so the
						// password sheet's button calls dlu.
						if(zf.dy(code,2) || zf.dy(msg,"邮箱已存在") || zf.dy(msg,"账号已存在") || zf.dy(msg,"邮箱已被注册")){
							// Clearing yzm on this path means the next resend is not blocked.
							yzm= null;
							gj.jmxc(new Runnable(){
									public void run(){
										final String usera =bjk1;

										final BottomSheetDialog dialog =new BottomSheetDialog(lei);

										final View view= dialog.getLayoutInflater().inflate(R.layout.password, null);

										dialog.setContentView(view);
										dialog.show();
										dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);

										dialog.getWindow().setGravity(Gravity.TOP);

										final xxbj xxbj1 = st.xxbj(view, R.id.xxbj1);
										final LinearLayout xxbj1View = xxbj1.st;
										final GradientDrawable gd = new GradientDrawable();
										gd.setShape(GradientDrawable.RECTANGLE);
										gd.setCornerRadii(new float[]{50,50,50,50,0,0,0,0});
										gd.setColor(Color.parseColor("#FFFFFF"));
										gd.setStroke(3, Color.parseColor("#FFFFFF"));
										xxbj1View.setBackgroundDrawable(gd);

										final wb actionText = st.wb(view, R.id.wb4);

										wb wb2 = st.wb(view, R.id.wb2);
										wb2.zf("设置账号" +bjk1);
										actionText.sj.dj(new View.OnClickListener(){
												public void onClick(View _view){
													dlu(view);}});}});
						} else if(zf.dy(code,3) || zf.dy(msg,"账号不存在")){
							yzm= null;
							gj.jmxc(new Runnable(){
									public void run(){
										final String usera =bjk1;

										final BottomSheetDialog dialog =new BottomSheetDialog(lei);

										final View view= dialog.getLayoutInflater().inflate(R.layout.password, null);

										dialog.setContentView(view);
										dialog.show();
										dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);

										dialog.getWindow().setGravity(Gravity.TOP);

										final xxbj xxbj1 = st.xxbj(view, R.id.xxbj1);
										final LinearLayout xxbj1View = xxbj1.st;
										final GradientDrawable gd = new GradientDrawable();
										gd.setShape(GradientDrawable.RECTANGLE);
										gd.setCornerRadii(new float[]{50,50,50,50,0,0,0,0});
										gd.setColor(Color.parseColor("#FFFFFF"));
										gd.setStroke(3, Color.parseColor("#FFFFFF"));
										xxbj1View.setBackgroundDrawable(gd);

										final wb actionText = st.wb(view, R.id.wb4);

										wb wb2 = st.wb(view, R.id.wb2);
										wb2.zf("设置账号" +bjk1);
										actionText.sj.dj(new View.OnClickListener(){
												public void onClick(View _view){
													rega(view);}});}});
						} else {
							gj.jmxc(new Runnable(){
									public void run(){
										// Any other reply shows its code and msg as received.
										gj.ts("code="+code+" msg="+msg);
									}});
						}
					}
				}});
	}
	
	

	/** 验证码页的下一步：记下验证码和账号，打开设置密码页 */
	public void xyb(final Object view, final String accounta){
		// The code is copied into the static login.code now, because the sheet holding it is left
		// behind once the password sheet opens.
		login.code = st.bjk(view,R.id.yanzm).zf();

		zhangh=zf.th(accounta,"@qq.com","");
		gj.jmxc(new Runnable(){
				public void run(){
					final BottomSheetDialog dialog2=new BottomSheetDialog(lei);
					// The passworda sheet's wb4 button calls logina with this new sheet, whose
					// yanzm field holds the password.
					final View view2 =dialog2.getLayoutInflater().inflate(R.layout.passworda, null);
					dialog2.setContentView(view2);	
					dialog2.show();
					dialog2.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
					dialog2.getWindow().setGravity(Gravity.TOP);

					xxbj xxbj1 = st.xxbj(view2, R.id.xxbj1);
					final LinearLayout xxbj1View = xxbj1.st;
					final GradientDrawable gd = new GradientDrawable();
					gd.setShape(GradientDrawable.RECTANGLE);
					gd.setCornerRadii(new float[]{50,50,50,50,0,0,0,0});
					gd.setColor(Color.parseColor("#FFFFFF"));
					gd.setStroke(3, Color.parseColor("#FFFFFF"));
					xxbj1View.setBackgroundDrawable(gd);

					final wb actionText = st.wb(view2, R.id.wb4);
					actionText.sj.dj(new View.OnClickListener(){
							public void onClick(View _view){
								logina(view2);
							}});
				}});
	}

	/**
	 * Registers with the saved code by posting login.code, bjk1 as useremail, zhangh as username
	 * and the password to the Register endpoint. A null or empty reply shows the network-check
	 * message; 200 reads data.usertoken and finishes sign-in; 502 shows the banned message; other
	 * codes show msg.
	 */
	public void logina(Object dialogView)
	{
		final bjk passworda=st.bjk(dialogView, R.id.yanzm);

		try{
			gj.xc(new Thread(){
					public void run(){

						final String url= main.url+"ncapi.php?__nc=Register";
						// login.code is the static value saved by xyb; the local code below is the
						// server status.
						final String[] params={"code="+login.code,"useremail="+bjk1,"username="+zhangh,"password="+passworda.zf()};
						final Object dataa=AesDecryptor.decrypt(wl.hq(url, params,"utf-8"), main.securityKey,main.securityIv);
						if(zf.dy(dataa,null) || zf.dy(dataa,"")){
							gj.jmxc(new Runnable(){
									public void run(){
										gj.ts("请检查网络连接");
									}});
							return;
						}
						final zf$json dataaJson=zf.json(dataa);
						final JSONObject dataaJO=dataaJson.json;
						final Object code=dataaJson.hq(dataaJO,"code");
						if(zf.dy(code,200)){
							final Object data=dataaJson.hq(dataaJO,"data");
							final Object usertoken=dataaJson.hq(data,"usertoken");
							gj.jmxc(new Runnable(){
									public void run(){
										gj.ts("登录成功");
										// Example: zhangh "a1" and password "p9" give "usera1user
										// passwordp9password", the text written to "$login.txt".
										String text=("user"+zhangh+"user password"+passworda.zf()+"password");

										wj.xrwb("$login.txt",text);
										// String.valueOf turns a null zhangh or usertoken into
										// "null" rather than failing.
										main.user=String.valueOf(zhangh);
										main.password=passworda.zf();
										main.token=String.valueOf(usertoken);
										// wj.cz("$guide.txt") picks "index"; otherwise "guide" is
										// passed; gj.gb() follows either.
										if(wj.cz("$guide.txt")){ 
											gj.tz("index");

											gj.gb();

										} else {
											gj.tz("guide");

											gj.gb();
										}			
									}});


						} else {
							// 502 is checked before msg is read and returns with its own message.
							if(zf.dy(code,502)){
								gj.jmxc(new Runnable(){
										public void run(){
											gj.ts("账号已被封禁");
										}});
								return;
							}
							final Object msg=dataaJson.hq(dataaJO,"msg");
							gj.jmxc(new Runnable(){
									public void run(){
										gj.ts(msg);
									}});
						}
					}});


		} catch (final Throwable EM)
		{
			gj.jmxc(new Runnable(){
					public void run(){
						gj.ts(EM);
					}});
			return;
		}
	}


	/**
	 * Signs in an existing account by posting bjk1 and the password to the Login endpoint. On
	 * success it alone also stores data.id in main.user_id, doing so on the request thread before
	 * the Runnable.
	 */
	public void dlu(final Object dialogView){
		final bjk passwordEdit=st.bjk(dialogView, R.id.yanzm);
		gj.xc(new Thread(){
				public void run(){
					final String url= main.url+"ncapi.php?__nc=Login";
					final String[] params={"username="+bjk1 ,"password="+passwordEdit.zf()};
					final Object data=AesDecryptor.decrypt(wl.hq(url, params,"utf-8"), main.securityKey,main.securityIv);
					// Only null counts as a failed reply here; logina also treats an empty string
					// that way.
					if(zf.dy(data,null)){
						gj.jmxc(new Runnable(){
								public void run(){
									gj.ts("请检查网络连接");
								}});
						return;
					}
					final zf$json dataJson=zf.json(data);
					final JSONObject dataJO=dataJson.json;
					final Object code=dataJson.hq(dataJO,"code");
					if(zf.dy(code,200)){

						final Object dataJa=dataJson.hq(dataJO,"data");
						final Object usertoken=dataJson.hq(dataJa,"usertoken");
						main.user_id=dataJson.hq(dataJa,"id");
						gj.jmxc(new Runnable(){
								public void run(){
									gj.ts("登录成功");
									// Same "user…user password…password" format as in logina, with
									// bjk1 as the account.
									String text=("user"+bjk1+"user password"+passwordEdit.zf()+"password");

									wj.xrwb("$login.txt",text);
									main.user=bjk1;
									main.password=passwordEdit.zf();
									main.token=String.valueOf(usertoken);
									if(wj.cz("$guide.txt")){
										gj.tz("index");

										gj.gb();

									} else {
										gj.tz("guide");

										gj.gb();
									}	
								}});


					} else{
						if(zf.dy(code,502)){
							gj.jmxc(new Runnable(){
									public void run(){
										gj.ts("账号已被封禁");
									}});
							return;
						}
						final Object msg=dataJson.hq(dataJO,"msg");
						gj.jmxc(new Runnable(){
								public void run(){
									gj.ts(msg);
								}
							});
					}
				}
			});
	}
	
	/**
	 * Registers a new account without a code, sending bjk1 as both username and useremail. A null
	 * reply returns with no message, and anything thrown inside the try is shown through gj.ts.
	 */
	public void rega(Object dialogView){
		final bjk passworda=st.bjk(dialogView, R.id.yanzm);
		gj.xc(new Thread(){
				public void run(){
					try{
						final String url= main.url+"ncapi.php?__nc=Register";
						final String[] params={"username="+bjk1 ,"useremail="+bjk1, "password="+passworda.zf() };
						final Object data=AesDecryptor.decrypt(wl.hq(url, params,"utf-8"), main.securityKey,main.securityIv);
						if(zf.dy(data,null)){
							return;
						}
						final zf$json dataJson=zf.json(data);
						final JSONObject dataJO=dataJson.json;
						final Object code=dataJson.hq(dataJO,"code");
						// msg is read before the branch so the failure Runnable can show it.
						final Object msg=dataJson.hq(dataJO,"msg");
						if(zf.dy(code,200)){
							final Object dataJa=dataJson.hq(dataJO,"data");
							final Object usertoken=dataJson.hq(dataJa,"usertoken");
							gj.jmxc(new Runnable(){
									public void run(){
										gj.ts("注册成功");
										String text=("user"+bjk1+"user password"+passworda.zf()+"password");

										wj.xrwb("$login.txt",text);
										main.user=bjk1;
										main.password=passworda.zf();
										main.token=String.valueOf(usertoken);
										if(wj.cz("$guide.txt")){ 
											gj.tz("index");

											gj.gb();

										} else {
											gj.tz("guide");

											gj.gb();
										}	
									}});

						} else {
							gj.jmxc(new Runnable(){
									public void run(){
										gj.ts(msg);
									}
								});
						}
					} catch(final Throwable ec){
						gj.jmxc(new Runnable(){
								public void run(){
									gj.ts(ec);
								}});
					}
				}
			});
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
	}


	private void onTx3Click(final View _view) {
		final tx agreementCheckbox=st.tx(R.id.tx3);
		// Flips agreed between null and "yes" and swaps the tx3 image: ic_unselected_labela marks
		// agreed, ic_unselected_label not agreed.
		if(zf.dy(agreed,null)){
			agreementCheckbox.tx(R.mipmap.ic_unselected_labela);
			agreed="yes";
		} else {
			agreementCheckbox.tx(R.mipmap.ic_unselected_label);
			agreed=null;
		}}
	
	
	private void onWb6Click(final View _view) {
		// "ys" here and "yh" in onWb4Click set which value index.law_tab holds when "yonghuxieyi"
		// is passed to gj.tz.
		index.law_tab="ys";
		gj.tz("yonghuxieyi");
	}
	
	
	private void onWb4Click(final View _view) {
		index.law_tab="yh";
		gj.tz("yonghuxieyi");
	}
	
	
	private void onWb9Click(final View _view) {
		gj.tz("zhmm");
	}
	
	
	private boolean onXxbj7Touch(final View _view, final MotionEvent _motionEvent) {
		// Returning false leaves the touch unconsumed, so Android still delivers the click to
		// onXxbj7Click.
		return false;
	}
	private void onXxbj7Click(final View _view) {
		// agreed stays null until the user agreement has been accepted
		if(zf.dy(agreed,null)){
			// The agreement sheet's own xxbj7 marks tx3 selected, sets agreed, closes the sheet
			// and saves the account into bjk1.
			final wb accountInput=st.wb(R.id.bjk1);
			final tx agreementCheckbox=st.tx(R.id.tx3);
			
			final BottomSheetDialog dialog =new BottomSheetDialog(lei);
			
			final View view =dialog.getLayoutInflater().inflate(R.layout.yonghuxieyi, null);
			
			dialog.setContentView(view);
			dialog.show();
			dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
			dialog.getWindow().setGravity(Gravity.TOP);
			
			final xxbj xxbj1 = st.xxbj(view, R.id.xxbj1);
			final LinearLayout xxbj1View = xxbj1.st;
			final GradientDrawable gd = new GradientDrawable();
			gd.setShape(GradientDrawable.RECTANGLE);
			gd.setCornerRadii(new float[]{50,50,50,50,0,0,0,0});
			gd.setColor(Color.parseColor("#FFFFFF"));
			gd.setStroke(3, Color.parseColor("#FFFFFF"));
			xxbj1View.setBackgroundDrawable(gd);
			
			st.xxbj(view, R.id.xxbj7).sj.dj(new View.OnClickListener(){
					public void onClick(View _view){
						agreementCheckbox.tx(R.mipmap.ic_unselected_labela);
						agreed="yes";
						dialog.dismiss();
						bjk1=accountInput.zf();
					}
				});
			// This click only shows the agreement; no code is sent until the next click.
			return;
		}
		
		// Blocks a new request while a countdown holds yzm non-null.
		if(!zf.dy(yzm,null)){
			gj.ts("一分钟只能发送一次");
			return;
		}
		
		final wb accountInput=st.wb(R.id.bjk1);
		gj.xc(new Thread(){
				public void run(){

					final String url= main.url+"ncapi.php?__nc=sendRegcode";
					// The account is read straight from the input, since bjk1 is refreshed only
					// after a 200 reply.
					final String[] params={"useremail="+accountInput.zf()};
					final Object data=AesDecryptor.decrypt(wl.hq(url, params,"utf-8"), main.securityKey,main.securityIv);
					if(zf.dy(data,null)){
						gj.jmxc(new Runnable(){
								public void run(){
									gj.ts("请检查网络连接");
								}});
						return;
					}
					final zf$json dataJson=zf.json(data);
					final JSONObject dataJO=dataJson.json;
					final Object code=dataJson.hq(dataJO,"code");
					if(zf.dy(code,200)){
						gj.jmxc(new Runnable(){
								public void run(){

									bjk1=accountInput.zf();
									final BottomSheetDialog dialog = new BottomSheetDialog(lei);
									final View view = dialog.getLayoutInflater().inflate(R.layout.yanzhengma, null);
									dialog.setContentView(view);
									dialog.show();
									dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
									dialog.getWindow().setGravity(Gravity.TOP);
									xxbj xxbj1 = st.xxbj(view, R.id.xxbj1);
									final LinearLayout xxbj1View = xxbj1.st;
									final GradientDrawable gd = new GradientDrawable();
									gd.setShape(GradientDrawable.RECTANGLE);
									gd.setCornerRadii(new float[]{50,50,50,50,0,0,0,0});
									gd.setColor(Color.parseColor("#FFFFFF"));
									gd.setStroke(3, Color.parseColor("#FFFFFF"));
									xxbj1View.setBackgroundDrawable(gd);
									
									final wb timerText = st.wb(view, R.id.wb3);
									st.bjk(view, R.id.yanzm);
									final wb messageText = st.wb(view, R.id.wb2);
									final wb actionText = st.wb(view, R.id.wb4);
									
									final String content="已发送至"+accountInput.zf();
									gj.xc(new Thread(){
											public void run(){
												gj.jmxc(new Runnable(){
														public void run(){
															messageText.zf(content);
															timerText.sj.dj(new View.OnClickListener(){
																	public void onClick(View _view){
																		if(zf.dy(yzm,null)){
																			yamz(view);
																		} else {
																			gj.ts("一分钟只能发送一次");
																		}
																	}
																});
															actionText.sj.dj(new View.OnClickListener(){
																	public void onClick(View _view){
																		xyb(view, accountInput.zf());
																	}});
														}
													});
												countdown=60;
												while(countdown >0){
													yzm="trye";
													gj.jmxc(new Runnable(){
															public void run(){
																timerText.zf(countdown);
															}});
													countdown-- ;
													gj.zt(1000);
												}
												yzm=null;
												gj.jmxc(new Runnable(){
														public void run(){
															timerText.zf("重新发送");
														}});
											}
										});
								}});
					} else{
						final Object msg=dataJson.hq(dataJO,"msg");
						if(zf.dy(code,2) || zf.dy(msg,"邮箱已存在") || zf.dy(msg,"账号已存在") || zf.dy(msg,"邮箱已被注册")){
							gj.jmxc(new Runnable(){
									public void run(){
										
										final String accounta = accountInput.zf();
										// bjk1 becomes the account passed through zf.th with the
										// same suffix argument xyb uses, and the sheet's button
										// calls dlu.
										bjk1=zf.th(accounta,"@qq.com","");

										final BottomSheetDialog dialog =new BottomSheetDialog(lei);

										final View view= dialog.getLayoutInflater().inflate(R.layout.password, null);

										dialog.setContentView(view);
										dialog.show();
										dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);

										dialog.getWindow().setGravity(Gravity.TOP);

										xxbj xxbj1 = st.xxbj(view, R.id.xxbj1);
										final LinearLayout xxbj1View = xxbj1.st;
										final GradientDrawable gd = new GradientDrawable();
										gd.setShape(GradientDrawable.RECTANGLE);
										gd.setCornerRadii(new float[]{50,50,50,50,0,0,0,0});
										gd.setColor(Color.parseColor("#FFFFFF"));
										gd.setStroke(3, Color.parseColor("#FFFFFF"));
										xxbj1View.setBackgroundDrawable(gd);
										
										final wb actionText = st.wb(view, R.id.wb4);

										final wb wb2 = st.wb(view, R.id.wb2);
										wb2.zf("登录账号" +bjk1);
										actionText.sj.dj(new View.OnClickListener(){
												public void onClick(View _view){
													dlu(view);}});
									}});
						}else if(zf.dy(code,3) || zf.dy(msg,"账号不存在")){
							gj.jmxc(new Runnable(){
									public void run(){

										// For a new account bjk1 is reread from the input
										// unchanged and shown in the "设置账号:" title; the button
										// calls rega.
										bjk1=st.wb(R.id.bjk1).zf();
										final String title="设置账号:"+bjk1;

										final BottomSheetDialog dialog =new BottomSheetDialog(lei);

										final View view= dialog.getLayoutInflater().inflate(R.layout.password, null);

										dialog.setContentView(view);
										dialog.show();
										dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);

										dialog.getWindow().setGravity(Gravity.TOP);

										xxbj xxbj1 = st.xxbj(view, R.id.xxbj1);
										final LinearLayout xxbj1View = xxbj1.st;
										final GradientDrawable gd = new GradientDrawable();
										gd.setShape(GradientDrawable.RECTANGLE);
										gd.setCornerRadii(new float[]{50,50,50,50,0,0,0,0});
										gd.setColor(Color.parseColor("#FFFFFF"));
										gd.setStroke(3, Color.parseColor("#FFFFFF"));
										xxbj1View.setBackgroundDrawable(gd);

										wb wb2 = st.wb(view, R.id.wb2);
										wb2.zf(title);
										final wb actionText = st.wb(view, R.id.wb4);
										actionText.sj.dj(new View.OnClickListener(){
												public void onClick(View _view){
													rega(view);
												}});
									}});
						} else{
							gj.jmxc(new Runnable(){
									public void run(){
										// Any other reply shows its code and msg as received.
										gj.ts("code="+code+" msg="+msg);
									}
								});
						}
					}
				}
			});
	}

	private void _$_viewAutomaticSettingEvent(){
		// Binds against this activity with a null view.
		_$_viewAutomaticSettingEvent(this, null);
	}

	@Override
	public void _$_viewAutomaticSettingEvent(final Activity activity,final View view){
		((ImageView)findViewById(activity,view,R.id.tx3)).setOnClickListener(onTx3ClickListener);
		((TextView)findViewById(activity,view,R.id.wb4)).setOnClickListener(onWb4ClickListener);
		((TextView)findViewById(activity,view,R.id.wb6)).setOnClickListener(onWb6ClickListener);
		final LinearLayout XXBJ6=(LinearLayout)findViewById(activity,view,R.id.xxbj6);
		((TextView)findViewById(activity,view,R.id.wb9)).setOnClickListener(onWb9ClickListener);
		final LinearLayout XXBJ7=(LinearLayout)findViewById(activity,view,R.id.xxbj7);
		// xxbj7 gets both listeners; the touch one returns false, so the click one still fires.
		XXBJ7.setOnClickListener(onXxbj7ClickListener);
		XXBJ7.setOnTouchListener(onXxbj7TouchListener);
		// __layoutIsLoaded is called only after every listener is attached.
		__layoutIsLoaded(activity,view);
	}
	/**
	 * The listener fields are set in instance initializers, so they already exist when onCreate
	 * binds them.
	 */
	private View.OnTouchListener onXxbj7TouchListener=new View.OnTouchListener(){
		@Override
		public boolean onTouch(final View _view,final MotionEvent _motionEvent){
			return onXxbj7Touch(_view,_motionEvent);
		}
	};
	private View.OnClickListener onXxbj7ClickListener=new View.OnClickListener(){
		@Override
		public void onClick(final View _view){
			onXxbj7Click(_view);
		}
	};
	private View.OnClickListener onWb9ClickListener=new View.OnClickListener(){
		@Override
		public void onClick(final View _view){
			onWb9Click(_view);
		}
	};
	private View.OnClickListener onWb6ClickListener=new View.OnClickListener(){
		@Override
		public void onClick(final View _view){
			onWb6Click(_view);
		}
	};
	private View.OnClickListener onWb4ClickListener=new View.OnClickListener(){
		@Override
		public void onClick(final View _view){
			onWb4Click(_view);
		}
	};
	private View.OnClickListener onTx3ClickListener=new View.OnClickListener(){
		@Override
		public void onClick(final View _view){
			onTx3Click(_view);
		}
	};
}
