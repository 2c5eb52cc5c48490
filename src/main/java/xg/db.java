/*
 * Builds the tab strip in code: bind lays one TextView per title in a row, stacks a rounded 16dp
 * line view on the row's bottom edge inside a FrameLayout, and, when scrolling is asked for, wraps
 * that in a HorizontalScrollView before it replaces the MagicIndicator's children. The pager's
 * listener and the row's layout listener then share the captured tabs array, line view and scroll
 * view: move shifts the line by the swipe offset, and select recolours, bolds and centres the
 * chosen tab.
 */
package xg;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 标签栏：在 MagicIndicator 里排一行标题，点标题翻到对应页，下面的指示线跟着 ViewPager 滑动。
 * 各样式只在颜色、字号和能否横向滚动上不同。
 */
public class db {

    /** 浅色底，标题均分宽度 */
    public static void xg0(MagicIndicator mi, ViewPager vp, String[] titles, Activity ctx) {
        // Arguments after the context run: unselected text colour, selected text colour, line
        // colour, text size in sp, and whether the row scrolls.
        bind(mi, vp, titles, ctx, 0xff999999, 0xff111111, 0xff111111, 15, false);
    }

    /** 浅色底，大字号，标题均分宽度 */
    public static void xg0s(MagicIndicator mi, ViewPager vp, String[] titles, Activity ctx) {
        bind(mi, vp, titles, ctx, 0xff999999, 0xff111111, 0xff111111, 17, false);
    }

    /** 浅色底，标题多时横向滚动 */
    public static void xg0ss(MagicIndicator mi, ViewPager vp, String[] titles, Activity ctx) {
        bind(mi, vp, titles, ctx, 0xff999999, 0xff111111, 0xff111111, 15, true);
    }

    /** 深色底（白字），横向滚动 */
    public static void xg7s(MagicIndicator mi, ViewPager vp, String[] titles, Activity ctx) {
        bind(mi, vp, titles, ctx, 0xccffffff, 0xffffffff, 0xffffffff, 16, true);
    }

    /** 浅色底（黑字），横向滚动 */
    public static void xg7ss(MagicIndicator mi, ViewPager vp, String[] titles, Activity ctx) {
        bind(mi, vp, titles, ctx, 0xff666666, 0xff000000, 0xff000000, 16, true);
    }

    /** 浅色底，小字号，标题均分宽度 */
    public static void xg8(MagicIndicator mi, ViewPager vp, String[] titles, Activity ctx) {
        bind(mi, vp, titles, ctx, 0xff999999, 0xff111111, 0xff111111, 14, false);
    }

    private static void bind(MagicIndicator mi, final ViewPager vp, String[] titles, Context ctx,
                             final int normal, final int selected, int line, int sp, boolean scroll) {
        // Sizes are given in dp and turned into pixels here: at density 3 the side padding of 12dp
        // is 36px, and the line is 48px wide and 9px high.
        final float dp = ctx.getResources().getDisplayMetrics().density;
        final TextView[] tabs = new TextView[titles.length];
        LinearLayout row = new LinearLayout(ctx);
        row.setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < titles.length; i++) {
            final int page = i;
            TextView t = new TextView(ctx);
            t.setText(titles[i]);
            t.setSingleLine(true);
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            t.setGravity(Gravity.CENTER);
            t.setPadding((int) (12 * dp), 0, (int) (12 * dp), 0);
            t.setOnClickListener(v -> vp.setCurrentItem(page));
            // Without scrolling each title gets width 0 and weight 1, so the titles share the
            // width equally, for instance four titles on 1080px get 270px each; with scrolling
            // each keeps its own width.
            row.addView(t, scroll ? new LinearLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT) : new LinearLayout.LayoutParams(0, MATCH_PARENT, 1));
            tabs[i] = t;
        }
        FrameLayout strip = new FrameLayout(ctx);
        strip.addView(row, new FrameLayout.LayoutParams(scroll ? WRAP_CONTENT : MATCH_PARENT, MATCH_PARENT));
        final View bar = new View(ctx);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(line);
        shape.setCornerRadius(2 * dp);
        bar.setBackground(shape);
        final int barWidth = (int) (16 * dp);
        // The line starts at the strip's left edge; move only sets its translationX, so the tabs
        // and the line share the row's coordinates.
        strip.addView(bar, new FrameLayout.LayoutParams(barWidth, (int) (3 * dp), Gravity.BOTTOM));
        // Clearing first means binding again replaces the strip instead of adding a second one.
        mi.removeAllViews();
        final HorizontalScrollView hsv = scroll ? new HorizontalScrollView(ctx) : null;
        if (hsv != null) {
            hsv.setHorizontalScrollBarEnabled(false);
            hsv.addView(strip, new FrameLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT));
            mi.addView(hsv, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        } else {
            mi.addView(strip, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        }
        // addOnPageChangeListener leaves the page's own listener in place, and lets two strips
        // follow one pager (the home header has a light and a dark one).
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int px) {
                move(bar, barWidth, tabs, position, offset);
            }

            @Override
            public void onPageSelected(int position) {
                select(tabs, position, normal, selected, hsv);
            }
        });
        // Tab positions are known only after layout, so the line is placed again then.
        row.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> move(bar, barWidth, tabs, vp.getCurrentItem(), 0));
        // Colours the current page's title at once, as no onPageSelected arrives until the page
        // changes.
        select(tabs, vp.getCurrentItem(), normal, selected, hsv);
    }

    // Puts the line under tab pos, moved towards tab pos + 1 by the swipe offset.
    private static void move(View bar, int barWidth, TextView[] tabs, int pos, float offset) {
        // Skips positions outside the tabs, for example every call when titles is empty.
        if (pos < 0 || pos >= tabs.length) return;
        float x = centre(tabs[pos]);
        // With centres 100 and 300 and an offset of 0.25 the line's centre is 150; on the last tab
        // there is no next one, so the offset is ignored.
        if (pos + 1 < tabs.length) x += (centre(tabs[pos + 1]) - x) * offset;
        bar.setTranslationX(x - barWidth / 2f);
    }

    private static float centre(View v) {
        return (v.getLeft() + v.getRight()) / 2f;
    }

    private static void select(TextView[] tabs, int pos, int normal, int selected, HorizontalScrollView hsv) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == pos ? selected : normal);
            tabs[i].setTypeface(i == pos ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        if (hsv != null && pos >= 0 && pos < tabs.length) {
            TextView t = tabs[pos];
            // Scrolls so the tab sits in the middle: with a 1080px view and a 200px tab at left
            // 900 the target is 900 - 440 = 460.
            hsv.smoothScrollTo(t.getLeft() - (hsv.getWidth() - t.getWidth()) / 2, 0);
        }
    }
}
