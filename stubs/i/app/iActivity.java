// Stand-in for the IDE runtime library's base screen class (not available); written from its callers.
package i.app;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import i.runlibrary.app.AppInfo;
import i.runlibrary.app.gj;
import i.runlibrary.app.sj;
import i.runlibrary.app.st;
import i.runlibrary.app.wj;
import i.runlibrary.app.wl;
import i.runlibrary.app.xt;
import i.runlibrary.app.zf;

/**
 * A screen, or a pager page / list row that is never started: hdct and v7lb create it and point
 * _APPINFO at the host Activity and the part's root view, so every helper acts on the host.
 */
public class iActivity extends AppCompatActivity {
	public final AppInfo _APPINFO = new AppInfo(this);
	public final gj gj = new gj(_APPINFO);
	public final gj 工具 = gj;
	public final wj wj = new wj(_APPINFO);
	public final zf zf = new zf();
	public final wl wl = new wl();
	public final st st = new st(_APPINFO);
	public final xt xt = new xt(_APPINFO);
	public final sj sj = new sj(null);

	/** Looks in the part's root view when there is one, else in the Activity. */
	public View findViewById(Activity activity, View view, int id) {
		return view != null ? view.findViewById(id) : activity.findViewById(id);
	}

	public void _$_viewAutomaticSettingEvent(Activity activity, View view) {
		__layoutIsLoaded(activity, view);
	}

	public void __layoutIsLoaded(Activity activity, View view) {
	}
}
