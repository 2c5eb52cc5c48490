/*
 * Shows one forum section: a header with the section's details, and a five-tab pager whose first
 * tab lists the section's posts. onCreate builds the pager and its indicator, then calls
 * plateDetails for the header and Post for the first page of posts, both keyed by index.id_sq.
 * Each of the two network methods does its request inside a Thread handed to gj.xc and passes view
 * updates back as Runnables through gj.jmxc. Responses go through AesDecryptor.decrypt with
 * main.securityKey and main.securityIv and are used only when the "code" value matches 200 under
 * zf.dy. It relies on main.url, main.user and main.ztl, which main sets up.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import i.app.iActivity;
import i.runlibrary.app.v.hdct;
import i.runlibrary.app.v.v7lb$UserAdapter;
import i.runlibrary.app.v.xxbj;
import i.runlibrary.app.zf$json;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.json.JSONArray;
import org.json.JSONObject;

import xg.db;

public class lunsq extends iActivity {
	
    public hdct hdct3;
	public MagicIndicator xg0ss;
	/**
	 * Holds the five page views returned by hdct3.jm in tab order; each one is also copied into
	 * one of the Object fields below.
	 */
	public View[] ymgl3;
	
	/**
	 * Zero-based counter: onCreate asks for page + 1, so the first request sends page=1.
	 */
	public int page = 0;
	
	public Object defaultPage = null;
	public Object hotPage = null;
	public Object replyPage = null;
	public Object essencePage = null;
	public Object followPage = null;
	private View.OnClickListener backClickListener =new View.OnClickListener() {
			@Override
			public void onClick(View view) {
					onBackClick(view);
				}
			};
	
	public final lunsq lei = this;
	
	public final lunsq 类 = this;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		    int resId = R.layout.lunsq;
        setContentView(resId);
		_$_viewAutomaticSettingEvent();
		
		xt.pm().ztl("#00000000", 1);
		// xxbj21 is shown here and set to gone by plateDetails on both its success path and its
		// fallback path.
		st.xxbj(R.id.xxbj21).kjd("visible");
		
		// main.ztl is captured in main.onCreate; the xdbj3 call is skipped when zf.dy(main.ztl,
		// null) holds.
		if (!zf.dy(main.ztl,null)) {
				st.xdbj(R.id.xdbj3).wbjsb(main.ztl);
		}
		
		hdct3 = st.hdct(R.id.hdct1);
		// The class array and the layout array pair up by index, and that order fixes which tab
		// each page becomes.
		ymgl3 = hdct3.jm(new Class[]{sqlm.class,sqlm.class,sqlm.class,sqlm.class,sqlm.class}, new int[]{R.layout.sqlm,R.layout.sqlm,R.layout.sqlm,R.layout.sqlm,R.layout.sqlm});
		defaultPage = ymgl3[0];
		hotPage = ymgl3[1];
		replyPage = ymgl3[2];
		essencePage = ymgl3[3];
		followPage = ymgl3[4];
		
		xg0ss = (MagicIndicator) st.st(R.id.v1);
		// The labels (default, hot, reply, essence, follow) line up by index with ymgl3 and with
		// the page fields above.
		db.xg0ss(xg0ss,hdct3.st,new String[]{"默认", "热门", "回复", "精华", "关注"}, this);
		plateDetails(index.id_sq);
		// Only the default tab gets posts here.
		Post(page + 1);

	}
	/**
	 * Fetches the section's details for id together with main.user. On a 200 reply it posts one
	 * Runnable that fills the header views and tints tx6 with the icon's dominant color. Some
	 * fields are read without being kept.
	 */
	public void plateDetails(final Object id) {
        gj.xc(new Thread() {
				@Override
				public void run() {
						final Object plain = AesDecryptor.decrypt(wl.hq(main.url + "ncapi.php?__nc=getSectionDetail", new String[]{"section_id=" + id, "user_id=" + main.user}, "utf-8"),main.securityKey,main.securityIv);
						if (!(zf.dy(plain,null))) {
								zf$json json = zf.json(plain);
								JSONObject root = json.json;
								Object code = json.hq(root, "code");
								if (zf.dy(code, 200)) {
										Object data = json.hq(root, "data");
										json.hq(data,"id");
										json.hq(data,"user_id");
										final Object name = json.hq(data,"name");
										final Object description = json.hq(data,"description");
										// Kept as a String because the same value feeds both the
										// tx7 image and the color extraction.
										final String icon = String.valueOf(json.hq(data,"icon_url"));
										final Object background_url = json.hq(data,"background_url");
										final Object total_follows = json.hq(data,"total_follows");
										final Object total_posts = json.hq(data,"total_posts");
										json.hq(data,"is_followed");
										json.hq(data,"sub_category_names");
										json.hq(data,"sub_category_ids");
										gj.jmxc(new Runnable() {
												@Override
												public void run() {
														st.xxbj(R.id.xxbj13);
														st.tx(R.id.tx7).tx(icon);
														st.wb(R.id.wb1).zf(name);
														st.tx(R.id.tx4).tx(background_url);
														st.wb(R.id.wb2).zf(total_follows);
														st.wb(R.id.wb5).zf(total_posts);
														st.wb(R.id.wb10).zf(description);
														try {
																ImageColorExtractor.getColorInfo(icon, new ImageColorExtractor.ColorCallback(){
																		@Override
																		public void onColorRetrieved(int dominantColor){
																				if(dominantColor!=-1){
																						final String color=ColorConverter.convertColora(dominantColor);
																						ImageView tx6=(ImageView)lunsq.this.findViewById(R.id.tx6);
																						tx6.setColorFilter(Color.parseColor(color));
																				}else{gj.ts("Color extraction failed");
																		}
																}
														});} catch (Throwable e) {}
														st.xxbj(R.id.xxbj21).kjd("gone");

												}
										});
										// Returning here stops the fallback Runnable below from
										// being posted as well.
										return;
								}
						}
						// Reached when decryption gives a null match or the code is not 200.
						gj.jmxc(new Runnable() {
								@Override
								public void run() {
										st.xxbj(R.id.xxbj21).kjd("gone");
								}
						});
				}
		});
	}

	/**
	 * Loads one page of posts for index.id_sq into the list in the default tab. It adds one
	 * adapter row per item, then refreshes the list once with spq.sx.
	 */
	public void Post(final int page) {
        // The adapter is created before the Thread starts, and the Thread captures it.
        final v7lb$UserAdapter spq = st.v7lb(defaultPage,R.id.v7lb1).v7lbspq(tzlb.class, R.layout.tzlb);
		gj.xc(new Thread() {
				@Override
				public void run() {
						try {
								final String raw = wl.hq(main.url + "ncapi.php?__nc=getPostsBySection", new String[]{"section_id=" + index.id_sq, "page=" + page}, "utf-8");
								
								final Object dec = AesDecryptor.decrypt(raw,main.securityKey,main.securityIv);
								if (!zf.dy(dec, null)) {
										zf$json json = zf.json(dec);
										JSONObject root = json.json;
										Object code = json.hq(root, "code");
										if (zf.dy(code, 200)) {
												JSONArray msg = json.dxlb(root, "msg");
												int l = json.cd(msg);
												// keys and values hold 22 entries each and pair by
												// index. For example, R.id.wb1 pairs with nickname
												// and R.id.wb4 pairs with s_name.
												int[] keys = new int[]{-11,-12,-13,-14,-15,-1,-2,-3,-4,-5,-6,-7,-8,-9,-10, R.id.wb1, R.id.tx1, R.id.wb2, R.id.wb3, R.id.wb10, R.id.tx12, R.id.wb4};
												// Walks msg from last to first. With 3 items, l
												// becomes 2, 1 and then 0, so the item at index 2 is
												// added first.
												while (l > 0) {
														--l;
														JSONObject item = json.dx(msg, l);
														Object id = json.hq(item, "id");
														Object nickname = json.hq(item, "nickname");
														Object user_id = json.hq(item, "user_id");
														Object title = json.hq(item, "title");
														Object content = json.hq(item, "content");
														Object image1 = json.hq(item, "image1");
														Object image2 = json.hq(item, "image2");
														Object image3 = json.hq(item, "image3");
														Object like_count = json.hq(item, "like_count");
														Object avatar = json.hq(item, "avatar");
														Object level = json.hq(item, "level");
														Object views = json.hq(item, "views");
														Object comment_count = json.hq(item, "comment_count");
														json.hq(item, "collection_count");
														Object create_time = json.hq(item, "create_time");
														Object title_text = json.hq(item, "title_text");
														Object avatar_frame_url = json.hq(item, "avatar_frame_url");
														Object title_url = json.hq(item, "title_url");
														Object badge_url = json.hq(item, "badge_url");
														Object sex = json.hq(item, "sex");
														Object image_count = json.hq(item, "image_count");
														Object section_info = json.hq(item, "section_info");
														Object icon_url = json.hq(section_info,"icon_url");
														Object s_name = json.hq(section_info,"name");
														Object[] values = new Object[]{avatar_frame_url, title_url, badge_url, title_text, sex, id, user_id, image1, image2, image3, level, views, comment_count, like_count, image_count, nickname, avatar, create_time, title, content, icon_url, s_name};
														spq.j(keys,values);
												}
												gj.jmxc(new Runnable() {
														@Override
														public void run() {
																spq.sx();
														}
												});
												return;
										}
								}
						} catch (Throwable e) {}
						gj.jmxc(new Runnable() {
								@Override
								public void run() {
										gj.ts("请检查网络连接");
								}
						});
				}
		});
	}

	@Override
	public void __layoutIsLoaded(Activity $,View loupe) {
        // 顶部两角为圆角的白色背景
        LinearLayout ll = ((xxbj)st.xxbj(R.id.xxbj20)).st;

        // The outer radii come in x,y pairs for the top-left, top-right, bottom-right and
        // bottom-left corners, so only the top two corners get a 45 px radius. The null inset
        // means the shape has no inner cutout.
        RoundRectShape roundRectShape = new RoundRectShape(new float[] { 45,45,45, 45,0, 0, 0, 0 }, null,
                                                           null); 
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        // 只有圆角矩，而无框
        shapeDrawable.getPaint().setColor(Color.WHITE);   
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);

        ll.setBackgroundDrawable(shapeDrawable);
	}
	
 	/**
 	 * Wired to tx8 through backClickListener.
 	 */
 	private void onBackClick(View _view) {
		gj.gb();
	}
	
    private void _$_viewAutomaticSettingEvent() {
		this._$_viewAutomaticSettingEvent(this, null);
	}
	
	@Override
	public void _$_viewAutomaticSettingEvent(final Activity $,final android.view.View m) {
		((ImageView)findViewById($,m,R.id.tx8)).setOnClickListener(backClickListener);
		// Called after the tx8 listener is attached, once onCreate has set the content view, so
		// xxbj20 can be found.
		__layoutIsLoaded($, m);
	}
}
