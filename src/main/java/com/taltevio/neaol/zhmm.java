/*
 * Screen for requesting a password code. On creation it applies the same "#ffffffff" and main.ztl
 * settings as the list screen. Tapping kp2 reads the user name from bjk1, then builds the request,
 * sends it and decrypts the reply inside a Thread given to gj.xc, sending any message for the user
 * through a Runnable given to gj.jmxc.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import i.app.iActivity;
import i.runlibrary.app.zf$json;

public class zhmm extends iActivity {

	@Override
	public void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.zhmm);
		_$_viewAutomaticSettingEvent();
		initializeLogic();
	}

	private void initializeLogic() {
		xt.pm().ztl("#ffffffff", 1);
		if (!zf.dy(main.ztl, null)) {
			st.xdbj(R.id.xdbj1).wbjsb(main.ztl);
		}
	}

	private android.view.View.OnClickListener submitClickListener = new android.view.View.OnClickListener() { public void onClick(View view) { onSubmitClick(view); } };
	// Requests a password reset code for the entered user name in the background
	private void onSubmitClick(View _view) {
		// The name is read from the view before the thread is created, and the background code
		// only uses this final copy.
		final String user = st.bjk(R.id.bjk1).zf();
		gj.xc(new Thread() {
			@Override
			public void run() {
				String url = main.url+"ncapi.php?__nc=GetPasswordCode&username="+user;
				// The response is read as UTF-8, then decrypted with main.securityKey and
				// main.securityIv; its msg is shown.
				Object reply = AesDecryptor.decrypt(wl.hq(url, "utf-8"), main.securityKey, main.securityIv);
				// When the decrypted reply matches null under zf.dy, a fixed message is shown and
				// the method returns before any JSON parsing.
				if (zf.dy(reply, null)) {
					gj.jmxc(new Runnable() { public void run() { gj.ts("请检查网络连接"); } });
					return;
				}
				final zf$json json = zf.json(reply);
				// Only the top-level msg field is used; it is shown as given, and every other
				// field of the reply is ignored.
				final Object msg = json.hq(json.json, "msg");
				gj.jmxc(new Runnable() { public void run() { gj.ts(msg); } });
			}
		});
	}

	public final zhmm lei = this;

	public final zhmm 类 = this;

	private void _$_viewAutomaticSettingEvent() {
		_$_viewAutomaticSettingEvent(this, null);
	}

	@Override
	public void _$_viewAutomaticSettingEvent(final Activity _self, final View _view) {
		TextView hintText = (TextView) findViewById(_self, _view, R.id.wb3);
		CardView submitCard;
		(submitCard = (CardView) findViewById(_self, _view, R.id.kp2)).setOnClickListener(submitClickListener);
		__layoutIsLoaded(_self, _view);
	}

}
