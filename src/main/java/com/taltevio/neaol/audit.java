/*
 * Lists pending posts and resources for review and sends an ok or no decision for the one picked.
 * loadAudit fetches the auditList reply on a Thread handed to gj.xc. It feeds each post into an
 * auditpost row and each resource into an auditres row under negative keys, then updates both
 * headings and lists in a Runnable given to gj.jmxc. Row clicks store the choice in
 * index.audit_kind and index.audit_id; doAudit reads them and posts them to auditDo.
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

public class audit extends iActivity
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audit);
		_$_viewAutomaticSettingEvent();
		xt.pm().ztl("#ffffffff", 1);

		loadAudit();
	}

	/** 加载待审核列表 */
	public void loadAudit()
	{
		try
		{
			// Each list takes its row class and layout through v7lbspq; the row classes read back
			// the same negative keys the loops below write, so both sides must change together.
			final v7lb postList = st.v7lb(R.id.v7lb1);
			final v7lb$UserAdapter postAdapter = postList.v7lbspq(auditpost.class, R.layout.auditpost);

			final v7lb resList = st.v7lb(R.id.v7lb2);
			final v7lb$UserAdapter resAdapter = resList.v7lbspq(auditres.class, R.layout.auditres);

			gj.xc(new Thread()
					{
					@Override
					public void run()
					{
						String url = main.url + "ncapi.php?__nc=auditList";
						String[] parm = {
							"username=" + main.user,
							"usertoken=" + main.token
						};
						// The reply from wl.hq goes through AesDecryptor.decrypt with
						// main.securityKey and main.securityIv before parsing; if zf.dy(result,
						// null) holds, the thread ends with no message and no list change.
						Object result = AesDecryptor.decrypt(wl.hq(url, parm, "utf-8"), main.securityKey, main.securityIv);
						if (!zf.dy(result, null))
						{
							zf$json json = zf.json(result);
							JSONObject root = json.json;
							final Object code = json.hq(root, "code");
							// Only this branch touches the lists; any other code sends the reply's
							// msg to gj.ts.
							if (zf.dy(code, 200))
							{
								Object data = json.hq(root, "data");
								final JSONArray posts = json.dxlb(data, "posts");
								final JSONArray resources = json.dxlb(data, "resources");
								int postNum = json.cd(posts);
								// Runs from the last index down to 0: with 3 posts it reads 2, 1,
								// 0 and hands them to postAdapter.j in that order, and a count of
								// 0 skips the loop.
								for (int i = postNum; i > 0; i--)
								{
									JSONObject post = json.dx(posts, i - 1);
									Object id = json.hq(post, "id");
									Object pTitle = json.hq(post, "title");
									Object author = json.hq(post, "nickname");
									Object board = json.hq(post, "board");
									Object content = json.hq(post, "content");
									JSONArray imgs = json.dxlb(post, "images");
									int imgNum = json.cd(imgs);
									// With no images cover is "", which auditpost tests before
									// touching tx1.
									String cover = imgNum > 0 ? String.valueOf(json.dx(imgs, 0)) : "";
									// For example, 2 images and 1 video give 图片2张 · 视频1个.
									String media = "图片" + imgNum + "张 · 视频" + json.cd(json.dxlb(post, "videos")) + "个";

									// Keys -1 to -6 hold id, title, byline, content, cover and
									// media; auditpost reads -2 to -6 for display and -1 on click.
									postAdapter.j(new int[] {-1, -2, -3, -4, -5, -6}, new Object[]{id, pTitle, author + " · " + board, content, cover, media});
								}

								int resNum = json.cd(resources);
								for (int i = resNum; i > 0; i--)
								{
									JSONObject resource = json.dx(resources, i - 1);
									Object id = json.hq(resource, "id");
									Object icon = json.hq(resource, "icon");
									Object title = json.hq(resource, "title");
									Object content = json.hq(resource, "content");
									Object category = json.hq(resource, "category");
									Object version = json.hq(resource, "version");

									// Same scheme with keys -1 to -5 for auditres; category c with
									// version 1.2 becomes c · v1.2.
									resAdapter.j(new int[] {-1, -2, -3, -4, -5}, new Object[]{id, title, category + " · v" + version, content, icon});
								}

								final int postCount = postNum;
								final int resCount = resNum;
								gj.jmxc(new Runnable(){
										@Override
										public void run()
										{
											st.wb(R.id.wb2).zf("待审帖子（" + postCount + "）");
											st.wb(R.id.wb3).zf("待审资源（" + resCount + "）");

											postAdapter.sx();
											// lei is this activity, used as the Context; each load
											// sets a fresh LinearLayoutManager on both lists after
											// sx is called on their adapters.
											LinearLayoutManager plm = new LinearLayoutManager(lei);
											postList.st.setLayoutManager(plm);

											resAdapter.sx();
											LinearLayoutManager rlm = new LinearLayoutManager(lei);
											resList.st.setLayoutManager(rlm);
										}
									});
							}
							else
							{
								final Object msg = json.hq(root, "msg");
								gj.jmxc(new Runnable(){
										@Override
										public void run()
										{
											gj.ts(msg);
										}
									});
							}
						}
					}
				});
		}
		catch (Throwable e)
		{}
	}

	/**
	 提交审核决定
	 kind：post / res
	 id：当前选中项ID（index.audit_id）
	 action：ok / no*/
	public void doAudit(final Object action)
	{
		// Both values are read once, before the Thread starts, so picking another row during the
		// request does not change what is sent.
		final String kind = index.audit_kind;
		final String aid = index.audit_id;
		if (zf.dy(aid, null))
		{
			gj.ts("请先点上方条目选中");
			return;
		}
		gj.xc(new Thread()
				{
				@Override
				public void run()
				{
					String url = main.url + "ncapi.php?__nc=auditDo";
					String[] parm = {
						"username=" + main.user,
						"usertoken=" + main.token,
						"kind=" + kind,
						"id=" + aid,
						"action=" + String.valueOf(action)
					};
					Object result = AesDecryptor.decrypt(wl.hq(url, parm, "utf-8"), main.securityKey, main.securityIv);
					if (!zf.dy(result, null))
					{
						zf$json json = zf.json(result);
						JSONObject root = json.json;
						final Object code = json.hq(root, "code");
						final Object msg = json.hq(root, "msg");
						// msg reaches gj.ts whatever the code.
						gj.jmxc(new Runnable(){
								@Override
								public void run()
								{
									gj.ts(msg);
								}
							});
						// On code 200 audit_id is cleared, so the next ok or no needs a new
						// selection, and loadAudit is called from inside this run method to
						// refresh both lists.
						if (zf.dy(code, 200))
						{
							index.audit_id = null;
							loadAudit();
						}
					}
				}
			});
	}

	public final audit lei = this;

	public final audit 类 = this;

	private View.OnClickListener onNoClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View p1)
		{
			onNoClick(p1);
		}
	};

	private View.OnClickListener onOkClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View p1)
		{
			onOkClick(p1);
		}
	};

	private View.OnClickListener onRefreshClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View p1)
		{
			onRefreshClick(p1);
		}
	};

	private View.OnClickListener onCloseClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View p1)
		{
			onCloseClick(p1);
		}
	};

	private void onCloseClick(android.view.View p1)
	{
		gj.gb();
	}

	private void onRefreshClick(android.view.View p1)
	{
		loadAudit();
	}

	private void onOkClick(android.view.View p1)
	{
		doAudit("ok");
	}

	private void onNoClick(android.view.View p1)
	{
		doAudit("no");
	}

	private void _$_viewAutomaticSettingEvent()
	{
		_$_viewAutomaticSettingEvent(this, null);
	}

	@Override
	public void _$_viewAutomaticSettingEvent(Activity _ctx, View _layout)
	{
		// tx1 calls gj.gb, tx9 reloads, and wb5 and wb6 both go through doAudit, with ok and no.
		ImageView tx1 = (ImageView)findViewById(_ctx, _layout, R.id.tx1);
		tx1.setOnClickListener(onCloseClickListener);

		TextView tx9 = (TextView)findViewById(_ctx, _layout, R.id.tx9);
		tx9.setOnClickListener(onRefreshClickListener);

		TextView wb5 = (TextView)findViewById(_ctx, _layout, R.id.wb5);
		wb5.setOnClickListener(onOkClickListener);

		TextView wb6 = (TextView)findViewById(_ctx, _layout, R.id.wb6);
		wb6.setOnClickListener(onNoClickListener);


		__layoutIsLoaded(_ctx, _layout);
	}

}
