// Stand-in for the IDE runtime library's common view-wrapper members (not available); written from the wrappers' callers.
package i.runlibrary.app.v;

import android.view.View;
import android.view.ViewGroup;

import i.runlibrary.app.gj$Animationx;
import i.runlibrary.app.sj;

/** What tx, wb, xxbj, xdbj, kp and sp share: visibility, click event, animation, top margin, height. */
public abstract class kj {
	final View v;
	/** Its dj(listener) sets the view's click listener. */
	public final sj sj;

	kj(View v) {
		this.v = v;
		sj = new sj(v);
	}

	/** "gone" hides the view, "visible" shows it. */
	public void kjd(String visibility) {
		v.setVisibility("gone".equals(visibility) ? View.GONE : View.VISIBLE);
	}

	public void dh(gj$Animationx a) {
		v.startAnimation(a.animation);
	}

	/** Top margin in px. */
	public void wbjsb(Object margin) {
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
		lp.topMargin = px(margin);
		v.setLayoutParams(lp);
	}

	/** Layout height in px. */
	public int g() {
		return v.getLayoutParams().height;
	}

	public void g(int px) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.height = px;
		v.setLayoutParams(lp);
	}

	/** A number, or text such as "10" or "10dp", in px. */
	int px(Object size) {
		String s = String.valueOf(size).trim();
		if (s.endsWith("dp")) return Math.round((float) num(s.substring(0, s.length() - 2)) * v.getResources().getDisplayMetrics().density);
		return (int) num(size);
	}

	/** The value as a number; 0 when it is none. */
	static double num(Object o) {
		if (o instanceof Number) return ((Number) o).doubleValue();
		try {
			return Double.parseDouble(String.valueOf(o).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
