// Stand-in for the IDE runtime library's web view wrapper llq (not available); written from its callers.
package i.runlibrary.app.v;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class llq {
	private final WebView v;

	public llq(View v) {
		this.v = (WebView) v;
	}

	/** Turns on JavaScript and DOM storage. */
	public void csh() {
		WebSettings s = v.getSettings();
		s.setJavaScriptEnabled(true);
		s.setDomStorageEnabled(true);
	}

	/** Loads the URL; null loads nothing. */
	public void zrwz(Object url) {
		if (url != null) v.loadUrl(String.valueOf(url));
	}
}
