// Stand-in for the IDE runtime library's video view wrapper sp (not available); written from its callers.
package i.runlibrary.app.v;

import android.view.View;

public class sp extends kj {
	public sp(View v) {
		super(v);
	}
}
