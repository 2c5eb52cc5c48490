/*
 * Sends feedback text from bjk1 and a contact from bjk2, with main.user and main.token, to the
 * feedback call when wb4 is tapped. submit reads both fields on the calling side, then inside
 * gj.xc decrypts the reply and checks its code against 200. A match passes a thanks text to gj.ts
 * through gj.jmxc and calls gj.gb; any other code passes the reply's msg to gj.ts instead.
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

public class feedback extends iActivity {
	
	public final feedback lei = this;
	public final feedback 类 = this;
	
	
	
	/**===========================接口-开始===========================*/
	
	public void submit() {
		String content = st.bjk(R.id.bjk1).zf();
		String contact = st.bjk(R.id.bjk2).zf();
		
		// Content that zf.dy matches with the empty string sends nothing, and the fill-in prompt
		// goes to gj.ts instead; an empty contact is still sent.
		if (!zf.dy(content, "")) {
			gj.xc(new Thread() {
				@Override
				public void run() {
					String url = main.url + "ncapi.php?__nc=feedback";
					String[] data = new String[] { "username=" + main.user, "usertoken=" + main.token, "content=" + content, "contact=" + contact };
					String encryptedResponse = wl.hq(url, data, "utf-8");
					Object responseJsonStr = AesDecryptor.decrypt(encryptedResponse, main.securityKey, main.securityIv);
					
					// If the decrypted reply matches null, neither message is shown.
					if (!zf.dy(responseJsonStr, null)) {
						zf$json json = zf.json(responseJsonStr);
						JSONObject jsonRoot = json.json;
						Object code = json.hq(jsonRoot, "code");
						
						if (zf.dy(code, 200)) {
							
							gj.jmxc(new Runnable() {
								@Override
								public void run() {
									gj.ts("感谢你的反馈");
								}
							});
							
							// gj.gb is called from the gj.xc body right after the thanks runnable
							// is queued, not from inside that runnable.
							gj.gb();
						}else {
							Object msg = json.hq(jsonRoot, "msg");
							gj.jmxc(new Runnable() {
								@Override
								public void run() {
									gj.ts(msg);
								}
							});
						}
					}
				}
			});
		}else {
			gj.ts("请填写反馈内容");
		}
	}
	
	private void onBackClick(View _view) {
		//返回
		gj.gb();
	}
	
	private void onSubmitClick(View _view) {
		//提交
		submit();
	}
	
	
	/**===========================接口-结束===========================*/
	
	
	/**===========================事件-开始===========================*/
	
	@Override
	public void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.feedback);
				_$_viewAutomaticSettingEvent();
				//设置状态栏
				xt.pm().ztl("#ffffffff", 1);

	}

	
	private View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View _view) {
			onBackClick(_view);
		}
	};
	
	private View.OnClickListener submitListener = new View.OnClickListener() {
		@Override
		public void onClick(View _view) {
			onSubmitClick(_view);
		}
	};
	
		
    private void _$_viewAutomaticSettingEvent() {
		_$_viewAutomaticSettingEvent(lei, null);
	}
	
	@Override
	public void _$_viewAutomaticSettingEvent(final Activity activity, final View parentView) {
		((ImageView) findViewById(activity, parentView, R.id.tx1)).setOnClickListener(backListener);
		((TextView) findViewById(activity, parentView, R.id.wb4)).setOnClickListener(submitListener);
		__layoutIsLoaded(activity, parentView);
	}

	
	/**===========================事件-结束===========================*/

}
