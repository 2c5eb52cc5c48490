// Stand-in for the IDE runtime library's onWebViewClient (not available); written from its callers.
package i.runlibrary.app.interfaces;

import android.webkit.WebViewClient;

/** A WebViewClient that screens subclass. */
public class onWebViewClient extends WebViewClient {
}
