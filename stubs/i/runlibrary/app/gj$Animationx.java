// Stand-in for the IDE runtime library's animation gj.Animationx (not available); written from its callers.
package i.runlibrary.app;

import android.view.animation.Animation;

/** An animation that the view wrappers' dh(..) starts. */
public class gj$Animationx {
	public final Animation animation;

	public gj$Animationx(Animation animation) {
		this.animation = animation;
	}

	/** Duration in ms. */
	public void cxsc(long ms) {
		animation.setDuration(ms);
	}
}
