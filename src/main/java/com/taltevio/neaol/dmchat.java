/*
 * Shows the messages exchanged with one peer, whose id comes from index.dm_peer, which dmitem sets
 * before passing "dmchat" to gj.tz. loadMsg posts username, token and peer_id to the dmList
 * endpoint, adds one chatitem row per entry of data.list, then shows or hides wb_empty and scrolls
 * to the last row. sendMsg posts the typed text to dmSend; on code 200 it clears the input box and
 * calls loadMsg again, otherwise it passes the server's msg to gj.ts. Both requests run replies
 * through AesDecryptor.decrypt with main.securityKey and main.securityIv.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import i.app.iActivity;
import i.runlibrary.app.v.v7lb;
import i.runlibrary.app.v.v7lb$UserAdapter;
import i.runlibrary.app.zf;
import i.runlibrary.app.zf$json;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 私信聊天页面
 */
public class dmchat extends iActivity {
	
	private View.OnClickListener onSendClickListener = new View.OnClickListener() {

		                  @Override
		                  public void onClick(View view) {
			                  onSendClick(view);
		                  }
	};
	
	private View.OnClickListener onBackClickListener = new View.OnClickListener() {

		                  @Override
		                  public void onClick(View view) {
			                  onBackClick(view);
		                  }
	};
	
	/**
	 * Gives the Runnables inside loadMsg the activity as Context; a bare this there would be the
	 * Runnable.
	 */
	public final dmchat lei = this;
	public final dmchat 类 = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dmchat);
		_$_viewAutomaticSettingEvent();
		xt.pm().ztl("#ffffffff", 1);
		loadMsg();
	}
	
	public void loadMsg() {
		try {
			// Read once before the thread starts, so the request uses the peer that was current
			// when loadMsg was called.
			final Object peer = index.dm_peer;
			v7lb v7lb1 = st.v7lb(R.id.v7lb1);
			final v7lb$UserAdapter spq_v7lb1 = v7lb1.v7lbspq(chatitem.class, R.layout.chatitem);

			gj.xc(new Thread() {
				public void run() {
					final String url = main.url + "ncapi.php?__nc=dmList";
					final String[] param = new String[] {
						"username=" + main.user,
						"usertoken=" + main.token,
						"peer_id=" + peer,
						};
					Object res = AesDecryptor.decrypt(wl.hq(url, param, "utf-8"), main.securityKey, main.securityIv);
					if (zf.dy(res, null)) {
						return;
					}
					zf$json json = zf.json(res);
					JSONObject res_json = json.json;

					Object code = json.hq(res_json, "code");


					if (zf.dy(code, 200)) {
						
						Object data = json.hq(res_json, "data");
						// Unlike the dmChats reply, the entries sit one level down, under
						// data.list, not directly under data.
						JSONArray jsonarray = json.dxlb(data, "list");

						final int count = json.cd(jsonarray);
						int remaining = count;
						// Visits entries from the last index down to 0, for example 2, 1, 0 for
						// three entries; count stays final for the Runnable.
						while (remaining > 0) {
							remaining -= 1;
							JSONObject item = json.dx(jsonarray, remaining);

							Object id = json.hq(item, "id");
							Object user_id = json.hq(item, "user_id");
							Object nickname = json.hq(item, "nickname");
							Object content = json.hq(item, "content");
							Object avatar = json.hq(item, "avatar");
							Object time = json.hq(item, "time");



							// Keys -1 to -6 hold id, user_id, nickname, content, avatar and time
							// in that order.
							spq_v7lb1.j(new int[]{
							                            -1,
							                            -2,
							                            -3,
							                            -4,
							                            -5,
							                            -6,
							                            }, new Object[]{
							                            id,
							                            user_id,
							                            nickname,
							                            content,
							                            avatar,
							                            time,
							                            });
						}
						
						gj.jmxc(new Runnable() {
							@Override
								public void run() {
								// wb_empty is set both ways because loadMsg also reruns after each
								// successful send, so an earlier empty state must be cleared.
								if (count == 0)st.wb(R.id.wb_empty).kjd("visible");
								else st.wb(R.id.wb_empty).kjd("gone");
								spq_v7lb1.sx();
								android.support.v7.widget.LinearLayoutManager lm = new android.support.v7.widget.LinearLayoutManager(lei);
								v7lb1.st.setLayoutManager(lm);
								// Targets the final adapter position, for example position 4 when
								// there are five rows.
								v7lb1.st.scrollToPosition(spq_v7lb1.getItemCount() - 1);
								
							}});
					}

				}
			});
		}
		catch (Throwable e) {}
	}
	
	public void sendMsg() {
		final String content = st.bjk(R.id.bjk1).zf();
		// Text and peer are captured before the thread, so later edits to the box or to
		// index.dm_peer do not change this request.
		final Object peer = index.dm_peer;
		// An empty box sends nothing; the prompt string goes to gj.ts and no request is made.
		if (zf.dy(content, "")) {
			gj.ts("请输入内容");
			return;
		}
		gj.xc(new Thread() {
			public void run() {
				final String url = main.url + "ncapi.php?__nc=dmSend";
				final String[] param = new String[] {
					"username=" + main.user,
					"usertoken=" + main.token,
					"peer_id=" + peer,
					"type=text",
					"content=" + content,
					};
				Object res = AesDecryptor.decrypt(wl.hq(url, param, "utf-8"), main.securityKey, main.securityIv);
				if (zf.dy(res, null)) {
					return;
				}
				zf$json json = zf.json(res);
				JSONObject res_json = json.json;

				Object code = json.hq(res_json, "code");


				if (zf.dy(code, 200)) {
					gj.jmxc(new Runnable() {
						@Override
							public void run() {
							st.bjk(R.id.bjk1).zf("");
						}});
					// Runs after the clearing Runnable is handed over, so the conversation is
					// requested again from dmList.
					loadMsg();
				} else {
					final Object msg = json.hq(res_json, "msg");
					gj.jmxc(new Runnable() {
						@Override
							public void run() {
							gj.ts(msg);
						}});
				}
			}
		});
	}

	/////////////////////////////////////////
	// 下列代码请勿修改
	/////////////////////////////////////////
	
	private void onBackClick(View view) {
		gj.gb();
	}

	private void onSendClick(View view) {
		sendMsg();
	}

	private void _$_viewAutomaticSettingEvent() {
		_$_viewAutomaticSettingEvent(dmchat.this, null);
	}

	@Override
	public void _$_viewAutomaticSettingEvent(Activity _self, View result) {

		ImageView tx1 = (ImageView) findViewById(_self, result, R.id.tx1);
		tx1.setOnClickListener(onBackClickListener);
		TextView wb2 = (TextView) findViewById(_self, result, R.id.wb2);
		wb2.setOnClickListener(onSendClickListener);
		__layoutIsLoaded(_self, result);
	}

}
