// Stand-in for the IDE runtime library's text view wrapper wb (not available); written from its callers.
package i.runlibrary.app.v;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

public class wb extends kj {
	public wb(View v) {
		super(v);
	}

	public String zf() {
		return ((TextView) v).getText().toString();
	}

	/** Shows the value's text (null shows "null"). */
	public void zf(Object text) {
		((TextView) v).setText(String.valueOf(text));
	}

	/** Text colour such as "#9E9E9E"; text that is no colour is ignored. */
	public void zfys(Object color) {
		try {
			((TextView) v).setTextColor(Color.parseColor(String.valueOf(color)));
		} catch (IllegalArgumentException e) {
			// not a colour: keep the current one
		}
	}
}
