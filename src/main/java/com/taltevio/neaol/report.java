/*
 * Report screen: onCreate inflates the layout, binds a close icon and a submit text view, then
 * calls xt.pm().ztl with opaque white. submit reads the reason from input bjk1 and takes the
 * report type and target from static fields on index. When the reason is not empty, it sends these
 * with the stored username and token to the postReport endpoint from a Thread handed to gj.xc. The
 * AES-decrypted reply is parsed as JSON, and its code field decides which Runnable reaches
 * gj.jmxc.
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

public class report extends iActivity {
	
	public final report lei = this; 
	public final report 类 = this; 

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.report);
		_$_viewAutomaticSettingEvent();
 		 xt.pm().ztl("#ffffffff", 1);

	}

 public void submit(){
    final String reason=st.bjk(R.id.bjk1).zf();
    Object type=index.report_type;
    // A null index.report_type falls back to "post", so the request always carries some type
    // value.
    if(zf.dy(type,null)){
        type="post";
    }
    final Object target=index.report_target;
	// An empty reason sends no request; it only passes a prompt message to gj.ts.
	if(!zf.dy(reason ,"")){
        // type is reassigned above, so the anonymous Thread needs this final copy to capture it.
        final Object finalType = type;
        gj.xc(new Thread(){public void run(){
        		String url = main.url + "ncapi.php?__nc=postReport";
  			String data[] = {"username=" + main.user, "usertoken=" + main.token,"type=" +
                    finalType,"target_id=" + target,"reason=" + reason};
  			Object result = AesDecryptor.decrypt(wl.hq(url, data, "utf-8"), main.securityKey, main.securityIv);
			if (!zf.dy(result, null))
			{
				zf$json jsonResult = zf.json(result);
				JSONObject root = jsonResult.json;
				Object status = jsonResult.hq(root, "code");
				// Any code other than 200 passes the server's msg text on. When decryption yields
				// null, nothing at all happens.
				if (!zf.dy(status, 200))
                { final Object msg = jsonResult.hq(root, "msg");
                    gj.jmxc(new Runnable(){public void run(){
                        gj.ts(msg); } });
                }
                else{
                    gj.jmxc(new Runnable(){public void run(){

                        gj.ts("举报成功，我们会尽快处理");
                    } });
                    gj.gb();
                }

			}
} });
	}else {
        gj.ts("请填写举报原因");
    }

}
	

	private View.OnClickListener submitListener = new View.OnClickListener() {
		public void onClick(View v) {
			onSubmitClick(v);
		}
	};

	private View.OnClickListener closeListener = new View.OnClickListener() {
		public void onClick(View v) {
			onCloseClick(v);
		}
	};

	
	private void onCloseClick(View viewObj)
	{
    gj.gb();

	}

	private void onSubmitClick(View viewObj)
	{
    submit();

	}

	
	 
	private void _$_viewAutomaticSettingEvent(){
		 _$_viewAutomaticSettingEvent(this, null);
	}
	
	@Override
	public void _$_viewAutomaticSettingEvent(Activity activity, View rootView){
	
		((ImageView) findViewById(activity, rootView, R.id.tx1)).setOnClickListener(closeListener);
	((TextView) findViewById(activity, rootView, R.id.wb4)).setOnClickListener(submitListener);

		//绑定组件及事件 
	
		this.__layoutIsLoaded(activity, rootView);
	
	}

}
