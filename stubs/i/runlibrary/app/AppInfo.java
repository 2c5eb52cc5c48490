// Stand-in for the IDE runtime library's AppInfo (not available); written from its callers.
package i.runlibrary.app;

import android.app.Activity;
import android.view.View;

/**
 * What the runtime helpers act on: the screen itself, or for a pager page or list row the host
 * Activity and the part's own root view.
 */
public class AppInfo {
	public Activity activity;
	/** Root view of a page or row, searched before the host; null for a screen. */
	public View view;

	public AppInfo(Activity activity) {
		this.activity = activity;
	}
}
