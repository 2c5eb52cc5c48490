/*
 * Lists direct-message conversations. onCreate sets the layout, wires the back icon and calls
 * loadDm. loadDm hands a worker Thread to gj.xc that posts username and token to the dmChats
 * endpoint, passes the reply through AesDecryptor.decrypt with main.securityKey and
 * main.securityIv, and adds one dmitem row per entry of data, storing its values under keys -1 to
 * -6 for dmitem to read back. A Runnable given to gj.jmxc then shows wb2 for an empty result,
 * calls sx and attaches a vertical LinearLayoutManager.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import i.app.iActivity;
import i.runlibrary.app.v.v7lb;
import i.runlibrary.app.v.v7lb$UserAdapter;
import i.runlibrary.app.zf;
import i.runlibrary.app.zf$json;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 显示私信页面
 */
public class dm extends iActivity {
	
	private View.OnClickListener onBackClickListener = new View.OnClickListener() {

		                  @Override
		                  public void onClick(View view) {
			                  onBackClick(view);
		                  }
	};
	
	/**
	 * Lets the anonymous Runnable in loadDm pass the activity to LinearLayoutManager, where a bare
	 * this would mean the Runnable.
	 */
	public final dm lei = this;
	public final dm 类 = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dm);
		_$_viewAutomaticSettingEvent();
		xt.pm().ztl("#ffffffff", 1);
		loadDm();
	}
	
	public void loadDm() {
		try {
			v7lb v7lb1 = st.v7lb(R.id.v7lb1);
			// Built before the thread and kept final, so the thread fills and the Runnable
			// refreshes the same adapter instance.
			final v7lb$UserAdapter spq_v7lb1 = v7lb1.v7lbspq(dmitem.class, R.layout.dmitem);

			gj.xc(new Thread() {
				public void run() {
					final String url = main.url + "ncapi.php?__nc=dmChats";
					final String[] param = new String[] {
						"username=" + main.user,
						"usertoken=" + main.token,
						};
					Object res = AesDecryptor.decrypt(wl.hq(url, param, "utf-8"), main.securityKey, main.securityIv);
					// With no decrypted body the thread returns before parsing, so no rows are
					// added and the Runnable below is never handed over.
					if (zf.dy(res, null)) {
						return;
					}
					zf$json json = zf.json(res);
					JSONObject res_json = json.json;

					Object code = json.hq(res_json, "code");


					// Any code other than 200 likewise ends the thread without touching the list.
					if (zf.dy(code, 200)) {

						JSONArray jsonarray = json.dxlb(res_json, "data");

						final int count = json.cd(jsonarray);
						int remaining = count;
						// Visits indexes from count - 1 down to 0; with three entries it reads 2,
						// 1, then 0, while count itself stays final for the Runnable.
						while (remaining > 0) {
							remaining -= 1;
							JSONObject item = json.dx(jsonarray, remaining);

							Object peer_id = json.hq(item, "peer_id");
							Object nickname = json.hq(item, "nickname");
							Object last = json.hq(item, "last");
							Object avatar = json.hq(item, "avatar");
							Object time = json.hq(item, "time");



							// peer_id is stored under both -1 and -2; dmitem reads -1 when a row
							// is tapped and -3 to -6 for nickname, last message, avatar and time.
							spq_v7lb1.j(new int[]{
							                            -1,
							                            -2,
							                            -3,
							                            -4,
							                            -5,
							                            -6,
							                            }, new Object[]{
							                            peer_id,
							                            peer_id,
							                            nickname,
							                            last,
							                            avatar,
							                            time,
							                            });
						}
						
						gj.jmxc(new Runnable() {
							@Override
								public void run() {
								if (count == 0)st.wb(R.id.wb2).kjd("visible");
								spq_v7lb1.sx();
								android.support.v7.widget.LinearLayoutManager lm = new android.support.v7.widget.LinearLayoutManager(lei);
								v7lb1.st.setLayoutManager(lm);
							}});
					}

				}
			});
		}
		catch (Throwable e) {}
	}
	

	/////////////////////////////////////////
	// 下列代码请勿修改
	/////////////////////////////////////////
	
	private void onBackClick(View view) {
		gj.gb();
	}

	private void _$_viewAutomaticSettingEvent() {
		_$_viewAutomaticSettingEvent(dm.this, null);
	}

	@Override
	public void _$_viewAutomaticSettingEvent(Activity _self, View result) {

		ImageView tx1 = (ImageView) findViewById(_self, result, R.id.tx1);
		tx1.setOnClickListener(onBackClickListener);
		__layoutIsLoaded(_self, result);
	}

}
