/*
 * Lets a host activity upload a file it picks through the system chooser (an APK or an audio
 * file), an installed package's APK found by package name, or a video given by path or Uri. The
 * bytes are first copied into a temp file under the app's external files dir on a background
 * thread, then posted as multipart/form-data with usertoken, username and a file part named img.
 * No callback is returned: results land in the public static fields resultPath, resultMsg,
 * musicUrl, musicName and videoUrl, which callers read after the async work ends. Picking runs
 * through a headless PickerFragment that starts the chooser and hands the Uri to uploadAsync.
 * Upload outcomes are toasted, and a progress dialog comes from Updater.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 应用市场APK上传辅助类
 *
 * 上传全部在Java层完成（multipart/form-data，文件流式）。
 *
 * 选择文件在隐藏Fragment内完成，
 * 上传大文件：在后台线程把APK内容流式写入临时文件，再逐块multipart上传并报告进度。
 */
public class ApkPicker {

    /** 最后一次上传后APK的相对路径（uploads/... 形式），供易语言读取 */
    public static String resultPath = "";
    /** 最后一次上传结果描述 */
    public static String resultMsg = "";
    /** 音乐上传接口返回的 url（播放用），供易语言读取 */
    public static String musicUrl = "";
    /** 所选音乐的源文件名，作为歌曲名 */
    public static String musicName = "";

    /** 从 content:// Uri 取出文件名（音乐用源文件名做歌曲名） */
    private static String displayName(Activity act, Uri uri) {
        // Asks the content provider for the DISPLAY_NAME column of the first row. It returns an
        // empty string when there is no cursor, the column is missing, there are no rows, or the
        // query throws.
        try {
            Cursor c = act.getContentResolver().query(uri, null, null, null, null);
            if (c == null) return "";
            try {
                int idx = c.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (idx >= 0 && c.moveToFirst()) return c.getString(idx);
            } finally { c.close(); }
        } catch (Throwable ignored) { }
        return "";
    }

    /**
     * 选择手机里的音乐文件并上传。
     * 上传成功后 musicUrl 为播放地址，musicName 为源文件名。
     *
     * @param act     易语言宿主 Activity
     * @param apiBase 上传接口地址
     * @param token   usertoken
     * @param user    username（可空）
     */
    public static void pickAudio(Activity act, String apiBase, String token, String user) {
        // Clears the audio outputs first, so a caller reading musicUrl sees an empty value until
        // this upload succeeds. resultPath is not cleared here; doUpload overwrites it on success.
        musicUrl = "";
        musicName = "";
        resultMsg = "";
        try {
            // Fields are filled before the fragment is added, because onCreate reads mime to
            // choose the chooser filter as soon as the fragment attaches.
            PickerFragment f = new PickerFragment();
            f.apiUrl = (apiBase == null) ? "" : apiBase;
            f.token = (token == null) ? "" : token;
            f.user = (user == null) ? "" : user;
            // A non-empty mime switches both the chooser filter and the file-name capture in
            // onActivityResult to the audio path.
            f.mime = "audio/*";
            // commitAllowingStateLoss lets the add go through after the host has saved its state,
            // instead of throwing.
            act.getFragmentManager().beginTransaction()
                    .add(f, "nx_audio_pick").commitAllowingStateLoss();
        } catch (Throwable e) {
            // Only setup failures are caught here. Everything after the fragment starts is
            // reported asynchronously.
            resultMsg = "启动失败：" + e.getMessage();
            Toast.makeText(act, resultMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 选择 APK 并立即上传（由隐藏 Fragment 完成）。
     *
     * @param act     易语言宿主 Activity
     * @param apiUrl  上传接口地址（完整 URL）
     * @param token   usertoken
     * @param user    username（可空）
     */
    public static void pick(Activity act, final String apiUrl, final String token, final String user) {
        // Clears the previous results so a caller does not read a stale path. mime stays empty, so
        // the chooser filters for APKs.
        resultPath = "";
        resultMsg = "";
        try {
            PickerFragment f = new PickerFragment();
            f.apiUrl = (apiUrl == null) ? "" : apiUrl;
            f.token = (token == null) ? "" : token;
            f.user = (user == null) ? "" : user;
            act.getFragmentManager().beginTransaction()
                    .add(f, "nx_apk_pick")
                    .commitAllowingStateLoss();
        } catch (Throwable e) {
            resultMsg = "启动失败：" + e.getMessage();
            Toast.makeText(act, resultMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 按包名获取已安装的APK并上传（无需文件选择器）。
     * 通过 ApplicationInfo.sourceDir 定位基础APK。
     */
    public static void autoUpload(final Activity act, final String packageName,
                                  final String apiUrl,
                                  final String token, final String user) {
        resultPath = "";
        resultMsg = "";
        try {
            PackageManager pm = act.getPackageManager();
            // An unknown package makes getApplicationInfo throw NameNotFoundException, which the
            // outer catch reports with a toast.
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            // sourceDir is the base APK only; the split APKs of the package are not included.
            final File src = new File(info.sourceDir);
            if (!src.isFile()) {
                resultMsg = "未找到已安装的APK，请手动选择";
                Toast.makeText(act, resultMsg, Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(act, "正在读取已安装APK并上传…", Toast.LENGTH_SHORT).show();
            // The copy and the upload run off the UI thread. The outer try only covers the package
            // lookup, so errors on this thread go through the inner catch.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 直接读取 sourceDir 原文件复制到 upload 目录
                        File dir = new File(act.getExternalFilesDir(null), "upload");
                        if (!dir.exists()) dir.mkdirs();
                        // Uses the same fixed temp name as uploadAsync. doUpload deletes the file
                        // once the response has been read.
                        File tmp = new File(dir, "pub_apk.apk");
                        InputStream is = new FileInputStream(src);
                        OutputStream os = new FileOutputStream(tmp);
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = is.read(buf)) > 0) os.write(buf, 0, n);
                        os.close();
                        is.close();
                        // doUpload runs on this same background thread, does the network I/O and
                        // posts its own toast.
                        doUpload(act, tmp, apiUrl, token, user);
                    } catch (final Throwable e) {
                        resultMsg = "APK 读取失败：" + e.getMessage();
                        final String msg = resultMsg;
                        act.runOnUiThread(new Runnable() {
                            @Override public void run() {
                                Toast.makeText(act, msg, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }).start();
        } catch (Throwable e) {
            resultMsg = "获取应用信息失败：" + e.getMessage();
            Toast.makeText(act, resultMsg, Toast.LENGTH_LONG).show();
        }
    }

    /** 隐藏 Fragment：内部请求文件 → 后台线程上传 → 回调结果 */
    public static class PickerFragment extends Fragment {
        /**
         * Request parameters, set by pick or pickAudio before the fragment is added and kept
         * across recreation under the nx_pick bundle key.
         */
        String apiUrl = "";
        String token = "";
        String user = "";
        String mime = "";   // 为空则按 APK 选取，否则为 audio/* 等

        /**
         * The chooser is launched only on first creation. On recreation the fields are restored,
         * and the earlier chooser's result still arrives in onActivityResult.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment restored with its recreated host gets its fields back; its picker is still open.
            if (savedInstanceState != null) {
                String[] f = savedInstanceState.getStringArray("nx_pick");
                // Index order matches the array written in onSaveInstanceState: apiUrl, token,
                // user, mime.
                apiUrl = f[0]; token = f[1]; user = f[2]; mime = f[3];
                return;
            }
            try {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                // audio/* 选音乐，否则选 .apk（application/vnd.android.package-archive）
                i.setType(mime.length() > 0 ? mime : "application/vnd.android.package-archive");
                i.addCategory(Intent.CATEGORY_OPENABLE);
                // Calling the Fragment version of startActivityForResult routes the result back to
                // this fragment's onActivityResult, where it is matched by 9987.
                startActivityForResult(i, 9987);   // 冷门 requestCode
            } catch (Throwable e) {
                resultMsg = "选择器启动失败：" + e.getMessage();
                toastSafe("选择器启动失败");
                // Removes the fragment after a failed launch, so no invisible fragment stays
                // attached.
                cleanup();
            }
        }

        /**
         * The fragment removes itself first, so each pick uses a fresh fragment. The commit only
         * schedules the removal, so getActivity below still returns the host.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            cleanup();
            if (requestCode != 9987) return;
            // A cancel or an empty result only sets resultMsg; no toast is shown.
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                // 选的是音乐时先记下原始文件名（当歌名），再上传
                if (mime != null && mime.indexOf("audio") >= 0) {
                    musicName = ApkPicker.displayName(getActivity(), data.getData());
                }
                uploadAsync(getActivity(), data.getData(), apiUrl, token, user);
            } else {
                resultMsg = "已取消选择";
            }
        }
        /**
         * Saves the four request fields so a recreated fragment can still upload when the chooser
         * returns.
         */
        @Override
        public void onSaveInstanceState(Bundle out) {
            super.onSaveInstanceState(out);
            out.putStringArray("nx_pick", new String[]{apiUrl, token, user, mime});
        }
        /**
         * Errors are swallowed, for example when the fragment is no longer attached and has no
         * fragment manager.
         */
        private void cleanup() {
            try { getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss(); } catch (Throwable ignored) {}
        }
        /**
         * Ignores failures such as getActivity returning null after detachment.
         */
        private void toastSafe(String m) { try { Toast.makeText(getActivity(), m, Toast.LENGTH_SHORT).show(); } catch (Throwable ignored) {} }
    }

    /**
     * Called on the UI thread from onActivityResult, so the start toast is shown directly; the
     * copy and upload then run on a new thread.
     */
    private static void uploadAsync(final Activity act, final Uri uri, final String apiUrl,
                                    final String token, final String user) {
        Toast.makeText(act, "开始上传APK…", Toast.LENGTH_SHORT).show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 1) 把 Uri 流式拷贝到临时文件（避免大 APK 占用内存）
                    File dir = new File(act.getExternalFilesDir(null), "upload");
                    if (!dir.exists()) dir.mkdirs();
                    File tmp = new File(dir, "pub_apk.apk");
                    InputStream is = act.getContentResolver().openInputStream(uri);
                    OutputStream os = new FileOutputStream(tmp);
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = is.read(buf)) > 0) os.write(buf, 0, n);
                    os.close();
                    is.close();
                    // 2) multipart/form-data 上传
                    doUpload(act, tmp, apiUrl, token, user);
                } catch (final Throwable e) {
                    // Covers copy failures only; doUpload catches and reports its own errors.
                    resultMsg = "APK 上传失败：" + e.getMessage();
                    final String msg = resultMsg;
                    act.runOnUiThread(new Runnable() {
                        @Override public void run() { Toast.makeText(act, msg, Toast.LENGTH_LONG).show(); }
                    });
                }
            }
        }).start();
    }

    /** 真正发起multipart上传（在后台线程执行），显示“正在上传安装包”进度对话框 */
    private static void doUpload(Activity act, File apk, String apiUrl, String token, String user) {
        // The timestamp makes the boundary differ per upload. The same string is used in the
        // header, before each part, and in the closing delimiter.
        String boundary = "----NXBoundary" + System.currentTimeMillis();
        HttpURLConnection conn = null;
        ProgressDialog pd = null;
        try {
            URL url = new URL(apiUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(20000);
            // Connecting waits up to 20 s and reading the response up to 300 s, to allow for a
            // large body.
            conn.setReadTimeout(300000);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // Chunked streaming with the default chunk size sends the body as it is written,
            // instead of buffering the whole file in memory to compute Content-Length.
            conn.setChunkedStreamingMode(0);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());

            // 文本字段
            writeField(out, boundary, "usertoken", token);
            // Part order is usertoken, username, then the file. A null value is sent as an empty
            // field.
            writeField(out, boundary, "username", user);

            // file 部分头
            out.writeBytes("--" + boundary + "\r\n");
            // The part name img and the filename pub.apk are fixed, including for audio uploads
            // started by pickAudio.
            out.writeBytes("Content-Disposition: form-data; name=\"img\"; filename=\"pub.apk\"\r\n");
            out.writeBytes("Content-Type: application/vnd.android.package-archive\r\n\r\n");

            // 文件内容流式写入，百分比变化时刷新进度
            pd = Updater.showProgress(act, "正在上传安装包");
            InputStream fin = new FileInputStream(apk);
            byte[] buf = new byte[8192];
            int n;
            long total = apk.length(), sent = 0;
            int lastP = -1;
            try {
                while ((n = fin.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    sent += n;
                    // A total of 0, as with an empty file, skips progress entirely and avoids
                    // division by zero.
                    if (total > 0) {
                        // The percent is computed in long arithmetic, so large files do not
                        // overflow: 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 =
                        // 25. The dialog updates only when this integer changes.
                        int p = (int) (sent * 100 / total);
                        if (p != lastP) { Updater.updateProgress(act, pd, p); lastP = p; }
                    }
                }
            } finally { fin.close(); }

            // 结束边界
            out.writeBytes("\r\n--" + boundary + "--\r\n");
            out.flush();
            out.close();

            // 读响应（仅 200 时读取正文）
            int code = conn.getResponseCode();
            StringBuilder sb = new StringBuilder();
            // Only a 200 status has its body read. Any other status leaves the body empty and is
            // reported with its code.
            if (code == HttpURLConnection.HTTP_OK) {
                // readLine drops line breaks, so the body is joined into one string for the
                // substring searches below.
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
                String line;
                while ((line = br.readLine()) != null) sb.append(line);
                br.close();
            }
            String body = sb.toString();
            // 清理临时文件
            try { apk.delete(); } catch (Throwable ignored) {}
            // Success needs HTTP 200 and the exact substring "code":200 with no whitespace; any
            // other body counts as a failure.
            if (code == HttpURLConnection.HTTP_OK && body.contains("\"code\":200")) {
                resultPath = extractPath(body);
                resultMsg = "APK 上传成功";
                // MusicUpload 响应取 url 字段作为播放地址；无 url 则回退 path
                if (apiUrl.indexOf("MusicUpload") >= 0) {
                    musicUrl = extractKey(body, "url");
                    // If url is missing, musicUrl falls back to the uploads/ path, which may
                    // itself be empty.
                    if (musicUrl.length() == 0) musicUrl = resultPath;
                    resultMsg = "音乐上传完成";
                }
            } else {
                resultMsg = "APK 上传失败(HTTP " + code + ")";
            }
        } catch (final Throwable e) {
            resultMsg = "APK 上传失败：" + e.getMessage();
        } finally {
            // Runs on every outcome: it closes the dialog, frees the connection and toasts the
            // final resultMsg on the UI thread.
            Updater.dismissProgress(act, pd);
            if (conn != null) conn.disconnect();
            final String msg = resultMsg;
            act.runOnUiThread(new Runnable() {
                @Override public void run() { Toast.makeText(act, msg, Toast.LENGTH_LONG).show(); }
            });
        }
    }

    /** 写入一个普通文本字段 */
    private static void writeField(DataOutputStream out, String boundary, String name, String val) throws Exception {
        // Each part is a delimiter line, a Content-Disposition header, a blank line, the value and
        // CRLF. writeBytes keeps only the low byte of each char, so values arrive intact only if
        // they are ASCII.
        out.writeBytes("--" + boundary + "\r\n");
        out.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n");
        out.writeBytes(val == null ? "" : val);
        out.writeBytes("\r\n");
    }

    /** 通用 JSON 字符串取值（取 key 后的第一个引号内串），兼容 \/ 转义 */
    private static String extractKey(String s, String key) {
        // Unescapes \/ first, so URLs come back with plain slashes.
        s = s.replace("\\/", "/");
        String p = "\"" + key + "\"";
        int i = s.indexOf(p);
        if (i < 0) return "";
        // Takes the first quote after the key, which is the value's opening quote. For
        // {"url":"a\/b.mp3"} the key ends at the colon, the value opens at the next quote, and the
        // result is a/b.mp3. For a non-string value the next quoted text is returned instead.
        int q1 = s.indexOf('"', i + p.length());
        if (q1 < 0) return "";
        q1++;
        int q2 = s.indexOf('"', q1);
        if (q2 < 0) return "";
        return s.substring(q1, q2);
    }

    /** 从响应中提取 uploads/... 路径（兼容 \/ 转义） */
    private static String extractPath(String s) {
        s = s.replace("\\/", "/");
        // Matches the first uploads/ anywhere in the body, whatever key holds it.
        int i = s.indexOf("uploads/");
        if (i < 0) return "";
        // Scans forward to a quote, backslash, space or closing brace. For
        // {"path":"uploads\/a\/x.apk"} this gives uploads/a/x.apk.
        int j = i;
        while (j < s.length() && s.charAt(j) != '"' && s.charAt(j) != '\\' && s.charAt(j) != ' ' && s.charAt(j) != '}') j++;
        return s.substring(i, j);
    }

    /** 最后一次视频上传返回的视频地址，供易语言读取 */
    public static String videoUrl = "";

    /** 上传视频（后台线程） */
    public static void uploadVideo(final Activity act, final String path, final String apiUrl,
                                   final String token, final String user) {
        // Only videoUrl is cleared. resultMsg keeps the previous message until doUploadVideo sets
        // a new one.
        videoUrl = "";
        new Thread(new Runnable() {
            @Override public void run() {
                File tmp;
                try {
                    // 1) 把视频源流式拷到临时文件（大视频不进内存）
                    tmp = new File(act.getExternalFilesDir(null), "nc_upload_video.tmp");
                    // Input is trimmed, and a null path becomes an empty path, which fails to open
                    // and is reported by the catch.
                    String p = path == null ? "" : path.trim();
                    InputStream is;
                    if (p.startsWith("content://") || p.startsWith("file://")) {
                        is = act.getContentResolver().openInputStream(Uri.parse(p));
                    } else {
                        is = new FileInputStream(p);
                    }
                    // The resolver can return null instead of throwing, so that case gets its own
                    // message.
                    if (is == null) {
                        toastMsg(act, "读取视频失败");
                        return;
                    }
                    // A 64 KB buffered output with 32 KB reads reduces the number of write calls
                    // for large videos.
                    OutputStream os = new BufferedOutputStream(new FileOutputStream(tmp), 65536);
                    byte[] buf = new byte[32768];
                    int n;
                    while ((n = is.read(buf)) > 0) os.write(buf, 0, n);
                    os.close();
                    is.close();
                } catch (final Throwable e) {
                    toastMsg(act, "读取视频失败：" + e.getMessage());
                    return;
                }
                // Called outside the try, so doUploadVideo reports its own errors. Every copy
                // failure returns before this point, which is why tmp is always assigned here.
                doUploadVideo(act, tmp, apiUrl, token, user);
            }
        }).start();
    }

    /** 视频multipart上传（后台线程）；流式写入，约每 400ms 刷新进度与上传速率（字节/秒）；成功时提取响应中的 video 字段 */
    private static void doUploadVideo(Activity act, File f, String apiUrl, String token, String user) {
        String boundary = "----NXVideo" + System.currentTimeMillis();
        HttpURLConnection conn = null;
        ProgressDialog pd = null;
        try {
            URL url = new URL(apiUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(600000);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            conn.setChunkedStreamingMode(0);
            // Unlike doUpload, the connection stream is wrapped in a 64 KB buffer, so the upload
            // loop's writes reach the connection in larger blocks.
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(conn.getOutputStream(), 65536));
            writeField(out, boundary, "usertoken", token);
            writeField(out, boundary, "username", user);
            out.writeBytes("--" + boundary + "\r\n");
            out.writeBytes("Content-Disposition: form-data; name=\"img\"; filename=\"video.mp4\"\r\n");
            out.writeBytes("Content-Type: video/mp4\r\n\r\n");

            pd = Updater.showProgress(act, "正在上传视频");
            InputStream fin = new FileInputStream(f);
            byte[] buf = new byte[32768];
            int n;
            long total = f.length(), sent = 0, lastSent = 0;
            int lastP = -1;
            long t0 = System.currentTimeMillis();
            try {
                while ((n = fin.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    sent += n;
                    long now = System.currentTimeMillis();
                    long dt = now - t0;
                    // Progress refreshes at most every 400 ms, plus once when sent reaches total,
                    // so the final percent is shown.
                    if (dt >= 400 || sent >= total) {
                        int p = total > 0 ? (int) (sent * 100 / total) : 0;
                        // Speed is the bytes since the last refresh divided by the elapsed
                        // seconds, with a floor of 0.05 s. For example, 1,200,000 bytes in 400 ms
                        // gives 3,000,000 bytes/s. With a total of 0 the percent stays 0.
                        double speed = (sent - lastSent) / Math.max(0.05, dt / 1000.0);
                        // The dialog, speed included, updates only when the percent changed.
                        // lastSent and t0 reset either way, so the next speed covers only the new
                        // interval.
                        if (p != lastP) {
                            Updater.updateProgressSpeed(act, pd, p, speed, sent, total);
                            lastP = p;
                        }
                        lastSent = sent;
                        t0 = now;
                    }
                }
            } finally { fin.close(); }
            out.writeBytes("\r\n--" + boundary + "--\r\n");
            out.flush();
            out.close();

            int code = conn.getResponseCode();
            StringBuilder sb = new StringBuilder();
            if (code == HttpURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
                String line;
                while ((line = br.readLine()) != null) sb.append(line);
                br.close();
            }
            String body = sb.toString();
            try { f.delete(); } catch (Throwable ignored) {}
            if (code == HttpURLConnection.HTTP_OK && body.contains("\"code\":200")) {
                // The video URL is the first quoted string after the "video" key; resultPath and
                // musicUrl are left untouched.
                videoUrl = extractVideoUrl(body);
                resultMsg = "视频上传完成";
            } else {
                resultMsg = "视频上传失败(HTTP " + code + ")";
            }
        } catch (final Throwable e) {
            resultMsg = "视频上传失败：" + e.getMessage();
        } finally {
            Updater.dismissProgress(act, pd);
            if (conn != null) conn.disconnect();
            toastMsg(act, resultMsg);
        }
    }

    /** 从响应中提 video 值（取"video" 后第一个双引号串），兼容 \/ 转义 */
    private static String extractVideoUrl(String s) {
        s = s.replace("\\/", "/");
        int i = s.indexOf("\"video\"");
        if (i < 0) return "";
        // 7 is the length of "video" including its quotes, so the search starts right after the
        // key. For {"video":"v\/1.mp4"} this gives v/1.mp4.
        i += 7;
        int q1 = s.indexOf("\"", i);
        if (q1 < 0) return "";
        q1++;
        int q2 = s.indexOf("\"", q1);
        if (q2 < 0) return "";
        return s.substring(q1, q2);
    }

    /** 在 UI 主线程弹 toast（上传在后台线程完成） */
    private static void toastMsg(final Activity act, final String m) {
        // Toasts must be shown on the UI thread, so this can be called from the upload threads.
        act.runOnUiThread(new Runnable() {
            @Override public void run() { Toast.makeText(act, m, Toast.LENGTH_LONG).show(); }
        });
    }
}
