// Stand-in for the IDE runtime library's xt (system) helper (not available); written from its callers.
package i.runlibrary.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/** Status bar, clipboard and installed apps of the AppInfo's Activity. */
public class xt {
	private final AppInfo app;

	public xt(AppInfo app) {
		this.app = app;
	}

	public pm pm() {
		return new pm(app.activity);
	}

	/** Copies the value's text to the clipboard. */
	public void jqbxr(Object text) {
		ClipboardManager cm = (ClipboardManager) app.activity.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("text", String.valueOf(text)));
	}

	/** Installed apps; with false, system apps are left out. */
	public xt$yylb[] yylb(boolean system) {
		PackageManager pm = app.activity.getPackageManager();
		List<xt$yylb> apps = new ArrayList<>();
		for (PackageInfo p : pm.getInstalledPackages(0)) {
			ApplicationInfo ai = p.applicationInfo;
			if (ai == null || (!system && (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0)) continue;
			apps.add(new xt$yylb(ai.loadIcon(pm), String.valueOf(ai.loadLabel(pm)), p.versionName, p.packageName));
		}
		return apps.toArray(new xt$yylb[0]);
	}

	/** The screen: ztl is the status bar's height in px. */
	public static class pm {
		public final int ztl;
		private final Activity activity;

		pm(Activity activity) {
			this.activity = activity;
			int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
			ztl = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
		}

		/** Colours the status bar and lets the content draw beneath it; mode 1 gives dark icons. */
		public pm ztl(String color, int mode) {
			Window w = activity.getWindow();
			w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			w.setStatusBarColor(Color.parseColor(color));
			w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| (mode == 1 ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0));
			return this;
		}
	}
}
