package com.taltevio.neaol;

import android.app.Activity;

/**
 * 界面切换动画：在 startActivity 或 finish 之后调用。
 */
public class lan {

    /**
     * @param activity 刚刚打开新界面的 Activity
     * @param type     动画样式，0 为淡入淡出（唯一用到的样式）
     */
    public void lan(Activity activity, int type) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
