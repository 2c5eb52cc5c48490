// Stand-in for the IDE runtime library's linear layout wrapper xxbj (not available); written from its callers.
package i.runlibrary.app.v;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

public class xxbj extends kj {
	public final LinearLayout st;

	public xxbj(View v) {
		super(v);
		st = (LinearLayout) v;
	}

	/** Background colour such as "#121212". */
	public void bj(String color) {
		st.setBackgroundColor(Color.parseColor(color));
	}
}
