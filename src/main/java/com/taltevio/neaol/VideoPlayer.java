package com.taltevio.neaol;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * 视频播放器：一次只播一个视频，用系统 VideoView 播放网络直链。
 * full 全屏，small 固定在界面底部的小窗，float 可拖动的悬浮小窗（在当前界面内）。
 */
public class VideoPlayer {

    private static Dialog fullDialog;
    private static View window;
    private static VideoView videoView;

    /**
     * @param activity 当前界面
     * @param url      视频地址
     * @param mode     "full" / "small" / "float"
     */
    public static void show(Activity activity, String url, String mode) {
        // A new show replaces whatever is playing.
        close();
        videoView = new VideoView(activity);
        videoView.setMediaController(new MediaController(activity));
        videoView.setVideoURI(Uri.parse(url));
        if ("full".equals(mode)) {
            FrameLayout box = new FrameLayout(activity);
            box.setBackgroundColor(Color.BLACK);
            box.addView(videoView, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
            fullDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            fullDialog.setContentView(box);
            // Back closes the full-screen player and stops its own playback. The listener runs
            // after dismiss returns, when a newer show may already have started another video.
            final VideoView own = videoView;
            fullDialog.setOnDismissListener(d -> {
                own.stopPlayback();
                if (videoView == own) videoView = null;
            });
            fullDialog.show();
        } else {
            int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            int pad = dp(activity, 8);
            FrameLayout box = new FrameLayout(activity);
            box.setBackgroundColor(Color.BLACK);
            box.setElevation(dp(activity, 6));
            box.addView(videoView, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
            TextView closeButton = new TextView(activity);
            closeButton.setText("×");
            closeButton.setTextSize(20);
            closeButton.setTextColor(Color.WHITE);
            closeButton.setPadding(pad * 2, 0, pad * 2, pad);
            closeButton.setOnClickListener(v -> close());
            box.addView(closeButton, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
            // small: full width docked at the bottom; float: a half-width window that can be
            // dragged around the screen.
            int width = "float".equals(mode) ? screenWidth / 2 : screenWidth;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, width * 9 / 16,
                    "float".equals(mode) ? Gravity.BOTTOM | Gravity.END : Gravity.BOTTOM);
            lp.setMargins(pad, pad, pad, pad);
            if ("float".equals(mode)) {
                box.setOnTouchListener(new Drag());
            }
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(box, lp);
            window = box;
        }
        videoView.start();
    }

    /** 停止播放并关掉播放窗口 */
    public static void close() {
        Dialog d = fullDialog;
        fullDialog = null;
        if (d != null && d.isShowing()) {
            d.dismiss();
        }
        if (window != null && window.getParent() != null) {
            ((ViewGroup) window.getParent()).removeView(window);
        }
        window = null;
        stop();
    }

    private static void stop() {
        if (videoView != null) {
            videoView.stopPlayback();
            videoView = null;
        }
    }

    private static int dp(Activity a, int v) {
        return (int) (v * a.getResources().getDisplayMetrics().density + 0.5f);
    }

    // Moves the floating window with the finger. The VideoView sees the touch first, so a tap
    // still shows its controls.
    private static class Drag implements View.OnTouchListener {
        private float downX, downY, startX, startY;

        @Override
        public boolean onTouch(View box, MotionEvent e) {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = e.getRawX();
                downY = e.getRawY();
                startX = box.getTranslationX();
                startY = box.getTranslationY();
            } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
                box.setTranslationX(startX + e.getRawX() - downX);
                box.setTranslationY(startY + e.getRawY() - downY);
            }
            return true;
        }
    }
}
