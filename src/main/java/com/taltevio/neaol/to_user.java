/*
 * Shows a profile page for the account in main.to_user, as seen by main.user, with a collapsing
 * header and four tabbed pages built by hdct from guanyu, dongtai, youxi and anli. onCreate first
 * binds the click and scroll listeners and prepares the header views. It then starts four loaders
 * (me, ldDong, Authentication and wo_yx). Each loader runs its HTTP request inside a Thread handed
 * to gj.xc and passes its view updates in a Runnable to gj.jmxc. Replies from ncapi.php are
 * decrypted with AesDecryptor using main.securityKey and main.securityIv, and their data is used
 * only when the JSON "code" matches 200 under zf.dy. State reaches other screens through static
 * fields: tuid is filled from the loaded profile and later copied to index.dm_peer, and the
 * profile response text is stored in index.me.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;

import i.app.iActivity;
import i.runlibrary.app.v.hdct;
import i.runlibrary.app.v.tx;
import i.runlibrary.app.v.v7lb;
import i.runlibrary.app.v.v7lb$UserAdapter;
import i.runlibrary.app.v.xxbj;
import i.runlibrary.app.zf$json;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.json.JSONArray;
import org.json.JSONObject;

import xg.db;

/**
 * The static fields hdct, xg0, ymgl and tuid are shared by every instance, and onCreate and me()
 * overwrite them, so they hold whatever the most recently created page wrote.
 */
public class to_user extends iActivity {

	public static hdct hdct; // 页面管理工具类
	public static MagicIndicator xg0; // 标签指示器
	/**
	 * Stays empty until me() parses a profile with code 200, so onMessageClick hands an empty peer
	 * to the chat page if it is tapped before then.
	 */
	public static String tuid = "";

	// 明确声明 4 个 Fragment 页面对应的 View
	public Object gy = null; // ymgl[0] - 关于
	public Object dt = null; // ymgl[1] - 动态
	public Object yx = null; // ymgl[2] - 游戏
	public Object anl = null; // ymgl[3] - 安利
	/**
	 * Filled from hdct.jm in the same order as pageClasses, layoutIds and tabTitles; gy, dt, yx
	 * and anl alias entries 0 to 3, so the loaders depend on that order.
	 */
	public static View[] ymgl;


	/**
	 * Registered on yylbj1 in _$_viewAutomaticSettingEvent; every change of the header's collapse
	 * offset recolours the icons and recomputes the alpha of the title bar.
	 */
	private AppBarLayout.OnOffsetChangedListener offsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
		@Override
		public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
			handleOffsetChanged(appBarLayout, verticalOffset);
		}
	};

	/**
	 * This listener and the four below it only forward to private handlers, and each is bound to
	 * its view id in _$_viewAutomaticSettingEvent (verify to xxbj20, follow to xxbj19, message to
	 * xxbjm, edit profile to xxbj18, back to tx12).
	 */
	private View.OnClickListener verifyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onVerifyClick(v);
		}
	};

	private View.OnClickListener followClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onFollowClick(v);
		}
	};

	private View.OnClickListener messageClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onMessageClick(v);
		}
	};

	private View.OnClickListener editProfileClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onEditProfileClick(v);
		}
	};

	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackClick(v);
		}
	};



	/**
	 * Both lei and 类 hold this activity so that anonymous Thread and Runnable bodies can pass it
	 * to LinearLayoutManager and Glide.with, because inside those bodies `this` is the inner
	 * object.
	 */
	public final to_user lei = this;
	public final to_user 类 = this;

	/**
	 * setContentView must run before the listener binding and every lookup by id. The loaders come
	 * last because they read gy and dt, which are set only after hdct.jm returns.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.to_user);
		_$_viewAutomaticSettingEvent();
		// 设置状态栏颜色
		xt.pm().ztl("#00000000", 1);
		// xxbj24 is shown here and hidden again at the end of me()'s view update, so it stays
		// visible if the profile request fails.
		st.xxbj(R.id.xxbj24).kjd("visible");
		st.tx(R.id.tx12).st.setColorFilter(Color.parseColor("#ff000000"));

		// 初始化 PagerHelper
		hdct = st.hdct(R.id.hdct1);

		// Runs only when zf.dy(main.ztl, null) does not hold. It then passes main.ztl to xdbj8 and
		// adds 135 to it for xxbj26; for example, a value of 60 gives 195.
		if(!zf.dy(main.ztl, null)) {
			st.xdbj(R.id.xdbj8).wbjsb(main.ztl);
			st.xxbj(R.id.xxbj26).g((int) main.ztl + 135);
		}

		// 初始化页面
		Class<?>[] pageClasses = new Class<?>[] { guanyu.class, dongtai.class, youxi.class, anli.class };
		// Parallel to pageClasses: entry i of one array belongs with entry i of the other.
		int[] layoutIds = new int[] { R.layout.guanyu, R.layout.dongtai, R.layout.youxi, R.layout.anli };

		// The four reads below assume jm returns at least four views; a shorter array would throw
		// ArrayIndexOutOfBoundsException inside onCreate.
		View[] views = hdct.jm(pageClasses, layoutIds);
		ymgl = views;
		gy = ymgl[0]; // 关于
		dt = ymgl[1]; // 动态
		yx = ymgl[2]; // 游戏
		anl = ymgl[3]; // 安利

		// 标签指示器
		xg0 = (MagicIndicator) st.st(R.id.v1);
		// The titles are listed in page order, so tab i labels ymgl[i].
		String[] tabTitles = { "关于", "动态", "游戏", "安利" };
		db.xg0(xg0, hdct.st, tabTitles, this);

		// 背景图高度加上 main.ztl
		st.tx(R.id.tx1).g(st.tx(R.id.tx1).g() + (int) (main.ztl));


		//自己给自己点的画面隐藏按钮和显示编辑按钮
		if(zf.dy(main.user, main.to_user)) {
			// Applies when zf.dy(main.user, main.to_user) holds. It hides kp7, shows kp6 and kp8,
			// and replaces three texts on the gy page with second-person wording.
			st.kp(R.id.kp7).kjd("gone");
			st.kp(R.id.kp6).kjd("visible");
			st.kp(R.id.kp8).kjd("visible");
			st.wb(gy, R.id.wb4).zf("空间已陪伴你走过这么多天了");
			st.wb(gy, R.id.wb5).zf("你的徽章");
			st.wb(gy, R.id.wb7).zf("你的安利");

		}

		//渐变背景
		xxbj titleBar = st.xxbj(gy, R.id.xxbj26);
		// A linear top-to-bottom gradient from opaque white to fully transparent white, used as
		// the background of xxbj26 on the gy page.
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);//设置渐变的方向
		gradientDrawable.setColors(new int[]{
				Color.parseColor("#ffffffff"),
				Color.parseColor("#00ffffff")
		});
		titleBar.st.setBackground(gradientDrawable);

		// 加载数据
		me();
		// The loaders do not wait on one another; each starts its own Thread, so their views can
		// be filled in any order.
		ldDong();
		Authentication();
		wo_yx();

	}

	/**
	 * Loads the posts of main.to_user, authenticated as main.user with main.token. The adapter is
	 * created on the calling thread before the request starts, and the background thread only adds
	 * rows to it.
	 */
	public void ldDong(){
		// ========== 动态页面 RecyclerView 处理 ==========
		v7lb recyclerView1 = st.v7lb(dt, R.id.v7lb1);
		final v7lb$UserAdapter spq = recyclerView1.v7lbspq(tzlb.class, R.layout.tzlb);

		gj.xc(new Thread() {
			@Override
			public void run() {

				try {
					String postUrl = main.url + "ncapi.php?__nc=userPosts";
					String[] postParams = { "username=" + main.user, "usertoken=" + main.token, "target=" + main.to_user };
					String postResponse = wl.hq(postUrl, postParams, "utf-8");

					Object reply = AesDecryptor.decrypt(postResponse,main.securityKey,main.securityIv);

					// 解密后文本为JSON，请检查键值，如有需要强制类型转换
					if (zf.dy(reply, null)) {
						// If decryption yields null, the method returns without touching the
						// views, so the list stays empty and xxbj_empty keeps its layout
						// visibility.
						return;
					}

					zf$json json = zf.json(reply);
					Object code = json.hq(json.json, "code");
					// Any code other than 200 is ignored and nothing is shown.
					if (zf.dy(code, 200)) {
						JSONArray dataArray = json.dxlb(json.json, "data");
						int count = json.cd(dataArray);
						// Walks the array from last to first, so rows reach spq.j in the reverse
						// of the server's order; for example, with three items the indices are 2,
						// 1, 0.
						for (int i = count - 1; i >= 0; i--) {
							JSONObject item = json.dx(dataArray, i);
							Object id = json.hq(item, "id");
							Object userId = json.hq(item, "user_id");
							Object title = json.hq(item, "title");
							Object content = json.hq(item, "content");
							Object image1 = json.hq(item, "image1");
							Object image2 = json.hq(item, "image2");
							Object image3 = json.hq(item, "image3");
							Object nickname = json.hq(item, "nickname");
							Object avatar = json.hq(item, "avatar");
							Object level = json.hq(item, "level");
							Object views = json.hq(item, "views");  // 浏览量
							Object commentCount = json.hq(item, "comment_count"); // 评论数
							Object likeCount = json.hq(item, "like_count");  // 点赞数
							Object collectionCount = json.hq(item, "collection_count"); // 收藏数
							Object createTime = json.hq(item, "create_time");
							Object titleText = json.hq(item, "title_text");
							Object avatarFrame = json.hq(item, "avatar_frame_url");
							Object titleUrl = json.hq(item, "title_url");
							Object badgeUrl = json.hq(item, "badge_url");
							Object sex = json.hq(item, "sex");
							Object imageCount = json.hq(item, "image_count");
							Object sectionInfo = json.hq(item, "section_info");
							// The section icon and name come from the nested section_info object
							// rather than from the item itself.
							Object iconUrl = json.hq(sectionInfo, "icon_url");
							Object sectionName = json.hq(sectionInfo, "name");
							// The two arrays pair up by position and must stay the same length (22
							// entries each). Negative numbers carry values with no view id, for
							// example -1 with id and -10 with imageCount. View ids carry shown
							// values, for example R.id.wb1 with nickname and R.id.tx12 with
							// iconUrl.
							spq.j(new int[]{-11,-12,-13,-14,-15,-1, -2, -3, -4, -5, -6, -7, -8, -9, -10, R.id.wb1, R.id.tx1, R.id.wb2, R.id.wb3, R.id.wb10, R.id.tx12,R.id.wb4}, new Object[]{avatarFrame,titleUrl,badgeUrl,titleText,sex,id, userId, image1, image2, image3, level, views, commentCount, likeCount, imageCount, nickname, avatar, createTime, title, content, iconUrl, sectionName});
						}
						gj.jmxc(new Runnable() {
							@Override
							public void run() {
								// With zero posts the empty placeholder on the dt page becomes
								// visible, and with one or more posts it is hidden.
								if(count>0){
									st.xxbj(dt, R.id.xxbj_empty).kjd("gone");
								}else{
									st.xxbj(dt, R.id.xxbj_empty).kjd("visible");
								}

								// The layout manager is attached only after the rows are handed
								// over with sx, and it is built from lei because `this` here is
								// the Runnable.
								spq.sx();
								LinearLayoutManager layoutManager = new LinearLayoutManager(lei);
								recyclerView1.st.setLayoutManager(layoutManager);

							}
						});
					}
				} catch (Throwable e) {
				}
			}
		});
	}

	// ==================== 网络请求功能 ====================

	/**
	 * 加载用户信息
	 */
	public void me() {
		gj.xc(new Thread() {
			@Override
			public void run() {
				// 如果没有登录，尝试读取持久化数据
				if(zf.dy(main.user, "") && zf.dy(main.to_user, "")) {
					// This branch runs only when both main.user and main.to_user match "" under
					// zf.dy. It fills main.user, main.password and main.to_user from "$login.txt",
					// so the page then shows the stored account's own profile.
					String loginData = wj.dqwb("$login.txt");
					String user = zf.qc(loginData, "user", "user");
					String password = zf.qc(loginData, "password", "password");
					main.user = user;
					main.password = password;
					main.to_user = user;

				}

				try {
					String userInfoUrl = main.url + "ncapi.php?__nc=getUserInfo";
					// username names the profile being viewed and currentUserId names the viewer;
					// both are taken from the globals as they stand when the thread runs.
					String[] userParams = { "username=" + main.to_user, "currentUserId=" + main.user };
					String userInfoResponse = wl.hq(userInfoUrl, userParams, "utf-8");

					Object reply = AesDecryptor.decrypt(userInfoResponse,main.securityKey,main.securityIv);

					// 解密后文本为JSON，请检查键值，如有需要强制类型转换
					if(!zf.dy(reply, null)) {

							zf$json json = zf.json(reply);
							JSONObject jsonObject = json.json;
							Object code = json.hq(jsonObject, "code");
							if (zf.dy(code, 200)) {
								// 保存原始数据
								index.me = userInfoResponse;
								
								// index.me, set just above, receives the response text as
								// received, before AesDecryptor runs, not the decrypted reply.
								Object  data = json.hq(jsonObject, "data");
								Object id = json.hq(data, "id");
								// If json.hq gives null for "id", String.valueOf yields the text
								// "null", and that text becomes tuid.
								tuid = String.valueOf(id);
								Object head = json.hq(data, "head");
								
								Object nickname = json.hq(data, "nickname");
								Object username = json.hq(data, "username");
								Object userbg = json.hq(data, "userbg");
								Object sex = json.hq(data, "sex");
								Object signature = json.hq(data, "signature");
								// The flag depends only on whether json.hq returns a non-null
								// value for "vip", not on what that value is.
								boolean vip = json.hq(data, "vip") != null;
								Object viptime = json.hq(data, "viptime");
								Object money = json.hq(data, "money");
								Object fanCount = json.hq(data, "fanCount");
								Object followCount = json.hq(data, "follow_count");
								Object appnum = json.hq(data, "appnum");
								Object title_text = json.hq(data, "title_text");
								Object title_color = json.hq(data, "title_color");
								Object commentsnum = json.hq(data, "commentsnum");
								Object continuity_days = json.hq(data, "continuity_days");
								Object avatar_frame_url = json.hq(data, "avatar_frame_url");
								Object badge_count = json.hq(data, "badge_count");
								Object badge_name = json.hq(data, "badge_name");
								String badge_url = String.valueOf(json.hq(data, "badge_url"));
								Object is_followed = json.hq(data,"is_followed");
								Object age = json.hq(data,"age");
								Object game_time = json.hq(data,"game_time");

								Object level = json.hq(data,"level");
								Object register_days_passed  = json.hq(data,"register_days_passed");
								Object ip  = json.hq(data,"ip");
								// 查询 IP 归属地
								String ipApiUrl = "https://cn.apihz.cn/api/ip/chaapi.php?id=YOUR_API_ID&key=YOUR_API_KEY&ip=" + ip;
								// This second request sends ip without encryption and blocks the
								// view update below until it returns. main.address becomes the
								// "sheng" value when that reply's code is 200, and the fallback
								// text otherwise; wb21 later shows it.
								String ipApiResponse = wl.hq(ipApiUrl, "utf-8");
								if(!zf.dy(ipApiResponse, null)) {
									zf$json ipJson = zf.json(ipApiResponse);//直接使用封装的json解包方法
									JSONObject ipJsonObject = ipJson.json;
									Object ipCode = ipJson.hq(ipJsonObject, "code");
									if (zf.dy(ipCode, 200)) {
										Object shengfen = ipJson.hq(ipJsonObject, "sheng");
										main.address = shengfen;
									} else {
										main.address = "未知";
									}
								}
								else {
									main.address = "未知";
								}

							// The values captured from the loop above are final locals, so this
							// Runnable reads a fixed snapshot of the profile.
							gj.jmxc(new Runnable() {
								@Override
								public void run() {

									// 填充关于页面的静态数据
									st.wb(gy, R.id.wb25).zf(age);
									st.wb(gy, R.id.wb11).zf(game_time);

									// 加载用户背景
									tx bgImageView = st.tx(R.id.tx1);
									// The background is loaded with Glide only when userbg is
									// neither null nor the path "/userbg.jpg"; otherwise tx1 keeps
									// its layout image.
									if (!zf.dy(userbg, null) && !zf.dy(userbg, "/userbg.jpg")) {
										String bgUrl = String.valueOf(userbg);
										Glide.with((Activity) lei).load(bgUrl).into(bgImageView.st);
									}

									//加载用户头像
									if(!zf.dy(head, "/user.png")) {
										st.tx(R.id.tx3).tx(head);
									}


									// 设置用户昵称
									st.wb(R.id.wb1).zf(nickname);

									//如果 signature 为空，设置默认值
									if(zf.dy(signature, null) || zf.dy(signature, "")) {
										st.wb(R.id.wb2).zf("这个人很难 暂时还没有设置签名");
									}else {
										st.wb(R.id.wb2).zf(signature);
									}

									// 显示称号（默认隐藏，仅当 title_text 非空时显示）
									if (zf.dy(title_text, null) || zf.dy(title_text, "")) {
										// With no title text, xxbj23 and kp2 are hidden and kp3
										// receives wbjzb(0). With a title, wb3 and wb23 show it,
										// and title_color is applied only when it is neither null
										// nor "".
										st.xxbj(gy, R.id.xxbj23).kjd("gone");
										st.kp(R.id.kp2).kjd("gone");
										st.kp(R.id.kp3).wbjzb(0);
									} else {
										st.wb(R.id.wb3).zf(title_text);
										if (!zf.dy(title_color, null) && !zf.dy(title_color, "")) {
											st.wb(R.id.wb3).zfys(title_color);
										}
										st.wb(gy, R.id.wb23).zf(title_text);
									}

									//设置是否关注
									if (!zf.dy(is_followed, 0)) {
										// Any is_followed that does not match 0 marks the profile
										// as followed. onFollowClick reads wb15's text to decide
										// between follow and unfollow, so this text is what drives
										// the button.
										st.wb(R.id.wb15).zf("已关注");
										st.tx(R.id.tx8).kjd("gone");
									}

									// 显示徽章图标（默认隐藏，仅当 badge_url 非空时显示）
									if (!zf.dy(badge_url, null) && !zf.dy(badge_url, "")) {
										tx badgeImg = st.tx(R.id.tx6);
										badgeImg.kjd("visible");
										Glide.with((Activity) lei).load(badge_url).into(badgeImg.st);
									}

									// For example, a badge_count of 3 gives "3个勋章", and a
									// non-empty badge_name replaces that text entirely.
									String badgeText = String.valueOf(badge_count) + "个勋章";
									if (!zf.dy(badge_name, null) && !zf.dy(badge_name, "")) {
										badgeText = String.valueOf(badge_name);
									}
									st.wb(R.id.wb5).zf(badgeText);

									// 游贝余额
									String betaText = String.valueOf(money) + "游贝";
									// For example, a money value of 120 is shown as "120游贝".
									st.wb(R.id.wb4).zf(betaText);

									// 关注，粉丝数量
									st.wb(R.id.wb6).zf(followCount);//关注数
									st.wb(R.id.wb8).zf(fanCount);//粉丝数
									st.wb(R.id.wb10).zf(appnum);//游戏数
									st.wb(R.id.wb12).zf(commentsnum);//评论数

									// 设置用户等级
									st.tx(R.id.tx10).tx("@ic_lv"+level+".png");

									//设置VIP头像标识
									if(vip){
										// The VIP mark is loaded from main.url plus
										// "uploads/nc/badge_vip.png", and vipimg is hidden when
										// vip is false.
										st.tx(R.id.vipimg).kjd("visible");
										String vipImgUrl = main.url + "uploads/nc/badge_vip.png";
										Glide.with((Activity) lei).load(vipImgUrl).into(st.tx(R.id.vipimg).st);
									}else{
										st.tx(R.id.vipimg).kjd("gone");
									}

									//加载头像框体
									if(!zf.dy(avatar_frame_url, null) && !zf.dy(avatar_frame_url, "")) {
										tx avatarFrameImg = st.tx(R.id.tx9);
										avatarFrameImg.kjd("visible");
										String frameUrl = String.valueOf(avatar_frame_url);
										Glide.with((Activity) lei).load(frameUrl).into(avatarFrameImg.st);
									}


									// 关于页面的静态数据

									// 账号创建天数
									st.wb(gy, R.id.wb2).zf(register_days_passed);

									// 用户ID
									st.wb(gy, R.id.wb17).zf(id);
									// 性别
									st.wb(gy, R.id.wb19).zf(sex);

									// Only a sex value matching "女" selects R.mipmap.nv; every
									// other value, null or empty included, falls back to
									// R.mipmap.nan.
									if(zf.dy(sex, "女")){
										st.tx(gy,R.id.tx6).tx(R.mipmap.nv);
									}else{
										st.tx(gy,R.id.tx6).tx(R.mipmap.nan);
									}

									// 来自
									st.wb(gy, R.id.wb21).zf(main.address);

									//关闭载入按钮
									st.xxbj(R.id.xxbj24).kjd("gone");

								}
							});
							} else {
								// On a non-200 code, the server's "msg" is passed to gj.ts and
								// none of the profile views change.
								Object msg = json.hq(jsonObject, "msg");
								gj.jmxc(new Runnable() {
									@Override
									public void run() {
										gj.ts(msg);
									}
								});
								}
					}else {
						// A null reply from AesDecryptor leads to the fixed network message.
						gj.jmxc(new Runnable() {
							@Override
							public void run() {
								gj.ts("请检查网络连接");
							}
						});
					}

				} catch (final Throwable e) {
					// Any Throwable from the request, the decryption or the IP lookup is passed to
					// gj.ts.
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

	/**
	 * 加载下载的游戏/APP列表
	 */
	public void wo_yx() {

		try {
			// 查找 RecyclerView
			v7lb recyclerView = st.v7lb(gy, R.id.v7lb1);

			// 创建 Adapter
			final v7lb$UserAdapter spq = recyclerView.v7lbspq(wo_list.class, R.layout.wo_list);

			// 在后台线程请求下载列表
			gj.xc(new Thread() {
				@Override
				public void run() {

						// Asks for only the first page of 10 entries for main.to_user, so at most
						// that many apps are listed.
						String appsUrl = main.url + "ncapi.php?__nc=getDownloadedAppsByUser";
						String[] appsParams = { "username=" + main.to_user, "limit=10", "page=1" };
						String appsResponse = wl.hq(appsUrl, appsParams, "utf-8");

						Object reply = AesDecryptor.decrypt(appsResponse,main.securityKey,main.securityIv);

						// 解密后文本为JSON，请检查键值，如有需要强制类型转换
						if (!zf.dy(reply, null)) {

								zf$json json = zf.json(reply);
								JSONObject jsonObject = json.json;
								Object code = json.hq(jsonObject, "code");
								if (zf.dy(code, 200)) {
									JSONArray dataArray = json.dxlb(jsonObject, "data");
									int count = json.cd(dataArray);

									// 如果没有数据，隐藏容器
									if (count == 0) {
										// When the server returns no apps, kp7 on the gy page is
										// hidden and the loop below adds nothing.
										gj.jmxc(new Runnable() {
											@Override
											public void run() {
												st.kp(gy, R.id.kp7).kjd("gone");
											}
										});
									}

									// Reverse iteration as in ldDong, so rows are added from the
									// last array element to the first.
									for (int i = count - 1; i >= 0; i--) {
										JSONObject item = json.dx(dataArray, i);
										Object id = json.hq(item, "id");
										Object appname = json.hq(item, "appname");
										Object appicon = json.hq(item, "appicon");
										Object apphenfu = json.hq(item, "apphenfu");
										Object sortname = json.hq(item, "sortname");
										Object appstar = json.hq(item, "appstar");
										Object appmsg = json.hq(item, "appmsg");
										// The apptag value is wrapped by string concatenation into
										// a one-key JSON object; for a JSONArray value its
										// toString output becomes the embedded array.
										String originalJson = "{\"apptag\":" + json.hq(item, "apptag") + "}";
										JSONArray tagArray = json.dxlb(item, "apptag");
										JSONObject firstTag = json.dx(tagArray, 0);
										Object tag = json.hq(firstTag, "tag");

										// appmsg holds JSON text of its own, so it is parsed a
										// second time before "Introductions" is read.
										Object appmsgObj = zf.json(appmsg).json;
										Object introductions = json.hq(appmsgObj, "Introductions");

										// Positional pairs: -1 takes id, -2 takes appstar, -3
										// takes the wrapped apptag text, tx1 takes appicon and wb2
										// takes appname.
										spq.j(new int[]{-1, -2, -3, R.id.tx1,R.id.wb2}, new Object[]{id, appstar, originalJson, appicon, appname});
									}

									gj.jmxc(new Runnable() {
										@Override
										public void run() {
											// 渲染数据
											spq.sx();

											// 设置为横排显示
											LinearLayoutManager layoutManager = new LinearLayoutManager(lei);
											// Horizontal orientation makes the apps scroll
											// sideways inside the gy page.
											layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
											recyclerView.st.setLayoutManager(layoutManager);
										}
									});

								}
						}
				}
			});
		} catch (Throwable e) {
		}
	}


	/**
	 * Checks verification for main.to_user through a plain request whose reply is parsed directly,
	 * without AesDecryptor. A null result or a code other than 200 leaves wb16 and xxbj27 as the
	 * layout set them.
	 */
	public void Authentication() {
		gj.xc(new Thread() {
			@Override
			public void run() {

				// 构建请求 URL
				String url = main.url + "interface/Authentication/check_verification.php?account=" + main.to_user;

				// 使用 wl.hq 发送请求
				String result = wl.hq(url, "utf-8");

				// 解析 JSON 返回数据
				if(!zf.dy(result, null)) {

						zf$json json = zf.json(result);
						JSONObject jsonObject = json.json;
						Object code = json.hq(jsonObject, "code");
						if (zf.dy(code, 200)) {
							Object is_verified = json.hq(jsonObject, "is_verified");
							if (zf.dy(is_verified, true)) {
								Object data = json.hq(jsonObject, "data");
								Object auth_tag = json.hq(data, "auth_tag");
								Object type_name = json.hq(data, "type_name");
								Object description = json.hq(data, "description");
								// Joins the two fields with a full-width colon; for example,
								// type_name "A" and auth_tag "B" give "A：B".
								String badge = type_name + "：" + auth_tag;
								gj.jmxc(new Runnable() {
									@Override
									public void run() {
										st.wb(R.id.wb16).zf(badge);
									}
								});
							} else {
								gj.jmxc(new Runnable() {
									@Override
									public void run() {
										// An unverified account hides the whole xxbj27 block
										// instead of leaving it empty.
										st.xxbj(R.id.xxbj27).kjd("gone");
									}
								});
							}

						}

				}

			}
		});
	}


	// ==================== 事件处理方法 ====================



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key makes the same gj.gb call as onBackClick. The method returns false for
		// every key, so no key event is reported as consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) gj.gb();
		return false;

	}

	/**
	 * AppBarLayout 偏移变化监听器
	 * 根据滚动偏移更新标题和返回按钮的颜色
	 */
	private void handleOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
		// AppBarLayout reports 0 when fully expanded and larger negative pixel values as it
		// collapses. Here it is read as a distance, and alpha is mapped from 0..665 onto 1..10 and
		// then divided by 10. For example, an offset of 333 gives (333*9)/665+1 ≈ 5.51, so the
		// alpha is about 0.55.
		tx titleTextView = st.tx(R.id.tx11);
		tx backImageView = st.tx(R.id.tx12);
		// Integer.parseInt reads the text that zf.th produces from verticalOffset, and the
		// thresholds below compare it as a distance starting at 0.
		int offset = Integer.parseInt(zf.th(verticalOffset, "-", ""));

		// At 200 or more the back and title icons are tinted black, and below 200 they are tinted
		// white.
		if (offset >= 200) {
			// 黑色主题
			backImageView.st.setColorFilter(Color.parseColor("#ff000000"));
			titleTextView.st.setColorFilter(Color.parseColor("#ff000000"));
		} else {
			// 白色主题
			backImageView.st.setColorFilter(Color.parseColor("#ffffffff"));
			titleTextView.st.setColorFilter(Color.parseColor("#ffffffff"));
		}


		// 根据偏移计算标题栏透明度


		double alpha = mapValue(offset, 0, 665, 1, 10);

		((LinearLayout) findViewById(R.id.xxbj26)).setAlpha((float)(alpha/10.0));

		// From 630 onward kp9 receives kpyjdx(0); below that it gets "10dp".
		if(offset >= 630) {
			// 调整卡片阴影
			st.kp(R.id.kp9).kpyjdx(0);
		} else {
			st.kp(R.id.kp9).kpyjdx("10dp");
		}

		// A fully expanded header overrides the alpha computed above with 1.0 and a transparent
		// white background, while any nonzero offset gives an opaque white background.
		if(offset == 0) {
			st.xxbj(R.id.xxbj26).bj("#00ffffff");
			((LinearLayout) findViewById(R.id.xxbj26)).setAlpha(1.0F);

		} else {
			st.xxbj(R.id.xxbj26).bj("#ffffffff");

		}
	}

	/**
	 * 按钮点击处理
	 */
	private void onVerifyClick(android.view.View v) {
		// Opens the page registered as "verify" without passing any data.
		gj.tz("verify");
		// 跳转到认证页面
	}

	private void onFollowClick(android.view.View v) {

		// The action depends on the current text of wb15: "关注" sends follow, "已关注" sends unfollow,
		// and any other text does nothing.
		String button = st.wb(R.id.wb15).zf();

		if(zf.dy(button,"关注")) {
			gj.xc(new Thread() {
				@Override
				public void run() {
						String postUrl = main.url + "ncapi.php?__nc=follow";
						String[] postParams = { "follower_username=" + main.user, "followed_username=" + main.to_user };
						String postResponse = wl.hq(postUrl, postParams, "utf-8");
						Object reply = AesDecryptor.decrypt(postResponse,main.securityKey,main.securityIv);

						// 解密后文本为JSON，请检查键值，如有需要强制类型转换
						if (zf.dy(reply, null)) {
							// A null decrypted reply returns silently, leaving the button
							// unchanged.
							return;
						}

						zf$json json = zf.json(reply);
						JSONObject jsonObject = json.json;
						Object code = json.hq(jsonObject, "code");
						if (zf.dy(code, 200)){
							Object msg = json.hq(jsonObject, "msg");
							gj.jmxc(new Runnable() {
								@Override
								public void run() {

									gj.ts(msg);
									// On success the text becomes "已关注" and tx8 is hidden, so the
									// next tap takes the unfollow branch.
									st.wb(R.id.wb15).zf("已关注");
									st.tx(R.id.tx8).kjd("gone");
								}
							});
						} else {
							Object msg = json.hq(jsonObject, "msg");
							gj.jmxc(new Runnable() {
								@Override
								public void run() {
									gj.ts(msg);
								}
							});
						}
				}


			});	
		}else if(zf.dy(button,"已关注")){
			gj.xc(new Thread() {
				@Override
				public void run() {
						String postUrl = main.url + "ncapi.php?__nc=unfollow";
						String[] postParams = { "follower_username=" + main.user, "followed_username=" + main.to_user };
						String postResponse = wl.hq(postUrl, postParams, "utf-8");
						Object reply = AesDecryptor.decrypt(postResponse,main.securityKey,main.securityIv);

						// 解密后文本为JSON，请检查键值，如有需要强制类型转换
						if (zf.dy(reply, null)) {
							// Same silent return as in the follow branch when decryption yields
							// null.
							return;
						}

						zf$json json = zf.json(reply);
						JSONObject jsonObject = json.json;
						Object code = json.hq(jsonObject, "code");
						if (zf.dy(code, 200)){
							Object msg = json.hq(jsonObject, "msg");
							gj.jmxc(new Runnable() {
								@Override
								public void run() {
									gj.ts(msg);
									// On success the text goes back to "关注" and tx8 reappears, so
									// the next tap sends follow again.
									st.wb(R.id.wb15).zf("关注");
									st.tx(R.id.tx8).kjd("visible");
								}
							});
						} else {
							Object msg = json.hq(jsonObject, "msg");
							gj.jmxc(new Runnable() {
								@Override
								public void run() {
									gj.ts(msg);
								}
							});
						}
				}


			});
		}
	}

	/**
	 * Hands the profile id loaded by me() to the chat page through index.dm_peer before opening
	 * "dmchat".
	 */
	private void onMessageClick(android.view.View v) {
		index.dm_peer = tuid;
		gj.tz("dmchat");
	}

	/**
	 * 编辑资料按钮点击处理
	 */
	private void onEditProfileClick(android.view.View v) {
		// 跳转到编辑资料页面
		gj.tz("xiugaiziliao");
	}

	/**
	 * 返回按钮点击处理
	 */
	private void onBackClick(android.view.View v) {
		// 返回上一页
		gj.gb();
	}

	private void _$_viewAutomaticSettingEvent() {
		// Passes this activity and a null view, so views are looked up in the activity's own
		// layout.
		_$_viewAutomaticSettingEvent(this, null);
	}

	/**
	 * Binds each listener to its view and then calls __layoutIsLoaded. The casts to ImageView,
	 * LinearLayout and AppBarLayout must match the types of those ids in R.layout.to_user.
	 */
	@Override
	public void _$_viewAutomaticSettingEvent(final Activity activity, View view) {
		((ImageView) this.findViewById(activity, view, R.id.tx12)).setOnClickListener(backClickListener);


		((LinearLayout) this.findViewById(activity, view, R.id.xxbj18)).setOnClickListener(editProfileClickListener);


		((LinearLayout) this.findViewById(activity, view, R.id.xxbjm)).setOnClickListener(messageClickListener);


		((LinearLayout) this.findViewById(activity, view, R.id.xxbj19)).setOnClickListener(followClickListener);


		((LinearLayout) this.findViewById(activity, view, R.id.xxbj20)).setOnClickListener(verifyClickListener);


		((AppBarLayout) this.findViewById(activity, view, R.id.yylbj1)).addOnOffsetChangedListener(offsetChangedListener);

		__layoutIsLoaded(activity, view);
	}

	/**
	 * Empty here, so nothing runs after the listeners are bound.
	 */
	@Override
	public void __layoutIsLoaded(final Activity activity, View view) {

	}

	// 映射函数：将a从[minA, maxA]映射到[minB, maxB]
	public static double mapValue(int a, int minA, int maxA, int minB, int maxB) {
		// The product (a-minA)*(maxB-minB) is computed as an int before the cast, and the division
		// is then done in double. For example, a=665 with 0..665 mapped onto 1..10 gives
		// 5985/665+1 = 10.
		return (double) ((a - minA) * (maxB - minB)) / (maxA - minA) + minB; // 线性插值公式
	}

}
