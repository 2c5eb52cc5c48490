// Stand-in for the IDE runtime library's animation factory gj.dh (not available); written from its callers.
package i.runlibrary.app;

import android.view.animation.AlphaAnimation;

public class gj$dh {
	/** Fade from one opacity to another. */
	public gj$Animationx jbtm(float from, float to) {
		return new gj$Animationx(new AlphaAnimation(from, to));
	}
}
