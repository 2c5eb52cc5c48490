/*
 * Relaunches the app from an Activity: it starts the package's launch intent with
 * FLAG_ACTIVITY_CLEAR_TOP, then kills the current process so the new launch starts fresh.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.content.Intent;

public class RestartAPP {
    public static void setRestartApp(Activity activity) {
        String packageName = activity.getPackageName();
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
