/*
 * An in-app web page screen. onCreate binds the listeners, passes values to xt.pm().ztl and to
 * xdbj1, then loads main.browser into llq1, or shows a toast when main.browser is null. Links go
 * through $_shouldOverrideUrlLoading_llq1, which installs a plain WebViewClient. From then on,
 * http and https links load in the WebView and any other scheme goes to showAppChooserDialog.
 * Downloads go to an external ACTION_VIEW activity, and tapping tx1 calls gj.gb.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import i.app.iActivity;
import i.runlibrary.app.interfaces.onWebViewClient;
import i.runlibrary.app.v.xdbj;

import java.util.ArrayList;
import java.util.List;

public class llq extends iActivity {
	public final llq lei = this;
	public final llq 类 = this;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.llq);
		_$_viewAutomaticSettingEvent();
		xt.pm().ztl(("#ffffffff"), (int) (1d));
		xdbj $_v = st.xdbj(Integer.valueOf(R.id.xdbj1));
		// wbjsb is skipped when either the looked-up view or main.ztl is null.
		if (!zf.dy($_v, null) && !zf.dy(main.ztl, null)) {
			$_v.wbjsb(main.ztl);
		}
		i.runlibrary.app.v.llq $_wv = st.llq(Integer.valueOf(R.id.llq1));
		// When main.browser is null, nothing is loaded and only the toast appears.
		if (!zf.dy(main.browser, null)) {
			$_wv.zrwz(main.browser);
		} else {
			gj.ts(("链接为空"));
		}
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

	private void $_onClick_tx1(View $_v) {
         gj.gb();
	}
	
	/**
	 * Only url is used. If no activity can handle ACTION_VIEW for it, nothing happens.
	 */
	private void $_onDownloadStart_llq1(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
         Intent $_i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if ($_i.resolveActivity(getPackageManager()) != null) {
			startActivity($_i);
		}
	}
	
	/**
	 * Each call sets a new WebViewClient on llq1 in place of $_on_setWebViewClient_llq1, so later
	 * links are handled by that anonymous client and not by this method.
	 */
	private boolean $_shouldOverrideUrlLoading_llq1(WebView view, String url) {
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
		if (url.startsWith("http://") || url.startsWith("https://")) return false;
		showAppChooserDialog(url);
		return true;
	}
	
	private onWebViewClient $_on_setWebViewClient_llq1 = new onWebViewClient() { 

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return $_shouldOverrideUrlLoading_llq1(view, url);
			}
	};
	private DownloadListener $_on_setDownloadListener_llq1 = new DownloadListener() { 

			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				$_onDownloadStart_llq1(url, userAgent, contentDisposition, mimetype, contentLength);
			}
	};
	private View.OnClickListener $_on_setOnClickListener_tx1 = new View.OnClickListener() { 

			@Override
			public void onClick(View view) {
				$_onClick_tx1(view);
			}
	};
	private void _$_viewAutomaticSettingEvent() { 
		 _$_viewAutomaticSettingEvent(this, null);
    }	
	@Override
	public void _$_viewAutomaticSettingEvent(Activity $_activity, View $_view) { 
			((ImageView) this.findViewById($_activity, $_view, R.id.tx1)).setOnClickListener($_on_setOnClickListener_tx1);
		try { 
			// Any exception from csh is swallowed, so the listeners below are still attached.
			st.llq(Integer.valueOf(R.id.llq1)).csh();
		} catch(Exception e){}
			WebView __wb = (WebView) this.findViewById($_activity, $_view, R.id.llq1);
		__wb.setDownloadListener($_on_setDownloadListener_llq1);
		__wb.setWebViewClient($_on_setWebViewClient_llq1);
 		__layoutIsLoaded($_activity, $_view);
	}
}
