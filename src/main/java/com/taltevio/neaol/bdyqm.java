/*
 * Submits an invite code typed into bjk1. Tapping wb4 calls load, which rejects an empty field
 * before any request. It then posts username, usertoken and invitecode to the Invitation endpoint
 * on a Thread given to gj.xc and passes the reply's msg to gj.ts inside gj.jmxc.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import i.app.iActivity;
import i.runlibrary.app.zf$json;

import org.json.JSONObject;

public class bdyqm extends iActivity
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bdyqm);
		_$_viewAutomaticSettingEvent();
		xt.pm().ztl("#00000000", 1);



		if (!zf.dy(main.ztl, null)) {
			st.xdbj(R.id.xdbj1).wbjsb(main.ztl);
		}
	}

	/** 提交输入框中的邀请码（ncapi.php?__nc=Invitation） */
	public void load()
	{
		// The field is read once here and kept final for the Thread, so edits made while the
		// request runs are not sent.
		final String bjk1 = st.bjk(R.id.bjk1).zf();
		if (zf.dy(bjk1, ""))
		{
			gj.ts("邀请码不能为空");
			return;
		}
		gj.xc(new Thread(){
				@Override
				public void run()
				{
					String url = main.url + "ncapi.php?__nc=Invitation";
					String[] parm = {
						"username=" + main.user,
						"usertoken=" + main.token,
						"invitecode=" + bjk1
					};
					// The reply passes through AesDecryptor.decrypt with main's key and iv; if
					// zf.dy(result, null) holds, nothing is shown at all.
					Object result = AesDecryptor.decrypt(wl.hq(url, parm, "utf-8"), main.securityKey, main.securityIv);
					if (!zf.dy(result, null))
					{
						zf$json json = zf.json(result);
						JSONObject root = json.json;
						final Object code = json.hq(root, "code");
						json.hq(root, "data");
						final Object msg = json.hq(root, "msg");
						// msg is passed to gj.ts for every parsed reply, the same for success and
						// failure codes.
						gj.jmxc(new Runnable(){
								@Override
								public void run()
								{
									gj.ts(msg);
								}
							});
					}
				}
			});

	}

	public final bdyqm lei = this;

	public final bdyqm 类 = this;

	private View.OnClickListener onLoadClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View p1)
		{
			onLoadClick(p1);
		}
	};

	private void onLoadClick(android.view.View p1)
	{
		load();
	}

	private void _$_viewAutomaticSettingEvent()
	{
		_$_viewAutomaticSettingEvent(this, null);
	}

	@Override
	public void _$_viewAutomaticSettingEvent(Activity _ctx, View _layout)
	{
		TextView wb4 = (TextView)findViewById(_ctx, _layout, R.id.wb4);
		wb4.setOnClickListener(onLoadClickListener);

		__layoutIsLoaded(_ctx, _layout);
	}

}
