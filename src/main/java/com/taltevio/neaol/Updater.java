/*
 * Downloads a file over HTTP into an app folder with a progress dialog, checks whether a local
 * copy already matches the server's size, installs an APK, opens a file or folder in another app,
 * and empties the cache directories. Public entry points take Object arguments and convert them
 * with casts or String.valueOf, and they swallow every Throwable, so failures show up only as "0",
 * an empty string or an action that never happens. targetDir picks the folder shared by cached,
 * download and openWithMt. download does blocking network I/O on the calling thread and posts all
 * dialog work to the UI thread.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

public class Updater {

    /**
     * Posting to the main looper lets callers on any thread show a toast; a null context shows
     * nothing.
     */
    private static void toast(Context ctx, String msg) {
        if (ctx == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                try {
                    Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                } catch (Throwable t) {}
            }
        });
    }

    /**
     * The dialog is built on the UI thread while the caller waits on the latch. countDown sits
     * outside the try, so a failed show still releases the caller, which then gets null. When the
     * caller is already on the UI thread, runOnUiThread runs the action at once, so the wait
     * returns immediately.
     */
    public static ProgressDialog showProgress(final Activity act, final String title) {
        if (act == null) return null;
        final ProgressDialog[] box = new ProgressDialog[1];
        final CountDownLatch latch = new CountDownLatch(1);
        act.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    ProgressDialog pd = new ProgressDialog(act);
                    pd.setTitle(title);
                    pd.setMessage("0%");
                    pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    pd.setMax(100);
                    pd.setCanceledOnTouchOutside(false);
                    pd.setCancelable(false);
                    pd.show();
                    box[0] = pd;
                } catch (Throwable t) {}
                latch.countDown();
            }
        });
        try { latch.await(); } catch (Throwable t) {}
        return box[0];
    }

    /**
     * The update is posted and not waited on, so progress values can reach the dialog after the
     * caller has moved on.
     */
    public static void updateProgress(final Activity a, final ProgressDialog pd, final int pct) {
        if (a == null || pd == null) return;
        a.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    pd.setProgress(pct);
                    pd.setMessage(pct + "%");
                } catch (Throwable t) {}
            }
        });
    }

    public static void updateProgressSpeed(final Activity a, final ProgressDialog pd, final int pct, final double bps, final long cur, final long total) {
        if (a == null || pd == null) return;
        a.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    pd.setProgress(pct);
                    String spd;
                    // For example, bps 2,621,440, cur 5,242,880, total 20,971,520 and pct 25 give
                    // the message "25%  5.0/20.0MB" followed by "2.50 MB/s".
                    if (bps >= 1024.0*1024.0) spd = String.format(Locale.CHINA, "%.2f MB/s", bps/(1024.0*1024.0));
                    else if (bps >= 1024.0) spd = String.format(Locale.CHINA, "%.0f KB/s", bps/1024.0);
                    else spd = String.format(Locale.CHINA, "%.0f B/s", bps);
                    String msg = pct + "%  " + String.format(Locale.CHINA, "%.1f", cur/(1024.0*1024.0)) + "/" + String.format(Locale.CHINA, "%.1f", total/(1024.0*1024.0)) + "MB\n" + spd;
                    pd.setMessage(msg);
                } catch (Throwable t) {}
            }
        });
    }

    public static void dismissProgress(final Activity a, final ProgressDialog pd) {
        if (a == null || pd == null) return;
        a.runOnUiThread(new Runnable() {
            public void run() { try { pd.dismiss(); } catch (Throwable t) {} }
        });
    }

    /**
     * This only requests the permission and does not wait. The answer goes to the activity's
     * permission callback with request code 9001, and non-Activity arguments or versions before M
     * do nothing.
     */
    public static void ensureStorage(Object aObj) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && aObj instanceof Activity) {
                Activity a = (Activity) aObj;
                if (a.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    a.requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9001);
                }
            }
        } catch (Throwable t) {}
    }

    /**
     * Without write permission on M and above, the app-specific external folder is used. Otherwise
     * a folder at the root of shared storage is used, falling back to the app-specific one when it
     * is not a directory or anything throws.
     */
    private static File targetDir(Context ctx) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int p = ctx.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (p != PackageManager.PERMISSION_GRANTED) {
                    File base = ctx.getExternalFilesDir(null);
                    File dir = new File(base, "极限空间");
                    if (!dir.exists()) dir.mkdirs();
                    return dir;
                }
            }
            File ext = Environment.getExternalStorageDirectory();
            File dir = new File(ext, "极限空间");
            if (!dir.exists()) dir.mkdirs();
            if (dir.isDirectory()) return dir;
        } catch (Throwable t) {}
        File base = ctx.getExternalFilesDir(null);
        File dir = new File(base, "极限空间");
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    /**
     * The HEAD request returns the reported length. getContentLength gives -1 when the length is
     * unknown or does not fit in an int, and any exception also gives -1.
     */
    private static long remoteLength(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("HEAD");
            c.setConnectTimeout(8000);
            c.setReadTimeout(8000);
            c.setInstanceFollowRedirects(true);
            c.connect();
            long len = c.getContentLength();
            c.disconnect();
            return len;
        } catch (Throwable t) {}
        return -1L;
    }

    /**
     * This returns "1" only when the local file is non-empty and its size equals a positive remote
     * length; size is the only thing compared.
     */
    public static String cached(Object aObj, Object urlObj, Object nameObj) {
        try {
            Context ctx = aObj instanceof Context ? (Context) aObj : null;
            if (ctx == null) return "0";
            File dir = targetDir(ctx);
            File f = new File(dir, String.valueOf(nameObj));
            if (f.exists() && f.length() > 0) {
                long rl = remoteLength(String.valueOf(urlObj));
                if (rl > 0 && rl == f.length()) return "1";
            }
        } catch (Throwable t) {}
        return "0";
    }

    public static String download(Object aObj, Object urlObj, Object nameObj) {
        try {
            Context ctx = aObj instanceof Context ? (Context) aObj : null;
            String url = String.valueOf(urlObj);
            String name = String.valueOf(nameObj);
            // Without a Context, the shared-storage folder is used directly and no permission
            // check is made.
            File dir = ctx != null ? targetDir(ctx) : new File(Environment.getExternalStorageDirectory(), "极限空间");
            if (!dir.exists()) dir.mkdirs();
            File out = new File(dir, name);
            if (out.exists() && out.length() > 0) {
                long rl = remoteLength(url);
                // A partial file from an earlier failed download has a different size, so it is
                // fetched again and overwritten.
                if (rl > 0 && rl == out.length()) {
                    toast(ctx, "已检测到下载好的更新包，跳过下载");
                    return out.getAbsolutePath();
                }
            }
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(15000);
            c.setReadTimeout(180000);
            c.setInstanceFollowRedirects(true);
            c.connect();
            int code = c.getResponseCode();
            // Any other status code leaves the if and ends in the empty-string return.
            if (code == HttpURLConnection.HTTP_OK) {
                long total = c.getContentLength();
                // Only an Activity gets a dialog; otherwise pd is null and the progress helpers
                // return at once.
                Activity act = ctx instanceof Activity ? (Activity) ctx : null;
                ProgressDialog pd = showProgress(act, "正在下载安装包");
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    is = c.getInputStream();
                    fos = new FileOutputStream(out);
                    byte[] buf = new byte[16384];
                    int len;
                    long read = 0;
                    int lastPct = -1;
                    while ((len = is.read(buf)) > 0) {
                        fos.write(buf, 0, len);
                        read += len;
                        if (total > 0) {
                            // The percentage is computed in long arithmetic, and the dialog is
                            // posted to only when the whole percent changes, which is at most 101
                            // times. For example, 4,915,200 of 20,000,000 bytes gives 24.
                            int pct = (int) (read * 100 / total);
                            if (pct != lastPct) {
                                updateProgress(act, pd, pct);
                                lastPct = pct;
                            }
                        }
                    }
                    fos.flush();
                } finally {
                    // A failed read also closes the dialog, the streams and the connection.
                    dismissProgress(act, pd);
                    if (fos != null) fos.close();
                    if (is != null) is.close();
                    c.disconnect();
                }
                // An exception in the copy loop passes through the finally and is caught by the
                // outer catch, so the caller gets "" rather than a path.
                return out.getAbsolutePath();
            }
        } catch (Throwable t) {}
        return "";
    }

    /**
     * The reported total is the sum of file lengths, counted before each delete and whether or not
     * that delete succeeds.
     */
    public static void clearCache(Object aObj) {
        try {
            Context ctx = (Context) aObj;
            long freed = 0;
            File cache = ctx.getCacheDir();
            freed += deleteTree(cache);
            try {
                File ext = ctx.getExternalCacheDir();
                if (ext != null) freed += deleteTree(ext);
            } catch (Throwable t) {}
            toast(ctx, "缓存已清理 " + human(freed));
        } catch (Throwable t) {}
    }

    /**
     * Children are removed before their parent, because File.delete only removes empty
     * directories; the root folder passed in is deleted too, and directories add no size of their
     * own.
     */
    private static long deleteTree(File f) {
        long size = 0;
        try {
            if (f == null || !f.exists()) return 0;
            if (f.isDirectory()) {
                File[] list = f.listFiles();
                if (list != null) {
                    for (int i = 0; i < list.length; i++) size += deleteTree(list[i]);
                }
            } else {
                size += f.length();
            }
            f.delete();
        } catch (Throwable t) {}
        return size;
    }

    /**
     * For example, 1536 bytes gives "1.5KB" and 3,145,728 bytes gives "3.0MB"; the format uses the
     * default locale.
     */
    private static String human(long b) {
        if (b < 1024) return b + "B";
        if (b < 1024*1024) return String.format("%.1fKB", b/1024.0);
        return String.format("%.1fMB", b/(1024.0*1024.0));
    }

    /**
     * On N and above, a content URI comes from FileProvider, and the authority string must match a
     * provider the app declares, otherwise getUriForFile throws.
     */
    private static Uri uriFor(Context ctx, File f) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(ctx, "com.taltevio.neaol.updater", f);
        }
        return Uri.fromFile(f);
    }

    /**
     * A missing file returns silently. The read grant lets the installer open the content URI, and
     * NEW_TASK is required because ctx need not be an Activity.
     */
    public static void install(Object aObj, Object pathObj) {
        try {
            Context ctx = (Context) aObj;
            String path = String.valueOf(pathObj);
            File f = new File(path);
            if (!f.exists()) return;
            Uri uri = uriFor(ctx, f);
            Intent i;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                i = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                i.setData(uri);
                i.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
            } else {
                i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(uri, "application/vnd.android.package-archive");
            }
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(i);
        } catch (Throwable t) {}
    }

    public static void openWithMt(Object aObj, Object pathObj) {
        try {
            Context ctx = (Context) aObj;
            String path = String.valueOf(pathObj);
            // String.valueOf turns a null path into "null", which is not an existing file, so the
            // folder is opened instead.
            File f = path != null && path.length() > 0 ? new File(path) : null;
            boolean isFile = f != null && f.exists() && f.isFile();
            File target = isFile ? f : targetDir(ctx);
            Uri uri = uriFor(ctx, target);
            boolean ok = false;
            Intent i = new Intent(Intent.ACTION_VIEW);
            if (isFile) {
                i.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                i.setDataAndType(uri, "resource/folder");
            }
            i.setPackage("bin.mt.plus");
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If the activity in the fixed package cannot be started, a long toast shows the
            // target name and the same data is sent again without a package, so the system picks a
            // handler.
            try {
                ctx.startActivity(i);
                ok = true;
            } catch (Throwable t) {}
            if (!ok) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        try {
                            Toast.makeText(ctx, "更新包：/sdcard/极限空间/" + target.getName() + "（可用MT管理器打开）", Toast.LENGTH_LONG).show();
                        } catch (Throwable t) {}
                    }
                });
                Intent i2 = new Intent(Intent.ACTION_VIEW);
                String mime = isFile ? "application/vnd.android.package-archive" : "resource/folder";
                i2.setDataAndType(uri, mime);
                i2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(i2);
            }
        } catch (Throwable t) {}
    }

}
