/*
 * Darkens light neutral backgrounds and lifts dark text across an activity's view tree while the
 * system is in night mode, and puts the recorded colors back when it is not. init registers
 * lifecycle callbacks that call attach, which posts one pass and adds a throttled global-layout
 * listener per decor view; applyObj does the same for any view handed in. Each pass runs
 * safeApply, which touches the content view's first child as the page and then walks the whole
 * tree through touchBg and touchText. ORIG is shared by all passes and keeps first-seen colors per
 * view so day passes can restore them.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import java.util.WeakHashMap;

public class NightMode {

    /**
     * First-seen colors per view, written on night passes and read back on day passes. A view
     * appears here only after a night pass touched it, so an empty map means a day pass has
     * nothing to undo.
     */
    private static final WeakHashMap<View, Orig> ORIG = new WeakHashMap<>();
    /**
     * Activity roots that already have their layout listener, so a resume adds no second one.
     */
    private static final WeakHashMap<View, Boolean> HOOKED = new WeakHashMap<>();
    /**
     * Set on the first init call, even when that call finds no Application, so the callbacks are
     * registered at most once per process.
     */
    private static boolean inited = false;

    private static final int DARK_PAGE = 0xFF1B1E24; // 页面/模块背景
    private static final int DARK_CARD = 0xFF262A31; // 模块内部小面板/小区块背景
    private static final int LIGHT_TEXT = 0xFFE9ECF2; // 深底浅字

    /**
     * Per-view record; background and text colors are recorded separately, so one entry may hold
     * either or both.
     */
    private static class Orig {
        // null until that color is recorded
        Integer bg;
        Integer textColor;
        // The page's non-color background (null if it had none) that night mode replaced.
        boolean swapped;
        Drawable bgDrawable;
    }

    /**
     * Reads the night bits of the resources configuration first. Only when they are neither yes
     * nor no does it ask UiModeManager, and only on API 29 and up; a null context or any failure
     * counts as day.
     */
    public static boolean isNight(Context c) {
        if (c == null) return false;
        try {
            int m = c.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (m == Configuration.UI_MODE_NIGHT_YES) return true;
            if (m == Configuration.UI_MODE_NIGHT_NO) return false;
        } catch (Throwable ignored) {
        }
        try {
            if (Build.VERSION.SDK_INT >= 29) {
                UiModeManager manager = (UiModeManager) c.getSystemService(Context.UI_MODE_SERVICE);
                if (manager != null && manager.getNightMode() == UiModeManager.MODE_NIGHT_YES) return true;
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Posts one pass to run after the current work on the view's queue, then adds a layout
     * listener once per decor view, guarded by HOOKED. Repeated create and resume calls therefore
     * add only another posted pass.
     */
    private static void attach(Activity act) {
        if (act == null) return;
        try {
            final View root = act.getWindow().getDecorView();
            root.post(new Runnable() {
                @Override
                public void run() {
                    safeApply(act, root);
                }
            });
            ViewTreeObserver vto = root.getViewTreeObserver();
            if (vto != null && vto.isAlive() && HOOKED.put(root, Boolean.TRUE) == null) {
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    long last = 0L;

                    @Override
                    public void onGlobalLayout() {
                        long now = System.currentTimeMillis();
                        // Throttles passes: with layouts at 1000, 1200 and 1500 ms, passes run at
                        // 1000 and 1500, because 1200 is under 400 ms after the last pass. last
                        // starts at 0, so the first layout always runs.
                        if (now - last < 400L) return;
                        last = now;
                        safeApply(act, root);
                    }
                });
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Hooks later activities on create and on resume. Only the first attach of an activity adds a
     * layout listener.
     */
    public static void init(Activity act) {
        try {
            if (inited) return;
            inited = true;
            Application app = act.getApplication();
            if (app != null) {
                app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity a, Bundle b) {
                        attach(a);
                    }

                    @Override
                    public void onActivityStarted(Activity a) {
                    }

                    @Override
                    public void onActivityResumed(Activity a) {
                        attach(a);
                    }

                    @Override
                    public void onActivityPaused(Activity a) {
                    }

                    @Override
                    public void onActivityStopped(Activity a) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity a, Bundle b) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity a) {
                    }
                });
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Same steps as attach for any object that is a View, but with no HOOKED check, so each call
     * adds another listener to that view's tree observer.
     */
    public static void applyObj(final Activity act, Object rootObj) {
        try {
            if (!(rootObj instanceof View)) return;
            final View root = (View) rootObj;
            root.post(new Runnable() {
                @Override
                public void run() {
                    safeApply(act, root);
                }
            });
            ViewTreeObserver vto = root.getViewTreeObserver();
            if (vto != null && vto.isAlive()) {
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    long last = 0L;

                    @Override
                    public void onGlobalLayout() {
                        long now = System.currentTimeMillis();
                        if (now - last < 400L) return;
                        last = now;
                        safeApply(act, root);
                    }
                });
            }
        } catch (Throwable ignored) {
        }
    }

    private static void safeApply(Activity act, View root) {
        try {
            // A finishing activity is left alone. A day pass with an empty ORIG returns at once,
            // since no view was ever changed.
            if (act == null || root == null || act.isFinishing()) return;
            boolean night = isNight(act);
            if (!night && ORIG.isEmpty()) return;
            // The content view's first child is touched as the page before the walk, so a
            // non-color page background is swapped for a plain color first.
            if (root instanceof ViewGroup) {
                View content = act.findViewById(android.R.id.content);
                if (content instanceof ViewGroup) {
                    ViewGroup g = (ViewGroup) content;
                    if (g.getChildCount() > 0) touchBg(g.getChildAt(0), night, true);
                }
            }
            walk(root, night);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Depth-first, parent before children, so when a TextView is checked its ancestors already
     * hold this pass's background colors, which nearestBgLum then reads. Each child has its own
     * try, so a failure in one subtree does not stop its siblings.
     */
    private static void walk(View v, boolean night) {
        if (v == null) return;
        try {
            touchBg(v, night, false);
            if (v instanceof TextView) touchText((TextView) v, night);
        } catch (Throwable ignored) {
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                try {
                    walk(g.getChildAt(i), night);
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Picks the branch by background kind: CardView card color, plain ColorDrawable, or, for the
     * page only, any other drawable. A color is darkened only when its recorded original is
     * neutral and brighter than 0.62: white 0xFFFFFFFF has spread 0 and luminance 1.0 and is
     * darkened, while 0xFFBBDEFB has a channel spread of 64 and is kept.
     */
    private static void touchBg(View v, boolean night, boolean page) {
        try {
            if (v instanceof CardView) {
                CardView cv = (CardView) v;
                ColorStateList cs = cv.getCardBackgroundColor();
                // A card with no color list is treated as opaque white.
                int current = (cs != null) ? cs.getDefaultColor() : 0xFFFFFFFF;
                Orig o = ORIG.get(v);
                if (night) {
                    if (o == null) {
                        o = new Orig();
                        ORIG.put(v, o);
                    }
                    // Recording only when empty keeps the color from before any darkening, so
                    // later passes still test and restore the source color.
                    if (o.bg == null) o.bg = current;
                    if (!isNeutral(o.bg) || luminance(o.bg) <= 0.62f) return;
                    // Keeps the card's own alpha and takes only the RGB of DARK_CARD, so a
                    // half-transparent card stays half-transparent.
                    int dark = (current & 0xFF000000) | (DARK_CARD & 0x00FFFFFF);
                    if (current != dark) cv.setCardBackgroundColor(dark);
                } else {
                    // Day pass: sets the color only when one was recorded and it differs, so
                    // untouched or already restored views are not set again.
                    if (o != null && o.bg != null && o.bg != current) cv.setCardBackgroundColor(o.bg);
                }
                return;
            }
            Drawable d = v.getBackground();
            if (d instanceof ColorDrawable) {
                // Its own copy: a background from resources shares its color with every view of it.
                ColorDrawable cd = (ColorDrawable) d.mutate();
                int current = cd.getColor();
                Orig o = ORIG.get(v);
                if (night) {
                    if (o == null) {
                        o = new Orig();
                        ORIG.put(v, o);
                    }
                    if (o.bg == null) o.bg = current;
                    if (!isNeutral(o.bg) || luminance(o.bg) <= 0.62f) return;
                    // The page gets DARK_PAGE with its full alpha; other views keep their own
                    // alpha, as in the card case.
                    int dark = page ? DARK_PAGE : ((current & 0xFF000000) | (DARK_CARD & 0x00FFFFFF));
                    if (current != dark) cd.setColor(dark);
                } else {
                    // A swapped page gets its original drawable back; any other recorded view gets
                    // its color back.
                    if (o != null && o.swapped) v.setBackground(o.bgDrawable);
                    else if (o != null && o.bg != null && o.bg != current) cd.setColor(o.bg);
                }
            } else if (page && night) {
                // A page background that is not a plain color is replaced by one, and kept for
                // day mode.
                Orig o = new Orig();
                o.swapped = true;
                o.bgDrawable = d;
                // Replaces any earlier record for the view, so the entry holds the drawable and no
                // color.
                ORIG.put(v, o);
                v.setBackgroundColor(DARK_PAGE);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Lifts text to LIGHT_TEXT only when the nearest readable background is dark (below 0.45) and
     * the original text was dark (below 0.58). For example, 0xFF333333 has luminance 0.2 and is
     * lifted over DARK_CARD, whose luminance is about 0.16. Text whose background cannot be read
     * as a color is left alone.
     */
    private static void touchText(TextView tv, boolean night) {
        try {
            float bg = nearestBgLum(tv);
            if (bg < 0) return;
            int current = tv.getCurrentTextColor();
            Orig o = ORIG.get(tv);
            if (night) {
                if (o == null) {
                    o = new Orig();
                    ORIG.put(tv, o);
                }
                // Recorded once, before any change, so the luminance test and the day restore both
                // use the source color rather than LIGHT_TEXT.
                if (o.textColor == null) o.textColor = current;
                if (bg < 0.45f && luminance(o.textColor) < 0.58f && current != LIGHT_TEXT) {
                    tv.setTextColor(LIGHT_TEXT);
                }
            } else {
                if (o != null && o.textColor != null && o.textColor != current) tv.setTextColor(o.textColor);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Climbs from the parent, not the view itself, and returns the luminance of the first CardView
     * or ColorDrawable whose alpha is above 8 of 255; nearly transparent ones are skipped. Any
     * other drawable, or reaching the top, gives -1 for unknown.
     */
    private static float nearestBgLum(View v) {
        try {
            View cur = (v.getParent() instanceof View) ? (View) v.getParent() : null;
            while (cur != null) {
                if (cur instanceof CardView) {
                    ColorStateList cs = ((CardView) cur).getCardBackgroundColor();
                    if (cs != null) {
                        int c = cs.getDefaultColor();
                        if ((c >>> 24) > 8) return luminance(c);
                    }
                } else {
                    Drawable d = cur.getBackground();
                    if (d instanceof ColorDrawable) {
                        int c = ((ColorDrawable) d).getColor();
                        if ((c >>> 24) > 8) return luminance(c);
                    } else if (d != null) {
                        return -1f;
                    }
                }
                cur = (cur.getParent() instanceof View) ? (View) cur.getParent() : null;
            }
        } catch (Throwable ignored) {
        }
        return -1f;
    }

    /**
     * Gray-like test: the spread between the largest and smallest channel must be at most 30;
     * 0xFFE0E0E8, for example, has a spread of 8.
     */
    private static boolean isNeutral(int color) {
        int r = (color >> 16) & 0xFF, g = (color >> 8) & 0xFF, b = color & 0xFF;
        return (Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b))) <= 30;
    }

    /**
     * Weighted RGB brightness in 0..1 using the Rec. 601 weights, ignoring alpha.
     */
    private static float luminance(int color) {
        float r = ((color >> 16) & 0xFF) / 255f;
        float g = ((color >> 8) & 0xFF) / 255f;
        float b = (color & 0xFF) / 255f;
        return 0.299f * r + 0.587f * g + 0.114f * b;
    }
}
