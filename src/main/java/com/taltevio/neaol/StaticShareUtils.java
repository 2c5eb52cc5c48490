package com.taltevio.neaol;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * 文字分享工具：用系统分享 Intent 把文字发给指定的应用。
 */
public class StaticShareUtils {

    /** 分享到QQ好友 */
    public static void shareToQQ(Context context, String text) {
        shareTo(context, text, "com.tencent.mobileqq", null, "QQ");
    }

    /** 分享到微信好友 */
    public static void shareToWeChat(Context context, String text) {
        shareTo(context, text, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", "微信");
    }

    /** 分享到微信朋友圈 */
    public static void shareToWeChatMoments(Context context, String text) {
        shareTo(context, text, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI", "微信");
    }

    /** 分享到微博 */
    public static void shareToWeibo(Context context, String text) {
        shareTo(context, text, "com.sina.weibo", null, "微博");
    }

    /** 分享到QQ空间 */
    public static void shareToQZone(Context context, String text) {
        shareTo(context, text, "com.qzone", null, "QQ空间");
    }

    /** 用系统分享面板分享文字，由用户选择应用 */
    public static void shareText(Context context, String text) {
        Intent chooser = Intent.createChooser(textIntent(text), "分享到");
        start(context, chooser);
    }

    private static Intent textIntent(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text == null ? "" : text);
        return intent;
    }

    // A null activity name lets the target app pick its own share screen. When the app is not
    // installed, a toast names it instead of starting anything.
    private static void shareTo(Context context, String text, String pkg, String activityName, String appName) {
        Intent intent = textIntent(text);
        if (activityName != null) {
            intent.setComponent(new ComponentName(pkg, activityName));
        } else {
            intent.setPackage(pkg);
        }
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            start(context, intent);
        } else {
            Toast.makeText(context, "请先安装" + appName, Toast.LENGTH_SHORT).show();
        }
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-Activity context needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
