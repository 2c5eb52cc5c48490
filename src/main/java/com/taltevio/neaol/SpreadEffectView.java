/*
 * Draws a centred pill-shaped button with its text and two alternating arrow triangles, while
 * translucent copies of the button grow and fade behind it. All drawing state is held in static
 * fields shared by every instance, and each constructor resets those fields and records itself as
 * the view that the update loop invalidates. onSizeChanged lays out buttonRect and seeds one
 * repeating spread. A Handler runnable then calls updateEffects every 15 ms to advance the spreads
 * and arrow alphas, and onDraw paints the spreads first and then the button, text and arrows. A
 * touch-down inside the button adds a one-shot spread, and attaching to or detaching from a window
 * starts or stops the loop.
 */
package com.taltevio.neaol;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SpreadEffectView extends View {
    // 固定配置参数（内部控制，用户不可修改）
    private static final int BUTTON_WIDTH_DP = 300; // 按钮宽度 dp
    /**
     * The height also sets the corner radius, because onDraw uses half the rectangle height, so
     * both ends of the button are semicircles.
     */
    private static final int BUTTON_HEIGHT_DP = 45; // 按钮高度 dp
    /**
     * This is the delay between reposts of updateRunnable, which gives roughly 66 ticks per
     * second; the real spacing also includes the time each tick takes.
     */
    private static final long UPDATE_INTERVAL = 15; // 更新间隔 ms
    /**
     * This is the length of one spread cycle; after it a repeating spread restarts and a one-shot
     * spread is removed.
     */
    private static final long TOTAL_DIFFUSION_TIME = 800; // 总扩散时间 ms
    /**
     * update adds eased increments whose average over a cycle is 0.5, so a full cycle ends near
     * 1.005 width and 1.0175 height, not at these values.
     */
    private static final float MAX_SCALE_FACTOR_WIDTH = 1.01f; // 最大宽度缩放系数
    private static final float MAX_SCALE_FACTOR_HEIGHT = 1.035f; // 最大高度缩放系数
    /**
     * The arrow sizes are used directly as pixels and are not converted from dp.
     */
    private static final int ARROW_WIDTH = 34; // 箭头宽度
    private static final int ARROW_HEIGHT = 22; // 箭头高度

    // 可自定义配置项
    private static int buttonBackgroundColor = Color.rgb(255,165,0);
    /**
     * The text is read on every draw, and the arrows are placed from its measured width.
     */
    private static String buttonText = "马上了解该详情"; // 按钮文字
    private static int textColor = Color.WHITE;

    // 实例引用
    private static SpreadEffectView instance;
    /**
     * init rebuilds the paints from the current static colours, so colours set earlier through the
     * setters survive a new instance.
     */
    private static Paint buttonPaint;
    private static Paint textPaint;
    /**
     * This stays null until the first onSizeChanged; onDraw, onTouchEvent and the EffectShape
     * constructor check for that.
     */
    private static RectF buttonRect;
    private static int viewWidth;
    private static int viewHeight;
    /**
     * The list is drawn by onDraw, appended by onSizeChanged and onTouchEvent, and pruned by
     * updateEffects.
     */
    private static List<EffectShape> effectShapes;
    /**
     * Zero means no tick has run yet, so the next updateEffects call only records the time.
     */
    private static long lastUpdateTime;
    private static Handler updateHandler;
    /**
     * While true, every size change replaces the spreads with a single repeating one built from
     * the button rectangle.
     */
    private static boolean showInitialDiffusion = true;
    /**
     * stopUpdateEffects clears this flag and onAttachedToWindow sets it; while it is false,
     * neither startUpdateEffects nor the runnable posts anything.
     */
    private static boolean isUpdating = true;

    // 箭头变量
    private static float arrowAlpha1 = 1.0f; // 第一个箭头透明度
    private static float arrowAlpha2 = 0.0f; // 紧挨着第一个箭头的透明度

    /**
     * A second instance re-runs init, which replaces the shared paints, the handler and the shape
     * list, and then takes over the static instance reference.
     */
    public SpreadEffectView(Context context) {
        super(context);
        init();
        instance = this; // 保存实例引用
    }

    public SpreadEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        instance = this; // 保存实例引用
    }

    public SpreadEffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        instance = this; // 保存实例引用
    }

    // 初始化方法
    private static void init() {
        buttonPaint = new Paint();
        buttonPaint.setColor(buttonBackgroundColor);
        buttonPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(textColor);
        // The size of 60 is in pixels, so the text does not scale with screen density.
        textPaint.setTextSize(60); // 调整为适中的字号
        textPaint.setTextAlign(Paint.Align.CENTER);

        effectShapes = new ArrayList<>();
        lastUpdateTime = 0;

        // 初始化更新处理器
        updateHandler = new Handler();
    }

    /**
     * The button is centred in the view. For example, a 1080x600 view at density 3 gives a 900x135
     * button with rect (90, 232.5, 990, 367.5).
     */
    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        viewWidth = width;
        viewHeight = height;

        // 计算按钮位置和大小（垂直居中）
        float buttonWidth = dpToPx(BUTTON_WIDTH_DP);
        float buttonHeight = dpToPx(BUTTON_HEIGHT_DP);
        buttonRect = new RectF(
                (viewWidth - buttonWidth) / 2,
                (viewHeight - buttonHeight) / 2,
                (viewWidth + buttonWidth) / 2,
                (viewHeight + buttonHeight) / 2
        );

        // 添加初始扩散效果（手势扩散的版本）；每次尺寸变化重新开始，不叠加
        if (showInitialDiffusion) {
            // Clearing first means repeated size changes restart the spread instead of stacking
            // several copies.
            effectShapes.clear();
            effectShapes.add(new EffectShape(buttonRect.centerX(), buttonRect.centerY()));
            startUpdateEffects();
        }
    }

    /**
     * dp转像素
     */
    private static float dpToPx(int dp) {
        // This depends on instance already being set; onSizeChanged runs only after a constructor
        // has assigned it.
        return dp * instance.getResources().getDisplayMetrics().density;
    }

    /**
     * 启动更新效果动画
     */
    private static void startUpdateEffects() {
        if (!isUpdating) {
            return;
        }
        // Removing any pending post first keeps a single runnable chain, so repeated starts do not
        // make the animation tick faster.
        updateHandler.removeCallbacks(updateRunnable);
        updateHandler.postDelayed(updateRunnable, UPDATE_INTERVAL);
    }

    /**
     * The spreads are drawn before the button, so the button covers their inner part and only the
     * enlarged rim stays visible.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // 检查 buttonRect 是否已初始化
        if (buttonRect == null) {
            return;
        }

        // 绘制所有扩散效果
        for (EffectShape shape : effectShapes) {
            shape.draw(canvas);
        }

        // 绘制圆角按钮
        canvas.drawRoundRect(buttonRect, buttonRect.height() / 2, buttonRect.height() / 2, buttonPaint);

        // 计算文字的精确垂直居中位置
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // This baseline puts the middle of the font box on the rectangle centre. For example, with
        // top 232.5, bottom 367.5 and font metrics top -63 and bottom 16, the baseline is (600 +
        // 47) / 2 = 323.5.
        int baseline = (int) ((buttonRect.bottom + buttonRect.top - fontMetrics.bottom - fontMetrics.top) / 2);

        // 绘制文字，确保在按钮中央
        canvas.drawText(buttonText, buttonRect.centerX(), baseline, textPaint);

        // 绘制两个箭头（交错闪烁效果，加速流动感）
        Paint arrowPaint = new Paint();
        arrowPaint.setColor(textColor); // 设置箭头颜色
        arrowPaint.setAntiAlias(true);

        // 计算文字宽度
        float textWidth = textPaint.measureText(buttonText);
        // 调整箭头位置，紧挨着文字右边边境，留一定间隙
        float arrowStartX = buttonRect.centerX() + (textWidth / 2) + 25;
        float arrowCenterY = buttonRect.centerY();

        // 绘制两个箭头，从紧挨着的位置开始闪烁
        // 第一个箭头
        arrowPaint.setAlpha((int)(arrowAlpha1 * 255));
        drawArrow(canvas, arrowPaint, arrowStartX, arrowCenterY, true);

        // 第二个箭头，紧挨着第一个箭头的透明度
        arrowPaint.setAlpha((int)(arrowAlpha2 * 255));
        // The second arrow sits one arrow width plus an 8 px gap further right.
        drawArrow(canvas, arrowPaint, arrowStartX + ARROW_WIDTH + 8, arrowCenterY, false);
    }

    /**
     * 绘制单个箭头，加速流动感
     * @param canvas 画布
     * @param paint 画笔
     * @param startX 箭头起始X坐标
     * @param centerY 箭头中心Y坐标
     * @param isFirst 是否是第一个箭头
     */
    private static void drawArrow(Canvas canvas, Paint paint, float startX, float centerY, boolean isFirst) {
        // 箭头尺寸
        int arrowWidth = ARROW_WIDTH;
        int arrowHeight = ARROW_HEIGHT;

        // 绘制箭头，箭头尖指向右边
        Path path = new Path();
        // 起点：箭头左上角
        path.moveTo(startX, centerY - arrowHeight / 2);
        // 从左上角到箭头尖
        path.lineTo(startX + arrowWidth, centerY);
        // 从箭头尖到左下角
        path.lineTo(startX, centerY + arrowHeight / 2);

        canvas.drawPath(path, paint);
    }


    // 处理触摸事件，触摸点添加手势扩散动画
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (buttonRect == null) {
            return true;
        }

        float x = event.getX();
        float y = event.getY();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (buttonRect.contains(x, y)) {
                // 触摸点添加手势扩散动画（只播放一次）
                EffectShape tap = new EffectShape(x, y);
                // once makes update return false after one cycle, and updateEffects then removes
                // the tap spread.
                tap.once = true;
                effectShapes.add(tap);
            }
        }

        return true;
    }

    /**
     * 更新所有扩散效果，支持连续补充新扩散
     */
    public static void updateEffects() {
        long currentTime = System.currentTimeMillis();
        // Recording the time first keeps the first delta from spanning the whole epoch.
        if (lastUpdateTime == 0) {
            lastUpdateTime = currentTime;
            return;
        }

        long deltaTime = currentTime - lastUpdateTime;

        // 更新所有效果，移除已播放完的手势扩散
        for (Iterator<EffectShape> it = effectShapes.iterator(); it.hasNext(); ) {
            // Removing through the iterator is needed while walking the list; only one-shot shapes
            // past their cycle return false.
            if (!it.next().update(deltaTime)) it.remove();
        }

        // 更新箭头动画
        long currentTimeMs = System.currentTimeMillis();
        // 使用2000ms周期实现更均匀的闪烁效果
        float progress = (currentTimeMs % 2000) / 2000.0f;

        if (progress < 0.5f) {
            // 前半段：第一个箭头渐变消失 → 第二个箭头渐变出现
            float sub = progress * 2.0f;
            arrowAlpha1 = 1.0f - sub;
            arrowAlpha2 = sub;
        } else {
            // 后半段：第二个箭头渐变消失 → 第一个箭头渐变出现
            float sub = (progress - 0.5f) * 2.0f;
            arrowAlpha2 = 1.0f - sub;
            arrowAlpha1 = sub;
        }

        // Each shape's deltaTime is the gap between two ticks and is measured before this
        // assignment.
        lastUpdateTime = currentTime;

        // 触发重绘
        if (instance != null) {
            instance.invalidate();
        }
    }

    /**
     * 设置按钮背景颜色
     * @param color 背景颜色值
     */
    public static void setButtonBackgroundColor(int color) {
        // Each spread keeps its current alpha and only takes the new RGB, so the change shows up
        // at once.
        buttonBackgroundColor = color;
        if (buttonPaint != null) {
            buttonPaint.setColor(color);
        }
        // 更新所有有色脉冲效果的颜色（尚无视图实例时没有效果）
        if (effectShapes != null) {
            for (EffectShape shape : effectShapes) {
                shape.updateColor();
            }
        }
        if (instance != null) {
            instance.invalidate();
        }
    }

    /**
     * 设置按钮文字
     * @param text 按钮文字
     */
    public static void setButtonText(String text) {
        // Nothing is re-measured here; onDraw measures the new text and moves the arrows on the
        // next draw.
        buttonText = text;
        if (instance != null) {
            instance.invalidate();
        }
    }

    /**
     * 设置文字颜色
     * @param color 文字颜色值
     */
    public static void setButtonTextColor(int color) {
        textColor = color;
        if (textPaint != null) {
            textPaint.setColor(color);
        }
        if (instance != null) {
            instance.invalidate();
        }
    }

    // 视图附加到窗口时（含重新附加），恢复动画
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag has to be reset first, because detaching cleared it and startUpdateEffects does
        // nothing while it is false.
        isUpdating = true;
        startUpdateEffects();
    }

    // 视图从窗口移除时，停止动画
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This stops the loop; spreads and arrow alphas keep their values until the view is
        // attached again.
        stopUpdateEffects();
    }

    /**
     * 停止更新效果动画
     */
    private static void stopUpdateEffects() {
        isUpdating = false;
        updateHandler.removeCallbacks(updateRunnable);
    }

    /**
     * The runnable reposts itself only while isUpdating is true and an instance exists, so
     * clearing either one ends the chain.
     */
    private final static Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            if (isUpdating && instance != null) {
                updateEffects();
                updateHandler.postDelayed(this, UPDATE_INTERVAL);
            }
        }
    };

    /**
     * 内部类：单个扩散效果（负责扩散和透明度渐变）
     */
    private static class EffectShape {
        /**
         * shapeRect is what gets drawn; originalShapeRect keeps the button bounds taken when the
         * shape was created.
         */
        private RectF shapeRect;
        private Paint effectPaint;
        /**
         * The alpha falls linearly from 255 to 0 over a cycle; at 400 ms it is 127.5.
         */
        private float alpha; // 透明度 0-255
        private RectF originalShapeRect; // 原始形状矩形
        private float scaleFactorWidth; // 宽度缩放系数
        private float scaleFactorHeight; // 高度缩放系数
        private long startTime; // 开始时间
        private boolean once; // 只播放一次（手势扩散）


        /**
         * Every shape starts as a copy of the current button rectangle, and the centre arguments
         * are not read.
         */
        public EffectShape(float centerX, float centerY) {
            // 检查 buttonRect 是否已初始化
            if (buttonRect == null) {
                return;
            }

            // 手势扩散效果
            originalShapeRect = new RectF(buttonRect);
            shapeRect = new RectF(originalShapeRect);
            effectPaint = new Paint();
            effectPaint.setAntiAlias(true);
            alpha = 255;
            scaleFactorWidth = 1.0f;
            scaleFactorHeight = 1.0f;
            startTime = System.currentTimeMillis();
            updateColor(); // 初始化颜色
        }

        /**
         * 更新扩散效果颜色
         */
        private void updateColor() {
            // 使用按钮背景色，透明度随扩散逐渐降低
            int argb = Color.argb((int) alpha, Color.red(buttonBackgroundColor), Color.green(buttonBackgroundColor), Color.blue(buttonBackgroundColor));
            // Because only alpha and the current button RGB are combined, this must run after
            // every alpha change and after a button colour change.
            effectPaint.setColor(argb);
        }

        /**
         * 更新扩散效果状态，扩散速度随时间逐渐加快，上下扩散速度不同
         * @param deltaTime 时间差
         * @return 只播放一次的效果播放完后返回 false
         */
        public boolean update(long deltaTime) {
            // 计算扩散时间
            long currentTime = System.currentTimeMillis();
            // Elapsed time is measured from startTime on the wall clock; deltaTime only scales the
            // growth increment.
            long elapsedTime = currentTime - startTime;

            // The growth added per tick is ease(progress) * (max - 1) * deltaTime / 800. For
            // example, at progress 0.5 the ease is 0.5, so a 15 ms tick adds about 0.0000938 to
            // the width scale.
            if (elapsedTime <= TOTAL_DIFFUSION_TIME) {
                // 时间进度从 0 到 1
                float progress = (float) elapsedTime / TOTAL_DIFFUSION_TIME;
                // 余弦缓动：0.5 - cos(progress * π) * 0.5 从 0 逐渐增大到 1
                // 宽度和高度使用不同的缩放系数
                scaleFactorWidth += (float) (0.5 - Math.cos(progress * Math.PI) * 0.5) * (MAX_SCALE_FACTOR_WIDTH - 1.0f) * deltaTime / TOTAL_DIFFUSION_TIME;
                scaleFactorHeight += (float) (0.5 - Math.cos(progress * Math.PI) * 0.5) * (MAX_SCALE_FACTOR_HEIGHT - 1.0f) * deltaTime / TOTAL_DIFFUSION_TIME;
                // 透明度也随时间逐渐降低
                alpha = 255 * (1.0f - progress);

                // 计算扩散后的矩形，上下和左右扩散速度不同
                float extraWidth = originalShapeRect.width() * (scaleFactorWidth - 1.0f) / 2;
                // Half of the growth goes on each side. For example, a 900 px wide button at scale
                // 1.005 gains 2.25 px per side, and a 135 px tall button at 1.0175 gains about
                // 1.18 px per side.
                float extraHeight = originalShapeRect.height() * (scaleFactorHeight - 1.0f) / 2;
                shapeRect.set(originalShapeRect);
                // A negative inset grows the rectangle outward around its own centre.
                shapeRect.inset(-extraWidth, -extraHeight);
            } else {
                if (once) {
                    // Returning false here is how one-shot spreads are taken out of the list.
                    return false;
                }
                // 重置效果
                scaleFactorWidth = 1.0f;
                scaleFactorHeight = 1.0f;
                alpha = 255;
                shapeRect.set(originalShapeRect);
                // The next cycle is timed from this tick, so the reset tick itself adds no growth.
                startTime = currentTime;
            }

            // 更新颜色
            updateColor();
            return true;
        }

        /**
         * 绘制扩散效果
         * @param canvas 画布
         */
        public void draw(Canvas canvas) {
            // 绘制圆角扩散效果，保持圆角形状
            canvas.drawRoundRect(shapeRect, shapeRect.height() / 2, shapeRect.height() / 2, effectPaint);
        }
    }
}
