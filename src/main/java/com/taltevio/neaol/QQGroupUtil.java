/*
 * Opens a group profile card through a custom-scheme deep link built from the given group number.
 * When no installed app resolves the link, it shows a short toast instead.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class QQGroupUtil {
  public static void jumpToQQGroup(Context context, String qqGroupUin) {
    String qqGroupUrl = "mqqapi://card/show_pslcard?src_type=internal&version=1&uin=" + qqGroupUin +
        "&card_type=group&source=qrcode";
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqGroupUrl));

    if (intent.resolveActivity(context.getPackageManager()) != null) {
      // A context that is not an activity has no task to start into, so NEW_TASK is needed there.
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      context.startActivity(intent);
    } else {
      Toast.makeText(context, "请安装最新版QQ", Toast.LENGTH_SHORT).show();
    }
  }
}
