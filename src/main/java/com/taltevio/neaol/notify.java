/*
 * Fetches the notificationList action with main.user and main.token into notifyitem rows, and
 * separately sends a notificationRead request. onCreate calls loadNotify and then markRead, and
 * each hands its own Thread to gj.xc. The list Thread decrypts the reply with main.securityKey and
 * main.securityIv, parses it, and adds rows from the last entry to the first. It then hands
 * gj.jmxc a Runnable that sets wb_empty, calls adapter.sx and attaches a LinearLayoutManager.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import i.app.iActivity;
import i.runlibrary.app.v.v7lb;
import i.runlibrary.app.v.v7lb$UserAdapter;
import i.runlibrary.app.zf;
import i.runlibrary.app.zf$json;

public class notify extends iActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.notify);
		_$_viewAutomaticSettingEvent();
		xt.pm().ztl("#ffffffff", 1);
		loadNotify();
		markRead();
	}

	private View.OnClickListener onBackClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View _v) {
			onBackClick(_v);
		}
	};

	public final notify lei = this;
	public final notify 类 = this;

	/**
	 * Sends the same username and token to notificationRead and discards the reply, so nothing
	 * shown depends on it.
	 */
	public void markRead() {
		try {
			gj.xc(new Thread() {
				@Override
				public void run() {
					String url = main.url + "ncapi.php?__nc=notificationRead";
					String[] keys = new String[] { "username=" + main.user,
							"usertoken=" + main.token };
					wl.hq(url, keys, "utf-8");
				}
			});
		} catch (Throwable e) {
		}
	}

	public void loadNotify() {
		try {
			final v7lb v7lb1 = st.v7lb(R.id.v7lb1);
			final v7lb$UserAdapter adapter = v7lb1.v7lbspq(notifyitem.class,
					R.layout.notifyitem);
			gj.xc(new Thread() {
				@Override
				public void run() {
					String url = main.url + "ncapi.php?__nc=notificationList";
					String[] keys = new String[] { "username=" + main.user,
							"usertoken=" + main.token };
					String json = wl.hq(url, keys, "utf-8");
					java.lang.Object data = AesDecryptor.decrypt(json,
							main.securityKey, main.securityIv);
					if (zf.dy(data, null)) {
						return;
					}
					zf$json js = zf.json(data);
					org.json.JSONObject root = js.json;
					java.lang.Object code = js.hq(root, "code");
					// Rows and the Runnable below are produced only when code passes the
					// comparison with 200.
					if (zf.dy(code, 200)) {
						org.json.JSONArray items = js.dxlb(root, "data");
						final int count = js.cd(items);
						int max = count;
						while (max > 0) {
							max--;
							org.json.JSONObject item = js.dx(items, max);
							java.lang.Object id = js.hq(item, "id");
							java.lang.Object postId = js.hq(item, "post_id");
							java.lang.Object avatar = js.hq(item, "avatar");
							java.lang.Object nickname = js.hq(item,
									"nickname");
							java.lang.Object content = js.hq(item,
									"content");
							java.lang.Object time = js.hq(item, "time");
							java.lang.Object type = js.hq(item, "type");

							// Keys pair by position with the values: post_id under -2, avatar -3,
							// nickname -4, content -5, time -6, type -7. These are the keys
							// notifyitem reads back to fill and route each row.
							int[] firstList = { -1, -2, -3, -4, -5, -6, -7 };
							java.lang.Object[] values = { id,

							postId,

							avatar,

							nickname,

							content,

							time,

							type };
							adapter.j(firstList, values);
						}
						gj.jmxc(new Runnable() {
							@Override
							public void run() {
								// wb_empty is set in both branches, so it reflects only this load:
								// 0 entries give "visible", any other count "gone".
								if (count == 0) {
									st.wb(R.id.wb_empty)
											.kjd("visible");
								} else {
									st.wb(R.id.wb_empty)
											.kjd("gone");
								}
								adapter.sx();
								LinearLayoutManager layoutManager = new LinearLayoutManager(
										lei);

								v7lb1.st
										.setLayoutManager(layoutManager);
							}
						});
					}
				}
			});
		} catch (Throwable e) {
		}
	}

	private void onBackClick(android.view.View _view) {
		gj.gb();
	}

	private void _$_viewAutomaticSettingEvent() {
		_$_viewAutomaticSettingEvent(this, null);
	}

	@Override
	public void _$_viewAutomaticSettingEvent(final Activity _super,
			final View _invoke) {
		((ImageView) findViewById(_super, _invoke, R.id.tx1))
				.setOnClickListener(onBackClickListener);
		this.__layoutIsLoaded(_super, _invoke);
	}
}
