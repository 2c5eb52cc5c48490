// Stand-in for the IDE runtime library's sj (events and row data) helper (not available); written from its callers.
package i.runlibrary.app;

import android.view.View;

/** Row data lookup, and on a view wrapper the click event of its view. */
public class sj {
	private final View view;

	public sj(View view) {
		this.view = view;
	}

	/** The data of the list row holding the view (v7lb keeps it on the row's root); empty outside any row. */
	public sj$lb lb(View v) {
		for (Object p = v; p instanceof View; p = ((View) p).getParent()) {
			Object tag = ((View) p).getTag();
			if (tag instanceof sj$lb) return (sj$lb) tag;
		}
		return new sj$lb(new int[0], new Object[0]);
	}

	/** Click listener of the wrapped view. */
	public void dj(View.OnClickListener l) {
		view.setOnClickListener(l);
	}
}
