/*
 * Requests the myResources action with main.user and main.token, decrypts the reply with
 * main.securityKey and main.securityIv, and adds one resitem row per data entry, from the last
 * entry to the first. onCreate attaches the back listener to tx1 and then calls loadMyRes.
 * loadMyRes builds the adapter before passing a fetching Thread to gj.xc. That Thread ends by
 * handing gj.jmxc a Runnable that calls adapter.sx and sets the layout manager.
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

public class myres extends iActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.myres);
		_$_viewAutomaticSettingEvent();
		xt.pm().ztl("#ffffffff", 1);
		loadMyRes();
	}

	private View.OnClickListener onBackClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View _v) {
			onBackClick(_v);
		}
	};
	
	/**
	 * Gives the Runnable in loadMyRes the activity, rather than itself, as the LinearLayoutManager
	 * context.
	 */
	public final myres lei = this;
	public final myres 类 = this;

	public void loadMyRes() {
		try {
			final v7lb v7lb1 = st.v7lb(R.id.v7lb1);
			final v7lb$UserAdapter adapter = v7lb1.v7lbspq(resitem.class,
					R.layout.resitem);
			gj.xc(new Thread() {
				@Override
				public void run() {
					String url = main.url + "ncapi.php?__nc=myResources";
					String[] keys = new String[] { "username=" + main.user,
							"usertoken=" + main.token };
					String json = wl.hq(url, keys, "utf-8");
					java.lang.Object data = AesDecryptor.decrypt(json,
							main.securityKey, main.securityIv);
					if (zf.dy(data, null)) {
						return;
					}
					zf$json json1 = zf.json(data);
					org.json.JSONObject data1 = json1.json;
					java.lang.Object code = json1.hq(data1, "code");
					// Rows are added only when code passes the comparison with 200; otherwise the
					// Runnable is never created and wb9 is untouched.
					if (zf.dy(code, 200)) {
						org.json.JSONArray data2 = json1.dxlb(data1, "data");
						final int count = json1.cd(data2);
						int i = count;
						while (i > 0) {
							i--;
							org.json.JSONObject $json = json1.dx(data2, i);
							java.lang.Object id = json1.hq($json, "id");
							java.lang.Object appname = json1.hq($json,
									"appname");
							java.lang.Object status = json1.hq($json, "status");
							java.lang.Object appicon = json1.hq($json,
									"appicon");

							// Keys -1 to -4 pair by position with id, appname, status and appicon;
							// with count 2 the loop adds entry 1 and then entry 0.
							int[] columns = { -1, -2, -3, -4 };
							java.lang.Object[] values = { id,

							appname,

							status,

							appicon };
							adapter.j(columns, values);
						}
						gj.jmxc(new Runnable() {
							@Override
							public void run() {
								// Only an empty result touches wb9; any other count leaves wb9 as
								// the layout set it.
								if (count == 0) {
									st.wb(R.id.wb9)
											.kjd("visible");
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
	public void _$_viewAutomaticSettingEvent(final Activity activity,
			final View view) {
		((ImageView) findViewById(activity, view, R.id.tx1))
				.setOnClickListener(onBackClickListener);
		this.__layoutIsLoaded(activity, view);
	}
}
