/*
 * Shows the user's saved items in one list under two tabs: loadFav fills it from the myFavorites
 * call with tz_list rows, and loadFavRes fills it from myFavRes with resitem rows. Each loader
 * gets its adapter first. Inside gj.xc it sends main.user and main.token through wl.hq, decrypts
 * the reply with main.securityKey and main.securityIv, and adds rows only when the code matches
 * 200. A gj.jmxc runnable then marks the tab, toggles wb_empty and calls adapter.sx. onCreate
 * shows the favorites tab first.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import i.app.iActivity;
import i.runlibrary.app.v.v7lb;
import i.runlibrary.app.v.v7lb$UserAdapter;
import i.runlibrary.app.zf$json;

import org.json.JSONArray;
import org.json.JSONObject;

public class fav extends iActivity {
	
	/**
	 * Both fields hold this same instance; lei is what the runnables give LinearLayoutManager and
	 * what the wiring call passes as the activity.
	 */
	public final fav lei = this;
	public final fav 类 = this;
	
	
	
	/**===========================接口-开始===========================*/
	
	public void loadFav() {
		// Any Throwable thrown in this block is discarded, so the method returns without a
		// message.
		try {
			v7lb recyclerList = st.v7lb(R.id.v7lb1);
			// The adapter is fetched before gj.xc and kept final, so the worker body adds rows to
			// the same instance that the later runnable refreshes with sx.
			final v7lb$UserAdapter adapter = recyclerList.v7lbspq(tz_list.class, R.layout.tz_list);
			
			gj.xc(new Thread() {
				@Override
				public void run() {
					String url = main.url + "ncapi.php?__nc=myFavorites";
					String[] data = new String[] { "username=" + main.user, "usertoken=" + main.token };
					String encryptedResponse = wl.hq(url, data, "utf-8");
					final Object responseJsonStr = AesDecryptor.decrypt(encryptedResponse, main.securityKey, main.securityIv);
					
					// A reply that zf.dy matches with null stops here, and the tabs, wb_empty and
					// list stay as they were.
					if (!zf.dy(responseJsonStr, null)) {
						zf$json json = zf.json(responseJsonStr);
						JSONObject jsonRoot = json.json;
						Object code = json.hq(jsonRoot, "code");
						
						// Any code other than 200 is dropped with no message.
						if (zf.dy(code, 200)) {
							JSONArray dataArr = json.dxlb(jsonRoot, "data");
							int count = json.cd(dataArr);
							final int total = count;
							// Walks from the last index down, so rows appear in reverse server
							// order: 3 items are read as indexes 2, 1, 0, and with 0 items the
							// loop is skipped and total stays 0.
							for (int i = count - 1; i > -1; i--) {
								JSONObject item = json.dx(dataArr, i);
								
								Object id = json.hq(item, "id");
								Object user_id = json.hq(item, "user_id");
								Object title = json.hq(item, "title");
								Object nickname = json.hq(item, "nickname");
								Object image1 = json.hq(item, "image1");
								Object like_count = json.hq(item, "like_count");
								Object avatar = json.hq(item, "avatar");
								Object image_count = json.hq(item, "image_count");
								Object title_url = json.hq(item, "title_url");
								
								Object avatar_frame_url = json.hq(item, "avatar_frame_url");
								Object title_text = json.hq(item, "title_text");
								
								Object section_info = json.hq(item, "section_info");
								Object icon_url = json.hq(section_info, "icon_url");
								Object name = json.hq(section_info, "name");
								
								
								// 添加一条列表项数据（负数 id 为不绑定控件的附加数据）
								int[] viewIds = new int[] { -1, -2, -3, R.id.wb1, R.id.wb2, R.id.tx2, R.id.tx4, R.id.wb4, -4, -5, -6, -7, -8 };
								// viewIds and values are parallel, with 13 entries each: title
								// goes to wb1, nickname to wb2, avatar to tx2, icon_url to tx4 and
								// name to wb4, and the other eight sit on negative ids. A new
								// field must be inserted at the same index in both arrays.
								Object[] values = new Object[] { id, user_id, image1, title, nickname, avatar, icon_url, name, like_count, image_count, title_url, avatar_frame_url, title_text };
								adapter.j(viewIds, values);
								
							}
							
							gj.jmxc(new Runnable() {
								@Override
								public void run() {
									// wb_tab1 gets #ff38d270 and wb_tab2 gets #ff999999 here, the
									// reverse of loadFavRes, which is how the open tab is marked.
									st.wb(R.id.wb_tab1).zfys("#ff38d270");
									st.wb(R.id.wb_tab2).zfys("#ff999999");
									
									if (total == 0) {
										st.wb(R.id.wb_empty).kjd("visible");
									}else {
										st.wb(R.id.wb_empty).kjd("gone");
									}
									
												
									// sx runs only after every row has been added, and each load
									// sets a new LinearLayoutManager on this activity.
									adapter.sx();
									LinearLayoutManager linearLayoutManager = new LinearLayoutManager(lei);
									recyclerList.st.setLayoutManager(linearLayoutManager);
								}
							});
						}
					}
				}
			});
		}catch (Throwable e) {}
	}
	
	
	/**
	 * Same flow as loadFav, but for the myFavRes call, with resitem rows and four values per item,
	 * all on negative ids -1 to -4 and none on a layout id.
	 */
	public void loadFavRes() {
		try {
			v7lb recyclerList = st.v7lb(R.id.v7lb1);
			final v7lb$UserAdapter adapter = recyclerList.v7lbspq(resitem.class, R.layout.resitem);
			
			gj.xc(new Thread() {
				@Override
				public void run() {
					String url = main.url + "ncapi.php?__nc=myFavRes";
					String[] data = new String[] { "username=" + main.user, "usertoken=" + main.token };
					String encryptedResponse = wl.hq(url, data, "utf-8");
					final Object responseJsonStr = AesDecryptor.decrypt(encryptedResponse, main.securityKey, main.securityIv);
					
					if (!zf.dy(responseJsonStr, null)) {
						zf$json json = zf.json(responseJsonStr);
						JSONObject jsonRoot = json.json;
						Object code = json.hq(jsonRoot, "code");
						
						if (zf.dy(code, 200)) {
							JSONArray dataArr = json.dxlb(jsonRoot, "data");
							int count = json.cd(dataArr);
							final int total = count;
							for (int i = count - 1; i > -1; i--) {
								JSONObject item = json.dx(dataArr, i);

								Object id = json.hq(item, "id");
								Object appname = json.hq(item, "appname");
								Object status = json.hq(item, "status");
								Object appicon = json.hq(item, "appicon");

								// 添加一条列表项数据（负数 id 为不绑定控件的附加数据）
								int[] viewIds = new int[] { -1, -2, -3, -4 };
								Object[] values = new Object[] { id, appname, status, appicon };
								adapter.j(viewIds, values);

							}
							
							gj.jmxc(new Runnable() {
								@Override
								public void run() {
									st.wb(R.id.wb_tab1).zfys("#ff999999");
									st.wb(R.id.wb_tab2).zfys("#ff38d270");
									
									if (total == 0) {
										st.wb(R.id.wb_empty).kjd("visible");
									}else {
										st.wb(R.id.wb_empty).kjd("gone");
									}
									
									adapter.sx();
									LinearLayoutManager linearLayoutManager = new LinearLayoutManager(lei);
									recyclerList.st.setLayoutManager(linearLayoutManager);
								}
							});
						}
					}
				}
			});
		}catch (Throwable e) {}
	}
	
	
	private void onBackClick(View _view) {
		//返回
		gj.gb();
	}
	
	/**
	 * Each tab click repeats the whole request, and nothing is kept between switches.
	 */
	private void onFavTabClick(View _view) {
		loadFav();
	}
	
	private void onFavResTabClick(View _view) {
		//资源
		loadFavRes();
	}
	
	
	/**===========================接口-结束===========================*/
	
	
	/**===========================事件-开始===========================*/
	
	@Override
	public void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		// The layout is set before the wiring call, which looks up tx1, wb_tab1 and wb_tab2 in it;
		// loadFav runs last so favorites is the first tab shown.
		setContentView(R.layout.fav);
				_$_viewAutomaticSettingEvent();
				//设置状态栏
				xt.pm().ztl("#ffffffff", 1);
				
				loadFav();

	}

	private View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View _view) {
			onBackClick(_view);
		}
	};
	
	private View.OnClickListener favTabListener = new View.OnClickListener() {
		@Override
		public void onClick(View _view) {
			onFavTabClick(_view);
		}
	};
	
	private View.OnClickListener favResTabListener = new View.OnClickListener() {
		@Override
		public void onClick(View _view) {
			onFavResTabClick(_view);
		}
	};
	
		
    private void _$_viewAutomaticSettingEvent() {
		_$_viewAutomaticSettingEvent(lei, null);
	}
	
	/**
	 * Attaches back to tx1, favorites to wb_tab1 and resources to wb_tab2. The ImageView and
	 * TextView casts must match R.layout.fav, and __layoutIsLoaded follows all three.
	 */
	@Override
	public void _$_viewAutomaticSettingEvent(final Activity activity, final View parentView) {
		((ImageView) findViewById(activity, parentView, R.id.tx1)).setOnClickListener(backListener);
		((TextView) findViewById(activity, parentView, R.id.wb_tab1)).setOnClickListener(favTabListener);
		((TextView) findViewById(activity, parentView, R.id.wb_tab2)).setOnClickListener(favResTabListener);
		__layoutIsLoaded(activity, parentView);
	}

	
	/**===========================事件-结束===========================*/

}
