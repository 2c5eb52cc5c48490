/*
 * Reduces a JSON response holding an aweme_list array to a compact JSON string that describes its
 * first entry as either an image set or a video. toSimple reads the description and author
 * nickname, tries the images array first, and falls back to the video object. pick and pickOf
 * select the first http URL from a url_list, and jstr quotes the text fields. Missing data or any
 * parse failure yields an empty string instead of an exception.
 */
package com.taltevio.neaol;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 抖音解析结果压缩为精简 JSON 字符串（图集或视频）。
 */
public class DyParse {

    /**
     * Returns "" for unparseable input, an empty or missing aweme_list, or an entry with neither a
     * usable image URL nor a usable video URL, so callers can simply test for an empty result.
     */
    public static String toSimple(String resp) {
        try {
            JSONObject root = new JSONObject(resp);
            JSONArray list = root.optJSONArray("aweme_list");
            if (list == null || list.length() == 0) return "";
            JSONObject item = list.optJSONObject(0);
            if (item == null) return "";

            // The optString defaults keep desc and nick non-null, so jstr always receives text.
            String desc = item.optString("desc", "");
            JSONObject author = item.optJSONObject("author");
            String nick = author != null ? author.optString("nickname", "") : "";

            JSONArray images = item.optJSONArray("images");
            if (images != null && images.length() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < images.length(); i++) {
                    JSONObject img = images.optJSONObject(i);
                    if (img == null) continue;
                    String u = pick(img.optJSONArray("url_list"));
                    // Images without an http URL are skipped, so the newline-joined list can be
                    // shorter than count.
                    if (u.length() > 0) {
                        if (sb.length() > 0) sb.append("\n");
                        sb.append(u);
                    }
                }
                if (sb.length() > 0) {
                    // count is written as a string and is the full images array length, skipped
                    // entries included; e.g. three images with one lacking a URL give count "3"
                    // and two URLs. If no image yields a URL, control falls through to the video
                    // branch.
                    return "{\"type\":\"images\",\"title\":" + jstr(desc) + ",\"author\":" + jstr(nick) + ",\"count\":\"" + images.length() + "\",\"images\":" + jstr(sb.toString()) + "}";
                }
            }

            JSONObject video = item.optJSONObject("video");
            if (video == null) return "";
            // URL sources are tried in the order play_addr_h264, play_addr, download_addr, and the
            // first one that yields an http URL wins.
            String url = pickOf(video, "play_addr_h264");
            if (url.length() == 0) url = pickOf(video, "play_addr");
            if (url.length() == 0) url = pickOf(video, "download_addr");
            if (url.length() == 0) return "";
            // A missing cover gives an empty cover field rather than a failure.
            String poster = pickOf(video, "cover");
            return "{\"type\":\"video\",\"title\":" + jstr(desc) + ",\"author\":" + jstr(nick) + ",\"url\":" + jstr(url) + ",\"cover\":" + jstr(poster) + "}";
        } catch (Throwable t) {
            return "";
        }
    }

    private static String pickOf(JSONObject obj, String key) {
        JSONObject sub = obj.optJSONObject(key);
        if (sub == null) return "";
        return pick(sub.optJSONArray("url_list"));
    }

    /**
     * Returns the first entry whose text starts with "http", or "" for a null array or no match;
     * non-string entries are converted to text by optString.
     */
    private static String pick(JSONArray arr) {
        if (arr == null) return "";
        for (int i = 0; i < arr.length(); i++) {
            String u = arr.optString(i, "");
            if (u != null && u.length() > 0 && u.startsWith("http")) return u;
        }
        return "";
    }

    /** 极简转义 json 字符串 */
    private static String jstr(String s) {
        if (s == null) s = "";
        StringBuilder sb = new StringBuilder("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20) sb.append(' ');
                    else sb.append(c);
            }
        }
        sb.append("\"");
        return sb.toString();
    }
}
