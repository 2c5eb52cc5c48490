// Stand-in for the IDE runtime library's edit box wrapper bjk (not available); written from its callers.
package i.runlibrary.app.v;

import android.view.View;
import android.widget.TextView;

public class bjk {
	private final TextView v;

	public bjk(View v) {
		this.v = (TextView) v;
	}

	public String zf() {
		return v.getText().toString();
	}

	public void zf(Object text) {
		v.setText(String.valueOf(text));
	}
}
