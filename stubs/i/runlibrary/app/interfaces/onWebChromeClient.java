// Stand-in for the IDE runtime library's onWebChromeClient (not available); written from its callers.
package i.runlibrary.app.interfaces;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** A WebChromeClient that screens subclass, told which WebView it serves. */
public class onWebChromeClient extends WebChromeClient {
	protected WebView webView;

	public void setWebView(WebView webView) {
		this.webView = webView;
	}
}
