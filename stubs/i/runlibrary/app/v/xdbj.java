// Stand-in for the IDE runtime library's relative layout wrapper xdbj (not available); written from its callers.
package i.runlibrary.app.v;

import android.view.View;

public class xdbj extends kj {
	public xdbj(View v) {
		super(v);
	}
}
