/*
 * Makes two kinds of HTTP GET request. get returns the response body decoded as UTF-8, or an empty
 * string on any failure. probe sends the headers VideoSaver supplies for a URL plus a 2 KB Range
 * request, then sums up the status, content type and bytes received in one line of text.
 */
package com.taltevio.neaol;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * HTTP GET 取页面源码，或探测直链连通性。
 */
public class DyFetch {

    /** GET 获取页面纯文本（含移动UA） */
    public static String get(String urlStr) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(urlStr).openConnection();
            conn.setRequestProperty("User-Agent",
                    "Mozilla/5.0 (Linux; Android 13; Pixel 5) AppleWebKit/537.36 (KHTML, like Gecko) "
                    + "Chrome/120.0.0.0 Mobile Safari/537.36");
            conn.setRequestProperty("Accept", "application/json,text/plain,*/*");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(20000);
            conn.setInstanceFollowRedirects(true);
            // An error status makes getInputStream throw, which lands in the catch and yields an
            // empty string.
            InputStream is = conn.getInputStream();
            // The whole body is buffered before decoding, so multi-byte characters split across
            // reads still decode correctly.
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int r;
            while ((r = is.read(buf)) != -1) bo.write(buf, 0, r);
            is.close();
            return new String(bo.toByteArray(), "UTF-8");
        } catch (Throwable e) {
            if (conn != null) conn.disconnect();
            return "";
        }
    }
    /** 探测直链连通性：带 Range 请求读前2KB，返回 HTTP码/Content-Type/已收字节 */
    public static String probe(String urlStr) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
            for (Map.Entry<String, String> e : VideoSaver.headersFor(urlStr).entrySet()) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
            // Asks for only the first 2048 bytes; a server that ignores Range answers 200 instead
            // of 206.
            conn.setRequestProperty("Range", "bytes=0-2047");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(20000);
            int code = conn.getResponseCode();
            String ct = conn.getContentType();
            int got = 0;
            try {
                InputStream is = conn.getInputStream();
                byte[] buf = new byte[2048];
                // One read may return fewer bytes than are available, so the count covers only the
                // first read; -1 at end of stream is shown as 0.
                got = is.read(buf);
                is.close();
            } catch (Throwable ig) { /* getInputStream可能因错误码抛 */ conn.disconnect(); }
            return "HTTP " + code + " " + (ct == null ? "" : ct) + " 收到" + (got > 0 ? got : 0) + "字节";
        } catch (Throwable e) {
            String msg = e.getMessage();
            return "异常 " + e.getClass().getSimpleName() + (msg != null ? ": " + msg : "");
        }
    }
}
