/*
 * Drives a pull-down gesture: dragging slidingLayout downward moves it with the finger and scales
 * targetLayout from 0 toward 1 over THRESHOLD pixels. On release, it either animates the sliding
 * layout off the bottom with the target at full scale, or springs both back. isShowingB is static,
 * so all setups share it, and it records which outcome the last release chose.
 */
package com.taltevio.neaol;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

public class SlideLogic {

    private static final int ANIMATION_DURATION = 300;

    /**
     * Measured in raw pixels. It is both the drag distance for full target scale and the release
     * cutoff.
     */
    private static final int THRESHOLD = 500; // 滑动阈值

    private static boolean isShowingB = false; // 初始状态为显示布局A
    public static void setupSlide(final LinearLayout slidingLayout, final LinearLayout targetLayout, final Context context) {
        // A one-element array, so the anonymous listener can update a value captured from this
        // method.
        final float[] initialY = new float[1];

        slidingLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Screen coordinates are used so the start point is not shifted by the
                        // view's own translation during the drag.
                        initialY[0] = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float deltaY = event.getRawY() - initialY[0];
                        // Upward movement is ignored, so the layout keeps the last downward
                        // translation and scale.
                        if (deltaY > 0) {
                            slidingLayout.setTranslationY(deltaY);
                            // For example, a 250 px drag gives scale 0.5, and an 800 px drag gives
                            // 1.6, which is capped to 1.
                            float scale = deltaY / THRESHOLD;
                            scale = scale > 1 ? 1 : scale; // 限制缩放比例在0到1之间
                            targetLayout.setScaleX(scale);
                            targetLayout.setScaleY(scale);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // This reads the translation, which equals the last positive delta from
                        // ACTION_MOVE. A cancel (a parent took the drag) ends it as a release does.
                        if (slidingLayout.getTranslationY() >= THRESHOLD) {
                            slideToBottom(slidingLayout);
                            isShowingB = true;
                            scaleTo(targetLayout, 1.0f);
                        } else {
                            bounceBack(slidingLayout);
                            isShowingB = false;
                            scaleTo(targetLayout, 0.0f);
                        }
                        break;
                }
                // Consuming every event keeps the MOVE and UP events arriving at this listener.
                return true;
            }
        });
    }
    private static void slideToBottom(final LinearLayout layout) {
        // Animates to the screen height in pixels, which moves the layout past the bottom edge.
        ValueAnimator animator = ValueAnimator.ofFloat(layout.getTranslationY(), layout.getContext().getResources().getDisplayMetrics().heightPixels);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new LinearInterpolator()); // 设置插值器为线性插值器
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float translation = (float) animation.getAnimatedValue();
                layout.setTranslationY(translation);
            }
        });
        animator.start();
    }

    public static void bounceBack(final LinearLayout layout) {
        // Animates from wherever the drag left the layout back to 0 over the same 300 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(layout.getTranslationY(), 0);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new LinearInterpolator()); // 设置插值器为线性插值器
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float translation = (float) animation.getAnimatedValue();
                layout.setTranslationY(translation);
            }
        });
        animator.start();
        isShowingB = false;
    }

    private static void scaleTo(final LinearLayout layout, final float scale) {
        // Starts from the current scaleX and sets X and Y together, so the target stays uniformly
        // scaled.
        ValueAnimator animator = ValueAnimator.ofFloat(layout.getScaleX(), scale);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new LinearInterpolator()); // 设置插值器为线性插值器
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentScale = (float) animation.getAnimatedValue();
                layout.setScaleX(currentScale);
                layout.setScaleY(currentScale);
            }
        });
        animator.start();
    }

    public static boolean isShowingB() {
        return isShowingB;
    }
}
