/*
 * Downloads a remote image or video into the public Movies or Pictures folder, under a 空间
 * subfolder, and reports the outcome in a long Toast. save and saveAll each start one background
 * thread. For each URL they build a name with fixName, try download into a plain File and have the
 * media scanner index it. If that fails, they delete the partial file and retry through
 * saveViaMediaStore. Both network paths send the headersFor headers, and a failed download's
 * reason reaches the toast through the thread-local lastError.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.content.ContentValues;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class VideoSaver {

    /**
     * Holds the reason for the latest failed direct download of the calling thread, so save
     * threads running at once each read their own, right after download returns false.
     */
    public static final ThreadLocal<String> lastError = ThreadLocal.withInitial(() -> "");

    /**
     * Returns a new map on each call with a fixed mobile browser User-Agent and a Referer chosen
     * from the URL. If the lowercased URL contains any of the seven listed substrings, the first
     * Referer is used; otherwise the second, which a null URL also gets.
     */
    public static HashMap<String, String> headersFor(String url) {
        HashMap<String, String> h = new HashMap<String, String>();
        h.put("User-Agent", "Mozilla/5.0 (Linux; Android 13; Pixel 5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36");
        String u = url == null ? "" : url.toLowerCase();
        if (u.contains("douyin") || u.contains("douyinvod") || u.contains("365yg")
                || u.contains("amemv") || u.contains("snssdk") || u.contains("ixigua")
                || u.contains("byteimg")) {
            h.put("Referer", "https://www.douyin.com/");
        } else {
            h.put("Referer", "https://www.bilibili.com/");
        }
        return h;
    }

    /**
     * Returns at once on a null activity or a null or empty URL; otherwise the work runs on a new
     * thread and the result shows later as a Toast. video picks Movies with a default .mp4
     * extension, else Pictures with .jpg.
     */
    public static void save(final Activity act, final String url, final String name, final boolean video) {
        if (act == null || url == null || url.length() == 0) return;
        new Thread(new Runnable() { public void run() {
            String msg;
            try {
                File dir = new File(Environment.getExternalStoragePublicDirectory(
                        video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES), "空间");
                if (!dir.exists()) dir.mkdirs();
                File out = new File(dir, fixName(name, url, video));
                boolean ok = download(url, out);
                if (ok) {
                    try {
                        MediaScannerConnection.scanFile(act, new String[]{out.getAbsolutePath()}, null, null);
                    } catch (Throwable t) {}
                    msg = "已保存到相册：" + out.getName();
                } else {
                    // The failed file is removed first so no stub stays in the folder. The
                    // fallback then writes its own MediaStore row; a failed mkdirs also lands
                    // here, because download cannot open the file.
                    try { out.delete(); } catch (Throwable t) {}
                    if (saveViaMediaStore(act, url, fixName(name, url, video), video)) msg = "已保存到相册：" + fixName(name, url, video);
                    else msg = "保存失败：" + lastError.get() + "（请检查存储权限或网络）";
                }
            } catch (Throwable t) {
                msg = "保存失败：" + t.getMessage();
            }
            final String fm = msg;
            // Toasts must be shown on the UI thread, and fm is a final copy because the anonymous
            // Runnable can capture only final locals.
            act.runOnUiThread(new Runnable() { public void run() {
                try { Toast.makeText(act, fm, Toast.LENGTH_LONG).show(); } catch (Throwable t) {}
            }});
        }}).start();
    }

    public static void saveAll(final Activity act, final String urls, final String baseName) {
        if (act == null || urls == null || urls.length() == 0) return;
        final String[] arr = urls.split("\n");
        new Thread(new Runnable() { public void run() {
            int total = 0, ok = 0;
            for (int i = 0; i < arr.length; i++) {
                String u = arr[i].trim();
                if (u.length() == 0 || strpos(u, "http") != 0) continue;
                total++;
                try {
                    File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "空间");
                    if (!dir.exists()) dir.mkdirs();
                    String fn = fixName(baseName + "_" + (i + 1), u, false);
                    File out = new File(dir, fn);
                    // A URL counts as saved if either path succeeds; an exception leaves it
                    // uncounted and the loop goes on, so four URLs with one failing both ways
                    // report 3/4.
                    if (!download(u, out)) {
                        try { out.delete(); } catch (Throwable t) {}
                        if (saveViaMediaStore(act, u, fn, false)) ok++;
                    } else {
                        try { MediaScannerConnection.scanFile(act, new String[]{out.getAbsolutePath()}, null, null); } catch (Throwable t) {}
                        ok++;
                    }
                } catch (Throwable t) {}
            }
            final String msg;
            if (total == 0) msg = "没有可保存的图片";
            else msg = "已保存 " + ok + "/" + total + " 张到相册";
            act.runOnUiThread(new Runnable() { public void run() {
                try { Toast.makeText(act, msg, Toast.LENGTH_LONG).show(); } catch (Throwable t) {}
            }});
        }}).start();
    }

    /**
     * Returns -1 when either argument is null; saveAll tests for 0, meaning the line starts with
     * http.
     */
    private static int strpos(String s, String n) { return s == null || n == null ? -1 : s.indexOf(n); }

    private static String fixName(String name, String url, boolean video) {
        String ext = video ? ".mp4" : ".jpg";
        String u = url == null ? "" : url;
        int q = u.indexOf('?');
        if (q >= 0) u = u.substring(0, q);
        int dot = u.lastIndexOf('.');
        if (dot > 0 && dot > u.length() - 6) ext = u.substring(dot);
        if (ext.length() > 5 || ext.indexOf('/') >= 0) ext = video ? ".mp4" : ".jpg";
        String base = (name == null || name.trim().length() == 0) ? ("视频" + System.currentTimeMillis()) : name.trim();
        // Reserved file-system characters plus CR and LF become underscores, and the base is cut
        // to 40 characters before the extension is added, so a name stays within 45 characters.
        base = base.replaceAll("[\\\\/:*?\"<>|\\r\\n]", "_");
        if (base.length() > 40) base = base.substring(0, 40);
        if (!base.toLowerCase().endsWith(ext.toLowerCase())) base = base + ext;
        return base;
    }

    /**
     * Streams urlStr into out with 15 s connect and 60 s read timeouts. It returns true only for a
     * 2xx status with a body over 1024 bytes. Each false return first stores its reason in
     * lastError and may leave a partial file for the caller to delete.
     */
    private static boolean download(String urlStr, File out) {
        HttpURLConnection c = null; FileOutputStream fos = null;
        try {
            c = (HttpURLConnection) new URL(urlStr).openConnection();
            c.setConnectTimeout(15000);
            c.setReadTimeout(60000);
            c.setInstanceFollowRedirects(true);
            for (Map.Entry<String, String> e : headersFor(urlStr).entrySet()) {
                c.setRequestProperty(e.getKey(), e.getValue());
            }
            int code = c.getResponseCode();
            if (code < 200 || code > 299) { lastError.set("HTTP " + code); return false; }
            InputStream is = c.getInputStream();
            fos = new FileOutputStream(out);
            byte[] buf = new byte[65536];
            long total = 0; int n;
            while ((n = is.read(buf)) > 0) { fos.write(buf, 0, n); total += n; }
            fos.close(); is.close();
            // A small body fails even with a 2xx status; 800 bytes gives the reason HTTP 200 仅 800
            // 字节.
            if (total > 1024) return true;
            lastError.set("HTTP " + code + " 仅 " + total + " 字节");
            return false;
        } catch (Throwable e) {
            try { if (fos != null) fos.close(); } catch (Throwable t) {}
            if (c != null) c.disconnect();
            lastError.set("异常 " + e.getClass().getSimpleName() + ": " + e.getMessage());
            return false;
        }
    }

    /**
     * Inserts a row under Movies/空间 or Pictures/空间, then streams the URL into it. The status code
     * is not checked; success means more than 1024 bytes copied. Any exception returns false
     * without touching lastError. A failure deletes the inserted row.
     */
    private static boolean saveViaMediaStore(Activity act, String url, String fileName, boolean video) {
        Uri uri = null; boolean ok = false; HttpURLConnection c = null; OutputStream os = null;
        try {
            Uri collection;
            if (video) collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            else collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            boolean mp4 = fileName.toLowerCase().endsWith(".mp4");
            ContentValues cv = new ContentValues();
            cv.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            cv.put(MediaStore.MediaColumns.MIME_TYPE, video ? (mp4 ? "video/mp4" : "video/*") : "image/jpeg");
            cv.put(MediaStore.MediaColumns.RELATIVE_PATH,
                    (video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES) + "/空间");
            uri = act.getContentResolver().insert(collection, cv);
            if (uri == null) return false;

            c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(15000);
            c.setReadTimeout(60000);
            c.setInstanceFollowRedirects(true);
            for (Map.Entry<String, String> e : headersFor(url).entrySet()) {
                c.setRequestProperty(e.getKey(), e.getValue());
            }
            InputStream is = c.getInputStream();
            os = act.getContentResolver().openOutputStream(uri);
            if (os == null) return false;
            byte[] buf = new byte[65536];
            long total = 0; int n;
            while ((n = is.read(buf)) > 0) { os.write(buf, 0, n); total += n; }
            os.close(); is.close();
            // ok is assigned inside the return expression, before finally runs, so the inserted
            // row is kept only when more than 1024 bytes were copied.
            return ok = total > 1024;
        } catch (Throwable t) {
            return false;
        } finally {
            if (!ok) {
                if (c != null) c.disconnect();
                if (os != null) { try { os.close(); } catch (Throwable t) {} }
                if (uri != null) { try { act.getContentResolver().delete(uri, null, null); } catch (Throwable t) {} }
            }
        }
    }
}
