/*
 * A full-screen web page screen. onCreate binds the listeners, turns off zoom, wide viewport and
 * overview mode on llq1, and loads the static url field, which this class never assigns. Link
 * handling matches llq: $_shouldOverrideUrlLoading_llq1 installs a plain WebViewClient, after
 * which http and https links load in place and other schemes open showAppChooserDialog. SSL errors
 * cancel the load, page progress goes to jdt1 and gj.sc, and tapping xxbj1 calls gj.gb.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import i.app.iActivity;
import i.runlibrary.app.interfaces.onWebChromeClient;
import i.runlibrary.app.interfaces.onWebViewClient;
import i.runlibrary.app.v.tx;

import java.util.ArrayList;
import java.util.List;

public class llqa extends iActivity {
	public final llqa lei = this;
	public final llqa 类 = this;
	/**
	 * Static, so a value assigned before this activity starts is still there in onCreate and stays
	 * until it is overwritten.
	 */
	public static Object url;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.llqa);
		_$_viewAutomaticSettingEvent();
		xt.pm().ztl(("#00000000"), (int) (1d));
		// Only main.ztl is null-checked here before wbjsb is called on xdbj2.
		if (!zf.dy(main.ztl, null)) {
			st.xdbj(Integer.valueOf(R.id.xdbj2)).wbjsb(main.ztl);
		}
		i.runlibrary.app.v.llq $_wv = st.llq(Integer.valueOf(R.id.llq1));
		WebView $_lpwv = ((WebView) this.findViewById(R.id.llq1));
		// These settings are applied after the binding step and before zrwz, so the first page
		// already loads with them.
		WebSettings $_ws = $_lpwv.getSettings();
		$_ws.setSupportZoom(false);
		$_ws.setUseWideViewPort(false);
		$_ws.setLoadWithOverviewMode(false);
		$_wv.zrwz(url);
		((tx) st.tx(Integer.valueOf(R.id.tx2))).st.setColorFilter(Color.parseColor("#ffffffff"));
	}
	
	/**  
     * 显示打开应用选择器  
     */  
    private void showAppChooserDialog(final String url) {  
        try {  
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));  
            PackageManager pm = getPackageManager();  
            List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, 0);  
              
            // 过滤系统应用和没有图标的应用  
            List<ResolveInfo> validApps = new ArrayList<>();  
            for (ResolveInfo appInfo : resolveInfoList) {  
                // Only non-system apps pass, so a link that only system apps can open ends at the
                // empty-list toast below.
                if ((appInfo.activityInfo.applicationInfo.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) == 0 &&   
                    appInfo.loadLabel(pm) != null &&   
                    appInfo.loadIcon(pm) != null) {  
                    validApps.add(appInfo);  
                }  
            }  
              
            if (validApps.isEmpty()) {  
                Toast.makeText(this, "未找到可打开此链接的应用", Toast.LENGTH_SHORT).show();  
                return;  
            }  
              
            // 创建应用选择器对话框  
            String[] appNames = new String[validApps.size()];  
            // appNames[i] and validApps.get(i) share an index, so the dialog's which position maps
            // straight back to the chosen app.
            for (int i = 0; i < validApps.size(); i++) {  
                appNames[i] = validApps.get(i).loadLabel(pm).toString();  
            }  
              
            AlertDialog.Builder builder = new AlertDialog.Builder(this);  
            builder.setTitle("打开方式");  
            builder.setItems(appNames, (dialog, which) -> {  
                ResolveInfo selectedApp = validApps.get(which);  
                // A fresh intent pinned with setPackage reaches only the chosen app, and
                // FLAG_ACTIVITY_NEW_TASK starts that app in its own task.
                Intent selectedIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));  
                selectedIntent.setPackage(selectedApp.activityInfo.packageName);  
                selectedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
                try {  
                    startActivity(selectedIntent);  
                } catch (Exception e) {  
                    Toast.makeText(this, "启动应用失败", Toast.LENGTH_SHORT).show();  
                    e.printStackTrace();  
                }  
            });  
            builder.setNegativeButton("取消", (dialog, which) -> {});  
            builder.show();  
              
        } catch (Exception e) {  
            e.printStackTrace();  
            Toast.makeText(this, "处理链接失败", Toast.LENGTH_SHORT).show();  
        }  
    }
	
	/**
	 * Each call sets a new WebViewClient on llq1 in place of $_on_setWebViewClient_llq1, so later
	 * links are handled by that anonymous client and not by this method.
	 */
	private boolean $_shouldOverrideUrlLoading_llq1(WebView view, String link) {
        ((WebView) this.findViewById(R.id.llq1)).setWebViewClient(new WebViewClient() {  
    @Override  
    public boolean shouldOverrideUrlLoading(WebView view, String url) {  
        // 区分url：http开头的是网页url，其他的是第三方协议  
        if (url.startsWith("http://") || url.startsWith("https://")) {  
            view.loadUrl(url);  
        } else {  
            // 其他协议交给应用选择器  
            showAppChooserDialog(url);  
        }  
        // Returning true tells the WebView the link is handled; http and https pages are then
        // loaded by the explicit loadUrl call.
        return true;  
    }  
});
		// The first link is handled as the new client handles later ones: http and https load in
		// place, other schemes go to the chooser.
		if (link.startsWith("http://") || link.startsWith("https://")) return false;
		showAppChooserDialog(link);
		return true;
	}
	
	private void $_onReceivedSslError_llq1(WebView view, SslErrorHandler handler, SslError error) {
         // Cancelling tells the WebView not to proceed, so a page with an SSL error does not load.
         handler.cancel();
	}
	
	private onWebViewClient $_on_setWebViewClient_llq1 = new onWebViewClient() { 

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String link) {
				return $_shouldOverrideUrlLoading_llq1(view, link);
			}
			 

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				$_onReceivedSslError_llq1(view, handler, error);
			}
	};
	private void $_onProgressChanged_llq1(WebView view, int progress) {
         // WebChromeClient reports progress from 0 to 100, and the same value goes to jdt1 through
         // jdz and to gj.sc.
         st.jdt(Integer.valueOf(R.id.jdt1)).jdz(progress);
gj.sc(progress);
	}
	
	private onWebChromeClient $_on_setWebChromeClient_llq1 = new onWebChromeClient() { 

			@Override
			public void onProgressChanged(WebView view, int progress) {
				$_onProgressChanged_llq1(view, progress);
			}
	};
	private void $_onClick_xxbj1(View $_v) {
         gj.gb();
	}
	
	private View.OnClickListener $_on_setOnClickListener_xxbj1 = new View.OnClickListener() { 

			@Override
			public void onClick(View view) {
				$_onClick_xxbj1(view);
			}
	};
	private void _$_viewAutomaticSettingEvent() { 
		 _$_viewAutomaticSettingEvent(this, null);
    }	
	@Override
	public void _$_viewAutomaticSettingEvent(Activity $_activity, View $_view) { 
		try { 
			// Any exception from csh is swallowed, so the WebView clients and the xxbj1 listener
			// are still attached.
			st.llq(Integer.valueOf(R.id.llq1)).csh();
		} catch(Exception e){}
			WebView __wb = (WebView) this.findViewById($_activity, $_view, R.id.llq1);
		__wb.setWebViewClient($_on_setWebViewClient_llq1);
		// setWebView runs before setWebChromeClient, so the chrome client already holds its
		// WebView when the first progress event arrives.
		$_on_setWebChromeClient_llq1.setWebView(__wb);
		 __wb.setWebChromeClient($_on_setWebChromeClient_llq1);
			((LinearLayout) this.findViewById($_activity, $_view, R.id.xxbj1)).setOnClickListener($_on_setOnClickListener_xxbj1);
 		__layoutIsLoaded($_activity, $_view);
	}
}
