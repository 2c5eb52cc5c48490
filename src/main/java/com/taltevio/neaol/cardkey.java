/*
 * Redeems a card code typed into bjk1. useCard rejects empty input, then posts username, usertoken
 * and code to cardRedeem on a Thread handed to gj.xc. The reply's msg goes to gj.ts inside
 * gj.jmxc, and on code 200 gj.gb is called, the same call the tx1 close button makes.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import i.app.iActivity;
import i.runlibrary.app.zf$json;

import org.json.JSONObject;

public class cardkey extends iActivity
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cardkey);
		_$_viewAutomaticSettingEvent();
		xt.pm().ztl("#ffffffff", 1);



		if (!zf.dy(main.ztl, null)) {
			st.xdbj(R.id.xdbj1).wbjsb(main.ztl);
		}
	}

	/**
	 使用卡密（ncapi.php?__nc=cardRedeem）
	 code=卡密 username usertoken*/
	public void useCard()
	{
		final String code = st.bjk(R.id.bjk1).zf();
		if (zf.dy(code, ""))
		{
			gj.ts("请输入卡密");
			return;
		}
		gj.xc(new Thread(){
				@Override
				public void run()
				{
					// Any Throwable in the request or parse is caught and dropped, so a failed
					// call shows no message.
					try
					{
						String url = main.url + "ncapi.php?__nc=cardRedeem";
						// code here is still the typed card text; the reply's code declared below
						// shadows it only from its own line onward.
						String[] parm = {
							"username=" + main.user,
							"usertoken=" + main.token,
							"code=" + code
						};
						Object result = AesDecryptor.decrypt(wl.hq(url, parm, "utf-8"), main.securityKey, main.securityIv);
						if (!zf.dy(result, null))
						{
							zf$json dr = zf.json(result);
							JSONObject obj = dr.json;
							final Object code = dr.hq(obj, "code");
							final Object msg = dr.hq(obj, "msg");
							gj.jmxc(new Runnable(){
									@Override
									public void run()
									{
										gj.ts(msg);
										// The check runs inside the Runnable, after gj.ts; other
										// codes only get the message.
										if (zf.dy(code, 200))
										{
											gj.gb();
										}
									}
								});
						}
					}
					catch (Throwable e)
					{}
				}
			});

	}

	public final cardkey lei = this;

	public final cardkey 类 = this;

	private View.OnClickListener onUseCardClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View p1)
		{
			onUseCardClick(p1);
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

	private void onUseCardClick(android.view.View p1)
	{
		useCard();
	}

	private void _$_viewAutomaticSettingEvent()
	{
		_$_viewAutomaticSettingEvent(this, null);
	}

	@Override
	public void _$_viewAutomaticSettingEvent(Activity _ctx, View _layout)
	{
		ImageView tx1 = (ImageView)findViewById(_ctx, _layout, R.id.tx1);
		tx1.setOnClickListener(onCloseClickListener);

		TextView wb4 = (TextView)findViewById(_ctx, _layout, R.id.wb4);
		wb4.setOnClickListener(onUseCardClickListener);

		__layoutIsLoaded(_ctx, _layout);
	}

}
