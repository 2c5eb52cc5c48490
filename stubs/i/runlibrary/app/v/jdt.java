// Stand-in for the IDE runtime library's progress bar wrapper jdt (not available); written from its callers.
package i.runlibrary.app.v;

import android.view.View;
import android.widget.ProgressBar;

public class jdt {
	private final ProgressBar v;

	public jdt(View v) {
		this.v = (ProgressBar) v;
	}

	/** Maximum; a value that is no number gives 0. */
	public void sxz(Object max) {
		v.setMax((int) kj.num(max));
	}

	/** Progress; a value that is no number gives 0. */
	public void jdz(Object progress) {
		v.setProgress((int) kj.num(progress));
	}
}
