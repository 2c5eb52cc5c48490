// Stand-in for BlurView (com.lumyuan.lt.seven.Widget, not served here), written from the app's calls: shows what lies behind it blurred, under an overlay colour.
package com.lumyuan.lt.seven.Widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.Arrays;

public class BlurView extends FrameLayout {

    // The window behind the view is drawn at 1/SCALE size, blurred there and drawn back stretched.
    private static final int SCALE = 8;

    private int overlayColor;
    private float blurRadius = 16f;
    private Bitmap snap, blurred;
    private int[] last;
    // Set while any BlurView takes its snapshot, so that no BlurView shows up in another's and
    // two of them never keep redrawing each other.
    private static boolean capturing;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    // Runs before each frame. A changed background marks the view dirty once; an unchanged one
    // costs no further frame.
    private final ViewTreeObserver.OnPreDrawListener update = () -> {
        capture();
        return true;
    };

    public BlurView(Context context) {
        this(context, null);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setOverlayColor(int color) {
        overlayColor = color;
        invalidate();
    }

    public void setBlurRadius(float radius) {
        blurRadius = radius;
        last = null;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(update);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(update);
        super.onDetachedFromWindow();
    }

    @Override
    public void draw(Canvas canvas) {
        // Left out of every snapshot.
        if (!capturing) super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (blurred != null) {
            canvas.drawBitmap(blurred, null, new Rect(0, 0, getWidth(), getHeight()), paint);
        }
        canvas.drawColor(overlayColor);
    }

    private void capture() {
        if (getWidth() == 0 || getHeight() == 0 || !isShown()) return;
        int w = Math.max(1, getWidth() / SCALE), h = Math.max(1, getHeight() / SCALE);
        if (snap == null || snap.getWidth() != w || snap.getHeight() != h) {
            snap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            last = null;
        }
        View root = getRootView();
        int[] at = new int[2], rootAt = new int[2];
        getLocationInWindow(at);
        root.getLocationInWindow(rootAt);
        snap.eraseColor(0);
        Canvas c = new Canvas(snap);
        c.scale(1f / SCALE, 1f / SCALE);
        c.translate(rootAt[0] - at[0], rootAt[1] - at[1]);
        capturing = true;
        try {
            root.draw(c);
        } finally {
            capturing = false;
        }
        int[] px = new int[w * h];
        snap.getPixels(px, 0, w, 0, 0, w, h);
        if (Arrays.equals(px, last)) return;
        last = px.clone();
        int r = Math.max(1, Math.round(blurRadius / SCALE));
        int[] t = new int[px.length];
        // Two box passes in each direction come close to a Gaussian blur.
        for (int pass = 0; pass < 2; pass++) {
            rows(px, t, w, h, r);
            rows(t, px, h, w, r);
        }
        blurred.setPixels(px, 0, w, 0, 0, w, h);
        invalidate();
    }

    // Box-blurs each row of src (w x h) with radius r and writes it transposed into dst (h x w).
    private static void rows(int[] src, int[] dst, int w, int h, int r) {
        int n = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w, a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int c = src[row + Math.min(Math.max(i, 0), w - 1)];
                a += c >>> 24; red += (c >> 16) & 255; g += (c >> 8) & 255; b += c & 255;
            }
            for (int x = 0; x < w; x++) {
                dst[x * h + y] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
                int in = src[row + Math.min(x + r + 1, w - 1)], out = src[row + Math.max(x - r, 0)];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 255) - ((out >> 16) & 255);
                g += ((in >> 8) & 255) - ((out >> 8) & 255);
                b += (in & 255) - (out & 255);
            }
        }
    }
}
