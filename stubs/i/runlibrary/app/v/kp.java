// Stand-in for the IDE runtime library's card wrapper kp (not available); written from its callers.
package i.runlibrary.app.v;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

public class kp extends kj {
	public kp(View v) {
		super(v);
	}

	/** Card colour such as "#46DC71". */
	public void kpbjys(String color) {
		((CardView) v).setCardBackgroundColor(Color.parseColor(color));
	}

	/** Corner radius: a number in px, or text such as "10dp". */
	public void kpyjdx(Object radius) {
		((CardView) v).setRadius(px(radius));
	}

	/** Left margin in px. */
	public void wbjzb(int px) {
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
		lp.leftMargin = px;
		v.setLayoutParams(lp);
	}
}
