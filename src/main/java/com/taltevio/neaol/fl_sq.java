/*
 * Builds a four-page screen and fills a list on one of its pages from main.url. onCreate hands
 * hdct four page classes with matching layouts, keeps the returned views in ymgl and in the named
 * fields, links xg8 to hdct.st with four titles, then calls fl_lb for page 1. fl_lb sends the
 * request from a Thread passed to gj.xc, adds one spq row per returned entry, and calls spq.sx
 * once after the loop.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import i.app.iActivity;
import i.runlibrary.app.v.hdct;
import i.runlibrary.app.v.v7lb$UserAdapter;
import i.runlibrary.app.v.xdbj;
import i.runlibrary.app.zf$json;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.json.JSONArray;
import org.json.JSONObject;

import xg.db;

/**
 * Four-page screen. Each instance holds its own page views from hdct.jm.
 */
public class fl_sq extends iActivity {
	public hdct hdct;
	public MagicIndicator xg8;
	/**
	 * Page views in the order of the fragments array: index 0 fl_tg, 1 fl_rm, 2 fl_zx, 3 fl_gf.
	 */
	public View[] ymgl;
	public v7lb$UserAdapter spq = null;
	public Object fl_zx = null;
	public Object fl_rm = null;
	public Object fl_tg = null;
	public Object fl_gf = null;
	/**
	 * Never changed here, so onCreate asks for page 0 + 1 = 1; fl_lb's parameter shadows this
	 * field.
	 */
	public int page = 0;
	public final fl_sq lei = this;
	public final fl_sq 类 = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fl_sq);
		_$_viewAutomaticSettingEvent();

		xt.pm().ztl("#00000000", 1);
		hdct = st.hdct(R.id.hdct1);
		xdbj xdbj = st.xdbj(R.id.xdbj1);
		if (!zf.dy(xdbj, null) && !zf.dy(main.ztl, null))
			xdbj.wbjsb(main.ztl);
 		// fragments, layouts and titles line up by index, so moving or adding a page means
 		// changing all three together.
 		Class<?>[] fragments = new Class<?>[] { fl_tg.class, fl_rm.class, fl_zx.class, fl_gf.class };
        int[] layouts = new int[] {R.layout.fl_tg, R.layout.fl_rm, R.layout.fl_zx, R.layout.fl_gf };
		ymgl = hdct.jm(fragments, layouts);
		fl_tg = ymgl[0];
		fl_rm = ymgl[1];
		fl_zx = ymgl[2];
		fl_gf = ymgl[3];
		xg8 = (MagicIndicator) st.st(R.id.v1);
		String[] titles = new String[] { "推广", "热门", "最新", "高分" };
		db.xg8(xg8, hdct.st, titles, this);
		hdct.zsjm(2);
		fl_lb(page+1);
	}

	public void fl_lb(final int page) {
		if (!zf.dy(fl_zx, null)) {
			// Each call replaces spq with a new adapter, bound to v7lb1 looked up against the
			// fl_zx page view rather than the activity.
			spq = st.v7lb(fl_zx, R.id.v7lb1).v7lbspq(xq_app.class,
					R.layout.xq_app);
			gj.xc(new Thread() {
				@Override
				public void run() {
					try {
						String url = main.url + "ncapi.php?__nc=newhotAppe";
						final String POST[] = { "sortOrder=desc", "limit=10",
								"page=" + page, "appsortid=" + index.flid };
						String hq = wl.hq(url, POST, "utf-8");
						if (!zf.dy(hq, null)) {
							zf$json jzf = zf.json(hq);
							JSONObject json = jzf.json;
							Object code = jzf.hq(json, "code");
							if (zf.dy(code, 200)) {
								JSONArray data = jzf.dxlb(json, "data");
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
									// Keys and values pair by position: -1 id, -2 appstar, -3
									// apptag, then wb1 appbb, wb3 appdata, tx1 appicon, wb2
									// appname, wb5 sortname, wb7 Introductions.
									spq.j(new int[] { -1, -2, -3,
											R.id.wb1, R.id.wb3, R.id.tx1,
											R.id.wb2, R.id.wb5, R.id.wb7 },
											new Object[] { id, appstar, apptag,
													appbb, appdata, appicon,
													appname, sortname,
													Introductions });
								}
								// Runs once after all rows are added; a non-200 code or a failed
								// check on hq skips it entirely.
								gj.jmxc(new Runnable() {
									@Override
									public void run() {
										spq.sx();
									}
								});
							}
						}
					} catch (Throwable e) {
						// Any Throwable from the request or parsing ends the loop early and goes
						// to gj.ts, so spq.sx is not reached.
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
	}

	private void _$_viewAutomaticSettingEvent() {
		_$_viewAutomaticSettingEvent(this, null);

	}

	@Override
	public void _$_viewAutomaticSettingEvent(Activity activity, View target) {

		__layoutIsLoaded(activity, target);
	}
}
