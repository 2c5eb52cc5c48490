/*
 * Shows one page of the app list for index.flid in the activity's own v7lb1 list, with an
 * empty-state text. onCreate calls fl_lb(1); fl_lb sends the request from a Thread passed to gj.xc
 * and decrypts the reply with AesDecryptor using main.securityKey and main.securityIv. It then
 * adds one spq row per entry, and through gj.jmxc toggles wb_empty and calls spq.sx.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import i.app.iActivity;
import i.runlibrary.app.v.v7lb$UserAdapter;
import i.runlibrary.app.v.xdbj;
import i.runlibrary.app.zf$json;

import org.json.JSONArray;
import org.json.JSONObject;

public class fllb extends iActivity {
	public v7lb$UserAdapter spq = null;
	/**
	 * Never changed here, so the first request asks for page 1.
	 */
	public int page = 0;
	public final fllb lei = this;
	public final fllb 类 = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fllb);
		_$_viewAutomaticSettingEvent();

		xt.pm().ztl("#00000000", 1);
 
		xdbj xdbj = st.xdbj(R.id.xdbj1);
		if (!zf.dy(xdbj, null) && !zf.dy(main.ztl, null))
			xdbj.wbjsb(main.ztl);
		fl_lb(page+1);
	}

	public void fl_lb(final int page) {
		spq = st.v7lb(R.id.v7lb1).v7lbspq(xq_app.class, R.layout.xq_app);
		gj.xc(new Thread() {
			@Override
			public void run() {
				try {
					String url = main.url + "ncapi.php?__nc=newhotAppe";
					final String POST[] = { "sortOrder=desc", "limit=10",
							"page=" + page, "appsortid=" + index.flid };
					String hq = wl.hq(url, POST, "utf-8");
					// The reply is decrypted before parsing; if plain fails the zf.dy null check,
					// nothing further happens and wb_empty keeps its state.
					Object plain = AesDecryptor.decrypt(hq, main.securityKey, main.securityIv);
					if (!zf.dy(plain, null)) {
						zf$json jzf = zf.json(plain);
						JSONObject json = jzf.json;
						Object code = jzf.hq(json, "code");
						if (zf.dy(code, 200)) {
							JSONArray data = jzf.dxlb(json, "data");
							// Final so the Runnable below can read it.
							final int dcnt = jzf.cd(data);
							// 倒序遍历数据
							for (int i = dcnt - 1; i >= 0; i--) {
								json = jzf.dx(data, i);
								Object id = jzf.hq(json, "id");
								Object appname = jzf.hq(json, "appname");
								Object appicon = jzf.hq(json, "appicon");
								jzf.hq(json, "apphenfu");
								Object sortname = jzf.hq(json, "sortname");
								Object appstar = jzf.hq(json, "appstar");
								Object appbb = jzf.hq(json, "appbb");
								Object appdata = jzf.hq(json, "appdata");
								Object appmsg = jzf.hq(json, "appmsg");
								String apptag = "{\"apptag\":"
										+ jzf.hq(json, "apptag") + "}";
								JSONArray list = jzf.dxlb(json, "apptag");
								json = jzf.dx(list, 0);
								jzf.hq(json, "tag");
								Object Introductions = jzf.hq(
										zf.json(appmsg).json, "Introductions");
								// Same key-to-value pairing as in fl_sq.fl_lb; both arrays must
								// keep nine entries in the same order.
								spq.j(new int[] { -1, -2, -3,
										R.id.wb1, R.id.wb3, R.id.tx1,
										R.id.wb2, R.id.wb5, R.id.wb7 },
										new Object[] { id, appstar, apptag,
												appbb, appdata, appicon,
												appname, sortname,
												Introductions });
							}
							gj.jmxc(new Runnable() {
								@Override
								public void run() {
									// wb_empty only changes on a 200 reply: for 0 entries it
									// becomes visible, for 10 it is gone.
									if(dcnt==0){//无数据
										st.wb(R.id.wb_empty).kjd("visible");
									}else {
										st.wb(R.id.wb_empty).kjd("gone");
									}

									spq.sx();
								}
							});
						}
					}
				} catch (Throwable e) {
					// Errors from the request, decryption or parsing go to gj.ts, and wb_empty is
					// left unchanged on this path.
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

	private void _$_viewAutomaticSettingEvent() {
		_$_viewAutomaticSettingEvent(this, null);

	}

	@Override
	public void _$_viewAutomaticSettingEvent(Activity activity, View target) {

		__layoutIsLoaded(activity, target);
	}
}
