// Stand-in for BlurView (com.lumyuan.lt.seven.Widget, not served here), written from the app's calls: a plain
// frosted panel. It draws its overlay colour over what lies behind it; the blur itself (a renderer's work) is left out.
package com.lumyuan.lt.seven.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {
    public BlurView(Context context) {
        this(context, null);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOverlayColor(int color) {
        setBackgroundColor(color);
    }

    /** The radius only shapes the blur, which this stand-in leaves out. */
    public void setBlurRadius(float radius) {
    }
}
