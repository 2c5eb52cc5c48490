/*
 * Requests the myPosts action of ncapi.php under main.url with main.user and main.token, passes
 * the reply to AesDecryptor.decrypt with main.securityKey and main.securityIv, and turns each
 * entry of its data array into a tz_list row. onCreate sets the layout, attaches the back listener
 * through _$_viewAutomaticSettingEvent, then calls loadMy. loadMy builds the adapter before
 * handing a Thread to gj.xc. That Thread fetches, parses and adds rows, then hands gj.jmxc a
 * Runnable that sets wb_empty, calls adapter.sx and attaches the layout manager.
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

public class myposts extends iActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.myposts);
		_$_viewAutomaticSettingEvent();
		xt.pm().ztl("#ffffffff", 1);
		loadMy();
	}

	/**
	 * Built by a field initializer, so it already exists when onCreate reaches
	 * _$_viewAutomaticSettingEvent and attaches it.
	 */
	private View.OnClickListener onBackClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View _v) {
			onBackClick(_v);
		}
	};
	
	/**
	 * Lets the anonymous Runnable in loadMy reach the activity, since this inside the Runnable
	 * refers to the Runnable; it is the context given to LinearLayoutManager.
	 */
	public final myposts lei = this;
	public final myposts 类 = this;

	public void loadMy() {
		try {
			// The list and adapter are final so the anonymous Thread and Runnable below can
			// capture them.
			final v7lb v7lb1 = st.v7lb(R.id.v7lb1);
			final v7lb$UserAdapter adapter = v7lb1.v7lbspq(tz_list.class,
					R.layout.tz_list);
			gj.xc(new Thread() {
				@Override
				public void run() {
					String url = main.url + "ncapi.php?__nc=myPosts";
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
					// Only this branch adds rows and posts the Runnable, so any other code leaves
					// the list and wb_empty as they were.
					if (zf.dy(code, 200)) {
						org.json.JSONArray items = js.dxlb(root, "data");
						final int count = js.cd(items);
						int max = count;
						// Entries are added from the last one to the first.
						while (max > 0) {
							// The counter is decremented before the read, so the index stays in
							// range: with count 3 the entries read are 2, 1 and then 0.
							max--;
							org.json.JSONObject item = js.dx(items, max);
							java.lang.Object id = js.hq(item, "id");
							java.lang.Object userId = js.hq(item, "user_id");
							java.lang.Object title = js.hq(item, "title");
							java.lang.Object status = js.hq(item, "status");
							// A status of "0" puts a literal prefix in front of the title stored
							// for the row.
							if (zf.dy(status, "0")) {
								title = "【审核中】" + title;
							}
							java.lang.Object userName = js.hq(item,
									"nickname");
							java.lang.Object imageUrl = js.hq(item,
									"image1");
							java.lang.Object supportCount = js.hq(item,
									"like_count");
							java.lang.Object avatarUrl = js.hq(item,
									"avatar");
							java.lang.Object imageCount = js.hq(item,
									"image_count");
							java.lang.Object titleUrl = js.hq(item,
									"title_url");
							java.lang.Object avatarFrameUrl = js.hq(item,
									"avatar_frame_url");
							java.lang.Object titleText = js.hq(item,
									"title_text");
							java.lang.Object sectionInfo = js.hq(item,
									"section_info");
							// icon_url and name are read from the nested section_info object, not
							// from the entry itself.
							java.lang.Object sectionIcon = js.hq(
									sectionInfo, "icon_url");
							java.lang.Object sectionName = js.hq(
									sectionInfo, "name");
							// Keys pair with values by position: title goes under R.id.wb1,
							// nickname under R.id.wb2, avatar under R.id.tx2, section icon and
							// name under R.id.tx4 and R.id.wb4, and the rest under negative keys;
							// both arrays hold 13 entries and must stay in the same order.
							int[] firstList = { -1, -2, -3, R.id.wb1, R.id.wb2,
									R.id.tx2, R.id.tx4, R.id.wb4, -4, -5, -6,
									-7, -8 };
							java.lang.Object[] values = { id,

							userId,

							imageUrl,

							title,

							userName,

							avatarUrl,

							sectionIcon,

							sectionName,

							supportCount,

							imageCount,

							titleUrl,

							avatarFrameUrl,

							titleText

							};
							adapter.j(firstList, values);
						}
						gj.jmxc(new Runnable() {
							@Override
							public void run() {
								if (count == 0) {
									st.wb(R.id.wb_empty).kjd(
											"visible");
								}else{
									st.wb(R.id.wb_empty).kjd("gone");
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
