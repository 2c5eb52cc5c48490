/*
 * Runs a profile-editing screen that loads the signed-in user's data, fills the form with it and
 * sends each edit back to the same server. onCreate wires the click listeners, tints the
 * background, then calls me(), which posts to getUserInfo and copies the decrypted fields into the
 * views. The signature, nickname and sex rows open bottom sheets that post to updateuserInfo with
 * modifyParam 1, 3 and 4. The head and background rows open an EasyPhotos album and set img_1 to 2
 * or 1; list() reads img_1 when the selection comes back and uploads the first path to UploadHead
 * or UploadBg. Every request follows one pattern: it runs inside a Thread handed to gj.xc, its
 * response goes through AesDecryptor.decrypt, and view updates are wrapped in a Runnable handed to
 * gj.jmxc.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.constant.Type;
import com.huantansheng.easyphotos.demo.GlideEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import i.app.iActivity;
import i.runlibrary.app.v.tx;
import i.runlibrary.app.v.xdbj;
import i.runlibrary.app.zf$json;

import java.util.ArrayList;

import org.json.JSONObject;

public class xiugaiziliao extends iActivity {
	/**
	 * Selects the upload target in list(): 1 sends to UploadBg and refreshes tx8, 2 sends to
	 * UploadHead and refreshes tx2, and any other value, including the initial null, makes list()
	 * do nothing.
	 */
	public  Object img_1 = null;
	public  Object image = null;
	

	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.xiugaiziliao);
		// Runs right after setContentView because it looks up the listener targets by id in the
		// layout just set.
		_$_viewAutomaticSettingEvent();
		xt.pm().ztl("#00000000",1);

		xdbj 背景=st.xdbj(R.id.xdbj1);
		// main.ztl is applied to the xdbj1 container only when neither it nor the container
		// matches null under zf.dy.
		if (!zf.dy(背景,null) && !zf.dy(main.ztl,null)) {
			背景.wbjsb(main.ztl);
		}
		// Loads the current profile from the server so that the form starts out showing the stored
		// values.
		me();
	}
	
	/**
	 * Builds an EasyPhotos album restricted to images and hands the selected paths to list(). Both
	 * callers ask for one photo at quality 100 without crop. Only the head picker passes
	 * circleDimmedLayer as true.
	 */
	public void isStartPhoto(FragmentActivity activity, int maxCount, boolean showCamera, boolean puzzleMenu, boolean gif, boolean crop, int quality, boolean circleDimmedLayer) {
		EasyPhotos.createAlbum(activity, showCamera, GlideEngine.getInstance())
		.setCount(maxCount)
		.setPuzzleMenu(puzzleMenu)
		.setGif(gif)
		.isCrop(crop)
		.filter(Type.image())
		.setCompressionQuality(quality)
		.setCircleDimmedLayer(circleDimmedLayer)
		.start(new SelectCallback() {
			@Override
			public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal) {
				list(paths);
			}
		});
	}
	
	/**
	 * Only element 0 of the selection is used, so an empty list would throw at get(0). Both
	 * branches send usertoken and username as form fields. On code 200 they show data.img and pass
	 * msg to gj.ts; on any other code they pass only msg.
	 */
	public void list(final ArrayList arrayList) {
		if (zf.dy(img_1,1)) {
			// Read before the Thread is built, so the thread body captures this effectively final
			// local and not the list.
			Object path=arrayList.get(0);
			gj.xc(new Thread () {
				@Override
				public void run() {
					Object result;
					final String url = main.url + "ncapi.php?__nc=UploadBg";
					final String[] data = {"usertoken=" + main.token,"username=" + main.user};
					final String[] file = {"%" + path};
					result=wl.scwj(url, data, file, "utf-8");
					result = AesDecryptor.decrypt((String) result, main.securityKey, main.securityIv);
					// A null after decryption ends the thread without any message, unlike me(),
					// which reports a network problem in the same case.
					if (zf.dy(result,null)) {
						return;
					}
					zf$json zf$j = zf.json(result);
					final JSONObject json = zf$j.json;
					final Object code = zf$j.hq(json,"code");
					if (zf.dy(code,200)) {
						final Object data1 = zf$j.hq(json,"data");
						final Object img = zf$j.hq(data1,"img");
						final Object msg = zf$j.hq(json,"msg");
						gj.jmxc(new Runnable () {
							@Override
							public void run() {
								// tx8 is the view that me() fills with userbg, so the uploaded
								// background replaces the loaded one.
								st.tx(R.id.tx8).tx(img);
								gj.ts(msg);
							}
						});
					} else {
						final Object msg = zf$j.hq(json,"msg");
						gj.jmxc(new Runnable () {
							@Override
							public void run() {
								gj.ts(msg);
							}
						});
					}
				}
			});
		} else if (zf.dy(img_1,2)) {
			Object path=arrayList.get(0);
			gj.xc(new Thread () {
				@Override
				public void run() {
					Object result;
					final String url = main.url + "ncapi.php?__nc=UploadHead";
					final String[] data = {"usertoken=" + main.token,"username=" + main.user};
					final String[] file = {"%" + path};
					result=wl.scwj(url, data, file, "utf-8");
					result = AesDecryptor.decrypt((String) result, main.securityKey, main.securityIv);
					if (zf.dy(result,null)) {
						return;
					}
					zf$json zf$j = zf.json(result);
					final JSONObject json = zf$j.json;
					final Object code = zf$j.hq(json,"code");
					if (zf.dy(code,200)) {
						final Object data1 = zf$j.hq(json,"data");
						final Object img = zf$j.hq(data1,"img");
						final Object msg = zf$j.hq(json,"msg");
						gj.jmxc(new Runnable () {
							@Override
							public void run() {
								st.tx(R.id.tx2).tx(img);
								gj.ts(msg);
							}
						});
					} else {
						final Object msg = zf$j.hq(json,"msg");
						gj.jmxc(new Runnable () {
							@Override
							public void run() {
								gj.ts(msg);
							}
						});
					}
				}
			});
		}
	}

	/**
	 * Only username is sent, with no token. The whole body sits in a catch of Throwable, so a
	 * failed request, a failed cast or a JSON problem ends up in gj.ts(error) through gj.jmxc
	 * rather than escaping the thread.
	 */
	public void me() {
		gj.xc(new Thread () {
			@Override
			public void run() {
				try {
					Object result;
					final String url = main.url + "ncapi.php?__nc=getUserInfo";
					final String[] data = {"username=" + main.user};
					// raw (still encrypted) response, kept for index.me
					final String response=wl.hq(url, data, "utf-8");
					result = AesDecryptor.decrypt(response, main.securityKey, main.securityIv);
					// A null decryption result shows a "check the network connection" message and
					// skips all view updates.
					if (zf.dy(result,null)) {
						gj.jmxc(new Runnable () {
							@Override
							public void run() {
								gj.ts("请检查网络连接");
							}
						});
						return;
					}
					zf$json zf$j = zf.json(result);
					final JSONObject json = zf$j.json;
					final Object code = zf$j.hq(json,"code");
					if (zf.dy(code,200)) {
						// Updated only on code 200, so a failed load leaves the previously stored
						// index.me in place.
						index.me = response;
						final Object data1 = zf$j.hq(json,"data");
						final Object head = zf$j.hq(data1,"head");
						final Object nickname = zf$j.hq(data1,"nickname");
						final Object username = zf$j.hq(data1,"username");
						final Object userbg = zf$j.hq(data1,"userbg");
						final Object signature = zf$j.hq(data1,"signature");
						final Object sex = zf$j.hq(data1,"sex");
						final Object age = zf$j.hq(data1,"age");
						final Object verifyType = zf$j.hq(data1,"verify_type");
						// Converted to a String so it can be compared with "" and handed to
						// Glide's load.
						final String badge_url = String.valueOf(zf$j.hq(data1,"badge_url"));
						final String ID = "ID：" + username;
						// These shared statics are written from the thread on every successful
						// load, before the views are updated.
						index.name = nickname;
						index.head = head;
						gj.jmxc(new Runnable () {
							@Override
							public void run() {
								st.tx(R.id.tx2).tx(head);
								st.wb(R.id.wb2).zf(nickname);
								st.wb(R.id.wb4).zf(sex);
								// "女" (female) selects R.mipmap.nv and "男" (male) selects
								// R.mipmap.nan. Any other value leaves tx5 unchanged.
								if (zf.dy(sex,"女")) {
									st.tx(R.id.tx5).tx(R.mipmap.nv);
								} else if (zf.dy(sex,"男")) {
									st.tx(R.id.tx5).tx(R.mipmap.nan);
								}
								st.wb(R.id.wb6).zf(age);
								st.wb(R.id.wb12).zf(signature);
								st.tx(R.id.tx8).tx(userbg);
								// An empty or missing badge_url leaves tx11 as laid out. Otherwise it is made
								// visible before Glide loads the badge into it.
								if (!zf.dy(badge_url,"") && !zf.dy(badge_url,null)) { final tx qizhi = st.tx(R.id.tx11); qizhi.kjd("visible"); Glide.with((Activity) lei).load(badge_url).into(qizhi.st); }
								// verify_type is matched as the strings "1", "2" and "3", giving
								// personal, official and technical certification labels, each with
								// a "passed" status in wb13. Any other value leaves wb10 and wb13
								// as laid out.
								if (zf.dy(verifyType,"1")) {
									st.wb(R.id.wb10).zf("个人认证");
									st.wb(R.id.wb13).zf("认证已通过");
								} else if (zf.dy(verifyType,"2")) {
									st.wb(R.id.wb10).zf("官方认证");
									st.wb(R.id.wb13).zf("认证已通过");
								} else if (zf.dy(verifyType,"3")) {
									st.wb(R.id.wb10).zf("技术认证");
									st.wb(R.id.wb13).zf("认证已通过");
								}
							}
						});
					} else {
						final Object msg = zf$j.hq(json,"msg");
						gj.jmxc(new Runnable () {
							@Override
							public void run() {
								gj.ts(msg);
							}
						});
					}
				} catch (final Throwable error) {
					gj.jmxc(new Runnable () {
						@Override
						public void run() {
							gj.ts(error);
						}
					});
				}
			}
		});
	}

	/**
	 * Both fields alias this. lei serves as the context for the dialogs and the album, and it is
	 * cast to Activity for Glide.
	 */
	public final xiugaiziliao lei = this;
	public final xiugaiziliao 类 = this;
    private void onBackClick(View _view) {
		gj.gb();
	}
	/**
	 * img_1 is set after the album is started; list() reads it only when the selection is
	 * delivered.
	 */
	private void onHeadClick(View _view) {
		isStartPhoto(lei, 1, true, true, true, false, 100, true);
		img_1 = 2;
	}
	/**
	 * Fills a bottom sheet from R.layout.xgqm. The design_bottom_sheet container is made
	 * transparent so that the rounded drawable set on xxbj1 shows its corners.
	 */
	private void onSignatureClick(View _view) {
		final BottomSheetDialog sheet=new BottomSheetDialog(lei);
		final View sheetView=sheet.getLayoutInflater().inflate(R.layout.xgqm,null);
		sheet.setContentView(sheetView);
		sheet.show();
		sheet.getWindow().
		findViewById(R.id.design_bottom_sheet).setBackgroundResource(
		android.R.color.transparent);
		// The sheet window is placed at the top of the screen.
		sheet.getWindow().setGravity(Gravity.TOP);
		;
		android.widget.LinearLayout ll=st.xxbj(sheetView, R.id.xxbj1).st;
		GradientDrawable gd=new GradientDrawable();
		gd.setShape(GradientDrawable.RECTANGLE);
		// The eight values are x/y radius pairs for top-left, top-right, bottom-right and
		// bottom-left, giving 50 px on the two top corners and square bottom corners.
		gd.setCornerRadii(new float[] {50,50,50,50,0,0,0,0});
		gd.setColor(Color.parseColor("#FFFFFF"));
		// The 3 px stroke uses the same white as the fill, so it does not show as a separate
		// border.
		gd.setStroke(3, Color.parseColor("#FFFFFF"));
		ll.setBackgroundDrawable(gd);
		// The bjk1 text is read at click time. The sheet is dismissed only on code 200, so on
		// another code it stays open for a retry; a null decrypted result leaves it open with no
		// message.
		st.wb(sheetView, R.id.wb4).sj.dj(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String signature=st.bjk(sheetView, R.id.bjk1).zf();
				final BottomSheetDialog dialog = sheet;
				gj.xc(new Thread() {
					@Override
					public void run() {
						Object result;
						final String url = main.url + "ncapi.php?__nc=updateuserInfo";
						// In this class, modifyParam 1 carries the signature, 3 the nickname and 4
						// the sex.
						final String[] data = {"modifyParam=1","updateContent=" + signature,"usertoken=" + main.token,"username=" + main.user};
						result=wl.hq(url, data, "utf-8");
						result = AesDecryptor.decrypt((String) result, main.securityKey, main.securityIv);
						if (zf.dy(result,null)) {
							return;
						}
						zf$json zf$j = zf.json(result);
						final JSONObject json = zf$j.json;
						final Object code = zf$j.hq(json,"code");
						if (zf.dy(code,200)) {
							final Object msg = zf$j.hq(json,"msg");
							gj.jmxc(new Runnable () {
								@Override
								public void run() {
									gj.ts(msg);
									dialog.dismiss();
								}
							});
						} else {
							final Object msg = zf$j.hq(json,"msg");
							gj.jmxc(new Runnable () {
								@Override
								public void run() {
									gj.ts(msg);
								}
							});
						}
					}
				});
			}
		});
	}
		/**
		 * Uses the same sheet styling with R.layout.xgxb. Rows xxbj4 and xxbj6 send the fixed
		 * values "女" and "男" under modifyParam=4. A success shows msg and dismisses the sheet, but
		 * nothing here refreshes the wb4 text or the tx5 icon.
		 */
		private void onSexClick(View _view) {
		final BottomSheetDialog sheet=new BottomSheetDialog(lei);
		final View sheetView=sheet.getLayoutInflater().inflate(R.layout.xgxb,null);
		sheet.setContentView(sheetView);
		sheet.show();
		sheet.getWindow().
		findViewById(R.id.design_bottom_sheet).setBackgroundResource(
		android.R.color.transparent);
		sheet.getWindow().setGravity(Gravity.TOP);
		;
		android.widget.LinearLayout ll=st.xxbj(sheetView, R.id.xxbj1).st;
		GradientDrawable gd=new GradientDrawable();
		gd.setShape(GradientDrawable.RECTANGLE);
		gd.setCornerRadii(new float[] {50,50,50,50,0,0,0,0});
		gd.setColor(Color.parseColor("#FFFFFF"));
		gd.setStroke(3, Color.parseColor("#FFFFFF"));
		ll.setBackgroundDrawable(gd);
		st.xxbj(sheetView, R.id.xxbj4).sj.dj(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final BottomSheetDialog dialog = sheet;
				gj.xc(new Thread() {
					@Override
					public void run() {
						Object result;
						final String url = main.url + "ncapi.php?__nc=updateuserInfo";
						final String[] data = {"modifyParam=4","updateContent=女","usertoken=" + main.token,"username=" + main.user};
						result=wl.hq(url, data, "utf-8");
						result = AesDecryptor.decrypt((String) result, main.securityKey, main.securityIv);
						if (zf.dy(result,null)) {
							return;
						}
						zf$json zf$j = zf.json(result);
						final JSONObject json = zf$j.json;
						final Object code = zf$j.hq(json,"code");
						if (zf.dy(code,200)) {
							final Object msg = zf$j.hq(json,"msg");
							gj.jmxc(new Runnable () {
								@Override
								public void run() {
									gj.ts(msg);
									dialog.dismiss();
								}
							});
						} else {
							final Object msg = zf$j.hq(json,"msg");
							gj.jmxc(new Runnable () {
								@Override
								public void run() {
									gj.ts(msg);
								}
							});
						}
					}
				});
			}
		});
		// Same request as the xxbj4 row, but it sends "男".
		st.xxbj(sheetView, R.id.xxbj6).sj.dj(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final BottomSheetDialog dialog = sheet;
				gj.xc(new Thread() {
					@Override
					public void run() {
						Object result;
						final String url = main.url + "ncapi.php?__nc=updateuserInfo";
						final String[] data = {"modifyParam=4","updateContent=男","usertoken=" + main.token,"username=" + main.user};
						result=wl.hq(url, data, "utf-8");
						result = AesDecryptor.decrypt((String) result, main.securityKey, main.securityIv);
						if (zf.dy(result,null)) {
							return;
						}
						zf$json zf$j = zf.json(result);
						final JSONObject json = zf$j.json;
						final Object code = zf$j.hq(json,"code");
						if (zf.dy(code,200)) {
							final Object msg = zf$j.hq(json,"msg");
							gj.jmxc(new Runnable () {
								@Override
								public void run() {
									gj.ts(msg);
									dialog.dismiss();
								}
							});
						} else {
							final Object msg = zf$j.hq(json,"msg");
							gj.jmxc(new Runnable () {
								@Override
								public void run() {
									gj.ts(msg);
								}
							});
						}
					}
				});
			}
		});
	}
	/**
	 * Same album settings as the head picker, except that the circular dim layer is off. img_1 = 1
	 * routes the result to UploadBg.
	 */
	private void onBackgroundClick(View _view) {
		isStartPhoto(lei, 1, true, true, true, false, 100, false);
		img_1 = 1;
	}
	/**
	 * Styled like the signature sheet, but it uses R.layout.xgmc and sends bjk1's text as
	 * modifyParam=3. The wb2 nickname on the main screen is not refreshed after a success.
	 */
	private void onNicknameClick(View _view) {
		final BottomSheetDialog sheet=new BottomSheetDialog(lei);
		final View sheetView=sheet.getLayoutInflater().inflate(R.layout.xgmc,null);
		sheet.setContentView(sheetView);
		sheet.show();
		sheet.getWindow().
		findViewById(R.id.design_bottom_sheet).setBackgroundResource(
		android.R.color.transparent);
		sheet.getWindow().setGravity(Gravity.TOP);
		;
		android.widget.LinearLayout ll=st.xxbj(sheetView, R.id.xxbj1).st;
		GradientDrawable gd=new GradientDrawable();
		gd.setShape(GradientDrawable.RECTANGLE);
		gd.setCornerRadii(new float[] {50,50,50,50,0,0,0,0});
		gd.setColor(Color.parseColor("#FFFFFF"));
		gd.setStroke(3, Color.parseColor("#FFFFFF"));
		ll.setBackgroundDrawable(gd);
		st.wb(sheetView, R.id.wb4).sj.dj(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String nickname=st.bjk(sheetView, R.id.bjk1).zf();
				final BottomSheetDialog dialog = sheet;
				gj.xc(new Thread() {
					@Override
					public void run() {
						Object result;
						final String url = main.url + "ncapi.php?__nc=updateuserInfo";
						final String[] data = {"modifyParam=3","updateContent=" + nickname,"usertoken=" + main.token,"username=" + main.user};
						result=wl.hq(url, data, "utf-8");
						result = AesDecryptor.decrypt((String) result, main.securityKey, main.securityIv);
						if (zf.dy(result,null)) {
							return;
						}
						zf$json zf$j = zf.json(result);
						final JSONObject json = zf$j.json;
						final Object code = zf$j.hq(json,"code");
						if (zf.dy(code,200)) {
							final Object msg = zf$j.hq(json,"msg");
							gj.jmxc(new Runnable () {
								@Override
								public void run() {
									gj.ts(msg);
									dialog.dismiss();
								}
							});
						} else {
							final Object msg = zf$j.hq(json,"msg");
							gj.jmxc(new Runnable () {
								@Override
								public void run() {
									gj.ts(msg);
								}
							});
						}
					}
				});
			}
		});
	}
	private void onVerifyClick(View _view) {
		gj.tz("verify");
	}
	
	/**
	 * Each listener forwards to its matching on*Click method. Being instance field initializers,
	 * they exist before onCreate runs, so they are already set when the wiring method attaches
	 * them.
	 */
	private android.view.View.OnClickListener verifyClickListener = new android.view.View.OnClickListener() { public void onClick(android.view.View v) { onVerifyClick(v); }};
	private android.view.View.OnClickListener nicknameClickListener = new android.view.View.OnClickListener() { public void onClick(android.view.View v) { onNicknameClick(v); }};
	private android.view.View.OnClickListener backgroundClickListener = new android.view.View.OnClickListener() { public void onClick(android.view.View v) { onBackgroundClick(v); }};
	private android.view.View.OnClickListener sexClickListener = new android.view.View.OnClickListener() { public void onClick(android.view.View v) { onSexClick(v); }};
	private android.view.View.OnClickListener signatureClickListener = new android.view.View.OnClickListener() { public void onClick(android.view.View v) { onSignatureClick(v); }};
	private android.view.View.OnClickListener headClickListener = new android.view.View.OnClickListener() { public void onClick(android.view.View v) { onHeadClick(v); }};
	private android.view.View.OnClickListener backClickListener = new android.view.View.OnClickListener() { public void onClick(android.view.View v) { onBackClick(v); }};
	public static Object an;
	/**
	 * Passes this and a null view, so the lookups search the activity's own content.
	 */
	private void _$_viewAutomaticSettingEvent() {
		_$_viewAutomaticSettingEvent(this, null);
	}
	
	/**
	 * Attaches back to tx1, head to tx2, signature to xxbj4, sex to xxbj7, background to xxbj17,
	 * nickname to xxbj20 and verify to xxbj26. Each cast throws if the layout gives that id a
	 * different view type. __layoutIsLoaded runs last, after every listener is in place.
	 */
	@Override
	public void _$_viewAutomaticSettingEvent(Activity activity, View view) {
		ImageView backImage = (ImageView) findViewById(activity, view, R.id.tx1);
		backImage.setOnClickListener(backClickListener);
		ImageView headImage = (ImageView) findViewById(activity, view, R.id.tx2);
		headImage.setOnClickListener(headClickListener);
		LinearLayout signatureRow = (LinearLayout) findViewById(activity, view, R.id.xxbj4);
		signatureRow.setOnClickListener(signatureClickListener);
		LinearLayout sexRow = (LinearLayout) findViewById(activity, view, R.id.xxbj7);
		sexRow.setOnClickListener(sexClickListener);
		LinearLayout layout = (LinearLayout) findViewById(activity, view, R.id.xxbj10);
		LinearLayout backgroundRow = (LinearLayout) findViewById(activity, view, R.id.xxbj17);
		backgroundRow.setOnClickListener(backgroundClickListener);
		LinearLayout nicknameRow = (LinearLayout) findViewById(activity, view, R.id.xxbj20);
		nicknameRow.setOnClickListener(nicknameClickListener);
		LinearLayout verifyRow = (LinearLayout) findViewById(activity, view, R.id.xxbj26);
		verifyRow.setOnClickListener(verifyClickListener);
		__layoutIsLoaded(activity, view);
	}
}
