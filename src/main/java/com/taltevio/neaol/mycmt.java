/*
 * Lists the signed-in user's comments: onCreate sets the layout and status bar, hooks the back
 * listener onto tx1 through _$_viewAutomaticSettingEvent, then calls loadMy. loadMy posts the
 * username and token, passes the reply through AesDecryptor, fills the adapter row by row inside
 * the Thread handed to gj.xc, and makes the view changes inside the Runnable handed to gj.jmxc.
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

/**
 * Shows the current user's comments from the myComments endpoint, one tz_list row per comment
 * (the comment, the post's title and cover, the time); a row opens its post. tx1 is the back button.
 */
public class mycmt extends iActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mycmt);
		_$_viewAutomaticSettingEvent();
		xt.pm().ztl("#ffffffff", 1);
		loadMy();
	}

	private View.OnClickListener onBackClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View _v) {
			onBackClick(_v);
		}
	};

	/**
	 * Both fields point at this activity; the Runnable in loadMy uses lei as its Context, since
	 * this inside it is the Runnable itself.
	 */
	public final mycmt lei = this;
	public final mycmt 类 = this;

	public void loadMy() {
		try {
			final v7lb v7lb1 = st.v7lb(R.id.v7lb1);
			final v7lb$UserAdapter adapter = v7lb1.v7lbspq(tz_list.class,
					R.layout.tz_list);
			gj.xc(new Thread() {
				@Override
				public void run() {
					String url = main.url + "ncapi.php?__nc=myComments";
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
					if (zf.dy(code, 200)) {
						org.json.JSONArray items = js.dxlb(root, "data");
						final int count = js.cd(items);
						int max = count;
						// The loop walks the array backwards: with 3 items max goes 2, 1, 0, so
						// the rows appear in the reverse of the reply's order.
						while (max > 0) {
							max--;
							org.json.JSONObject item = js.dx(items, max);
							java.lang.Object postId = js.hq(item, "post_id");
							java.lang.Object content = js.hq(item, "content");
							java.lang.Object title = js.hq(item, "title");
							java.lang.Object imageUrl = js.hq(item, "image1");
							java.lang.Object time = js.hq(item, "time");
							// -1 holds the post id that tz_list opens; -3 the cover, -5 "0" hides
							// the like badge, -6/-7 "" hide the small images, -8 the time.
							int[] firstList = { -1, -3, R.id.wb1, R.id.wb4, -4, -5, -6, -7, -8 };
							// Each value sits at the same index as its target in firstList, nine
							// pairs in all; the title is wrapped as 评论于《title》.
							java.lang.Object[] values = { postId, imageUrl, content,
									"评论于《" + title + "》", "", "0", "", "", time };
							adapter.j(firstList, values);
						}
						gj.jmxc(new Runnable() {
							@Override
							public void run() {
								// count is final so this Runnable can read it; an empty array
								// shows wb_empty instead of rows.
								if (count == 0) {
									st.wb(R.id.wb_empty).kjd("visible");
								} else {
									st.wb(R.id.wb_empty).kjd("gone");
								}
								adapter.sx();
								LinearLayoutManager layoutManager = new LinearLayoutManager(
										lei);
								v7lb1.st.setLayoutManager(layoutManager);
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
		// Passes this activity and a null invoke view to the two-argument form, which looks up tx1
		// with them.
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
