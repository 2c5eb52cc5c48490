/*
 * Resolves a playable stream URL for a song from y.qq.com's musicu.fcg endpoint, using the login
 * cookies held by the Android WebView CookieManager, and caches the outcome per song id. fetch
 * starts a background thread that calls resolve and stores either the URL with a timestamp or an
 * empty string. Callers then poll get. resolve first trades a domain's p_skey for a musicKey and
 * shares it across threads through okCk, okKey and okAt for TTL. It then tries vkey requests with
 * several g_tk values until one returns a purl, logging each attempt into lastInfo.
 */
package com.taltevio.neaol;

import android.webkit.CookieManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

// QQ音乐播放链接解析：用登录cookie(p_skey→musicKey/qm_keyst)取vkey，结果按songmid缓存
public class QqPlay {

    /**
     * 15 * 60 * 1000 = 900000 ms; the same window governs cached URLs and the reused musicKey.
     */
    private static final long TTL = 15 * 60 * 1000L;
    /**
     * Holds songmid to URL, or "" once a resolve failed or threw; this map is also the lock
     * guarding TIME.
     */
    private static final java.util.Map<String, String> CACHE =
            new java.util.HashMap<String, String>();
    /**
     * Written only on success, so a failure that was never preceded by a success has no timestamp.
     */
    private static final java.util.Map<String, Long> TIME =
            new java.util.HashMap<String, Long>();
    /**
     * Only resolve writes this, once at the end of each call, so it reflects whichever thread
     * finished last.
     */
    public static volatile String lastInfo = ""; // 最近一次解析的诊断信息

    /**
     * Returns immediately; the result shows up later through get. A null or blank songmid does
     * nothing.
     */
    public static void fetch(Object songmid, Object strMediaMid) {
        final String mid = songmid == null ? "" : String.valueOf(songmid).trim();
        final String mediaMid = strMediaMid == null ? "" : String.valueOf(strMediaMid).trim();
        if (mid.length() == 0) return;
        String c = get(mid);
        // Only a fresh non-empty URL skips work; null (never tried) and "" (failed or expired)
        // both start a new resolve thread.
        if (c != null && c.length() > 0) return;
        new Thread(new Runnable() { public void run() {
            try {
                String url = resolve(mid, mediaMid);
                synchronized (CACHE) {
                    if (url != null && url.length() > 0) { CACHE.put(mid, url); TIME.put(mid, System.currentTimeMillis()); }
                    else CACHE.put(mid, "");
                }
            } catch (Throwable t) { synchronized (CACHE) { CACHE.put(mid, ""); } }
        }}).start();
    }

    /**
     * Has three outcomes: a URL if stored less than TTL ago, "" if the key is known but failed or
     * stale (or the input is blank), and null if never fetched. For example, a URL stored at t and
     * read at t+16 min gives "".
     */
    public static String get(Object songmid) {
        String k = songmid == null ? "" : String.valueOf(songmid).trim();
        if (k.length() == 0) return "";
        synchronized (CACHE) {
            Long ts = TIME.get(k); String c = CACHE.get(k);
            if (c != null && ts != null && System.currentTimeMillis() - ts < TTL) return c;
            if (CACHE.containsKey(k)) return "";
            return null;
        }
    }

    /**
     * Flushes pending cookies, then joins each origin's cookie string followed by "; ". The same
     * name can therefore appear several times, and any exception yields "".
     */
    public static String cookie() {
        try {
            CookieManager cm = CookieManager.getInstance(); cm.flush();
            String[] ds = {"https://y.qq.com", "https://c.y.qq.com", "https://u.y.qq.com",
                    "https://graph.qq.com", "https://qq.com", "https://music.qq.com",
                    "https://ssl.ptlogin2.qq.com", "https://xui.ptlogin2.qq.com"};
            StringBuilder sb = new StringBuilder();
            for (String d : ds) { String c = cm.getCookie(d); if (c != null && c.length() > 0) sb.append(c).append("; "); }
            return sb.toString();
        } catch (Throwable t) { return ""; }
    }

    /**
     * Anchors on the start or a semicolon, so looking up "skey" does not match inside "p_skey=…".
     * The first occurrence wins, its value is trimmed, and no match gives "".
     */
    private static String pick(String ck, String key) {
        if (ck == null) return "";
        Pattern p = Pattern.compile("(?:^|;\\s*)" + Pattern.quote(key) + "=([^;]*)");
        Matcher m = p.matcher(ck);
        return m.find() ? m.group(1).trim() : "";
    }

    // 只保留相关的cookie键
    private static String slimCookie(String ck) {
        // The output keeps this fixed order and the first value found per name; names with empty
        // values are dropped.
        String[] keep = {"uin","qqmusic_uin","qm_keyst","qqmusic_key","skey","p_skey",
                "p_uin","euin","ptui_loginuin","psrf_musickey_createtime","psrf_qqunionid",
                "psrf_qqopenid","psrf_qqrefresh_token","ptcz"};
        StringBuilder sb = new StringBuilder();
        for (String k : keep) {
            String v = pick(ck, k);
            if (v.length() > 0) sb.append(k).append('=').append(v).append("; ");
        }
        return sb.toString();
    }

    /**
     * Since h + (h << 5) equals 33*h, each step is h = h*33 + char, wrapping on overflow and then
     * masked non-negative. For "ab": 97, then 97*33+98 = 3299.
     */
    private static int hash33(String e) {
        if (e == null) return 0;
        int h = 0;
        for (int i = 0; i < e.length(); i++) h += (h << 5) + (int) e.charAt(i);
        return h & 0x7fffffff;
    }

    /**
     * If encoding fails, the raw string is returned unencoded.
     */
    private static String enc(String s) {
        try { return java.net.URLEncoder.encode(s, "UTF-8"); } catch (Throwable t) { return s; }
    }

    // GET，返回{code, body}
    private static String[] http(String url, String cookie) {
        // Status 400 or higher reads the error stream, so the body carries the server's error
        // text. Lines are joined without separators, and any exception returns {"-1", exception
        // text}.
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(12000); c.setReadTimeout(15000);
            c.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 13) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/122.0 Safari/537.36");
            c.setRequestProperty("Referer", "https://y.qq.com/");
            if (cookie != null && cookie.length() > 0) c.setRequestProperty("Cookie", cookie);
            int code = c.getResponseCode();
            InputStream is = code >= 400 ? c.getErrorStream() : c.getInputStream();
            // getErrorStream may be null; substituting an empty stream makes the body "".
            if (is == null) is = new java.io.ByteArrayInputStream(new byte[0]);
            BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuilder sb = new StringBuilder(); String ln;
            while ((ln = br.readLine()) != null) sb.append(ln);
            br.close(); c.disconnect();
            return new String[]{String.valueOf(code), sb.toString()};
        } catch (Throwable t) { if (c != null) c.disconnect(); return new String[]{"-1", String.valueOf(t)}; }
    }

    /**
     * Delegates with verbose on, so the exchange result is appended to sb.
     */
    private static String loginKey(String ck, String uin, StringBuilder sb) { return loginKey(ck, uin, sb, true); }
    // 用cookie里的p_skey调 music.login.LoginServer.Login 换musicKey
    private static String loginKey(String ck, String uin, StringBuilder sb, boolean verbose) {
        // Without p_skey no request is made.
        String pSkey = pick(ck, "p_skey");
        if (pSkey.length() == 0) { sb.append(" 换key:无p_skey"); return ""; }
        try {
            JSONObject param = new JSONObject();
            param.put("uin", uin); param.put("p_skey", pSkey); param.put("loginType", 1); param.put("platform", "2");
            JSONObject req = new JSONObject();
            req.put("module", "music.login.LoginServer"); req.put("method", "Login"); req.put("param", param);
            JSONObject comm = new JSONObject();
            // g_tk is derived from p_skey through hash33.
            comm.put("ct", 24); comm.put("cv", 0); comm.put("g_tk", hash33(pSkey));
            // A non-numeric uin becomes 0 in comm, while param keeps the string form.
            try { comm.put("uin", Integer.parseInt(uin)); } catch (Throwable e) { comm.put("uin", 0); }
            JSONObject root = new JSONObject(); root.put("req", req); root.put("comm", comm);
            String[] r = http("https://u.y.qq.com/cgi-bin/musicu.fcg?format=json&data=" + enc(root.toString()), ck);
            JSONObject rr = new JSONObject(r[1]);
            JSONObject rp = rr.optJSONObject("req"); JSONObject d = rp == null ? null : rp.optJSONObject("data");
            // Reads req.data.musicKey; any missing level yields "".
            String key = d == null ? "" : d.optString("musicKey", "");
            if (verbose) sb.append(" 换key:HTTP").append(r[0]).append(" 长=").append(key == null ? 0 : key.length());
            return key == null ? "" : key;
        } catch (Throwable t) { if (verbose) sb.append(" 换key异常:").append(t.getMessage()); return ""; }
    }
    /**
     * Scanned in this order during key exchange; the first domain whose p_skey yields a key wins.
     */
    private static final String[] DOMAINS = {"https://y.qq.com", "https://c.y.qq.com", "https://u.y.qq.com", "https://qq.com", "https://graph.qq.com", "https://ssl.ptlogin2.qq.com", "https://music.qq.com"};
    // volatile: resolve threads run at once; one that sees okKey set also sees the okCk written before it
    private static volatile String okCk = "", okKey = ""; private static volatile long okAt = 0;

    // songmid + strMediaMid → 播放URL
    public static String resolve(String songmid, String strMediaMid) {
        String raw = cookie();
        // If none of the kept names are present, the full raw cookie string is used instead.
        String slim = slimCookie(raw); if (slim.length() == 0) slim = raw; String ck = slim; // 用精简的
        StringBuilder sb = new StringBuilder();
        sb.append("cookie长=").append(ck.length()).append("(原始").append(raw.length()).append(")");
        // Strips one leading "o", so "o0123" becomes "0123"; it falls back to qqmusic_uin, then to
        // "0".
        String uin = pick(ck, "uin").replaceFirst("^o", "");
        if (uin.length() == 0) uin = pick(ck, "qqmusic_uin").replaceFirst("^o", "");
        if (uin.length() == 0) uin = "0";
        sb.append(" uin=").append("0".equals(uin) ? "无" : uin)
          .append(" keyst=").append(ck.indexOf("qm_keyst=") >= 0 ? "有" : "无")
          .append(" skey=").append(pick(ck, "skey").length() > 0 ? "有" : "无")
          .append(" p_skey=").append(ck.indexOf("p_skey=") >= 0 ? "有" : "无");
        // Each hash is 0 when its cookie is absent; nonzero hashes later become g_tk candidates.
        String skeyS = pick(ck, "skey");
        int skeyH = skeyS.length() > 0 ? hash33(skeyS) : 0;
        String pskeyS = pick(ck, "p_skey");
        int pskeyH = pskeyS.length() > 0 ? hash33(pskeyS) : 0;
        String kstS = pick(ck, "qm_keyst");
        int kstH = kstS.length() > 0 ? hash33(kstS) : 0;
        // 换musicKey：逐个域的cookie里找p_skey去换，换到的key在TTL内复用
        if (okKey.length() > 0 && System.currentTimeMillis() - okAt < TTL) { ck = okCk; sb.append(" 用缓存key"); }
        else {
            // Uses each domain's own cookie string rather than the merged one. Once mk is set,
            // later domains are only logged, not exchanged.
            StringBuilder dl = new StringBuilder(); String mk = "";
            for (int di = 0; di < DOMAINS.length; di++) {
                String dk = ""; try { dk = CookieManager.getInstance().getCookie(DOMAINS[di]); } catch (Throwable t) {}
                if (dk == null || dk.length() == 0) continue;
                String keyst = pick(dk, "qm_keyst"), skey = pick(dk, "skey"), pSkey = pick(dk, "p_skey");
                dl.append(" [").append(DOMAINS[di].replace("https://", "")).append(" k").append(keyst.length()).append(" s").append(skey.length()).append(" p").append(pSkey.length()).append("]");
                if (pSkey.length() > 0 && mk.length() == 0) {
                    String key = loginKey(dk, uin, new StringBuilder(), false);
                    if (key.length() > 0) {
                        // ck becomes a synthesized cookie carrying the musicKey as both qm_keyst
                        // and qqmusic_key.
                        ck = okCk = "uin=" + uin + "; qm_keyst=" + key + "; qqmusic_key=" + key + "; skey=" + skey + "; p_skey=" + pSkey + "; ";
                        mk = okKey = key; okAt = System.currentTimeMillis();
                        dl.append("→换到(").append(DOMAINS[di].replace("https://", "")).append(")");
                    }
                }
            }
            sb.append(dl);
            // When no key is obtained, ck remains the slimmed cookie.
            if (mk.length() == 0) sb.append(" 换key:都没有换到");
        }
        // Each candidate is {filename, g_tk}. With only skey present (hash 3299) and strMediaMid
        // "X", the list is {"",0}, {"M800X.mp3",3299}, {"",3299}. Equal hashes can repeat an
        // attempt.
        List<String[]> cands = new ArrayList<String[]>();
        cands.add(new String[]{"", "0"});
        // Pairs the mp3 name with skeyH even when that is 0, in which case g_tk is omitted.
        if (strMediaMid != null && strMediaMid.length() > 0) cands.add(new String[]{"M800" + strMediaMid + ".mp3", String.valueOf(skeyH)});
        if (skeyH > 0) cands.add(new String[]{"", String.valueOf(skeyH)});
        if (pskeyH > 0) cands.add(new String[]{"", String.valueOf(pskeyH)});
        if (kstH > 0) cands.add(new String[]{"", String.valueOf(kstH)});

        // Candidates run in order, and the first response with a purl ends the method.
        for (int i = 0; i < cands.size(); i++) {
            String filename = cands.get(i)[0]; int tk = 0;
            try { tk = Integer.parseInt(cands.get(i)[1]); } catch (Throwable t) {}
            try {
                JSONObject p0 = new JSONObject();
                p0.put("guid", "7332953645");
                JSONArray sm = new JSONArray(); sm.put(songmid); p0.put("songmid", sm);
                JSONArray st = new JSONArray(); st.put(0); p0.put("songtype", st);
                p0.put("uin", uin); p0.put("loginflag", 1); p0.put("platform", "20");
                // filename is sent only when the candidate has one.
                if (filename.length() > 0) { JSONArray fn = new JSONArray(); fn.put(filename); p0.put("filename", fn); }

                JSONObject req0 = new JSONObject();
                req0.put("module", "vkey.GetVkeyServer"); req0.put("method", "CgiGetVkey"); req0.put("param", p0);
                // The CDN dispatch request rides in the same call, but only req_0's data is read
                // below.
                JSONObject req = new JSONObject();
                req.put("module", "CDN.SrfCdnDispatchServer"); req.put("method", "GetCdnDispatch");
                JSONObject pc = new JSONObject(); pc.put("guid", "7332953645"); pc.put("calltype", 0); pc.put("userip", "");
                req.put("param", pc);
                JSONObject comm = new JSONObject();
                try { comm.put("uin", Integer.parseInt(uin)); } catch (Throwable e) { comm.put("uin", 0); }
                comm.put("format", "json"); comm.put("ct", 24); comm.put("cv", 0);
                // A g_tk of 0 leaves the field out entirely.
                if (tk > 0) comm.put("g_tk", tk);
                JSONObject root = new JSONObject();
                root.put("req", req); root.put("req_0", req0); root.put("comm", comm);

                String[] r = http("https://u.y.qq.com/cgi-bin/musicu.fcg?format=json&data=" + enc(root.toString()), ck);
                String body = r[1];
                // An empty body is logged and skipped. A "-1" transport failure has a non-empty
                // body, so parsing throws and the catch logs it.
                if (body.length() == 0) { sb.append(" [HTTP").append(r[0]).append(" 空响应]"); continue; }
                JSONObject rr = new JSONObject(body);
                JSONObject r0 = rr.optJSONObject("req_0");
                JSONObject d0 = r0 == null ? null : r0.optJSONObject("data");
                JSONArray arr = d0 == null ? null : d0.optJSONArray("midurlinfo");
                // A missing or empty midurlinfo skips to the next candidate without logging.
                if (arr == null || arr.length() == 0) continue;
                JSONObject item = arr.getJSONObject(0);
                String purl = item.optString("purl", "");
                // An empty purl logs the item result plus the msg and retcode, then tries the next
                // candidate.
                if (purl == null || purl.length() == 0) {
                    sb.append(" [retcode=").append(item.optString("result", "?"));
                    sb.append(" msg=").append(d0.optString("msg", ""));
                    sb.append(" retcode2=").append(d0.optString("retcode", "")).append("]");
                    continue;
                }
                // The host prefix comes from the first sip entry, otherwise the default stream
                // host; the URL is that prefix plus purl.
                JSONArray sip = d0.optJSONArray("sip");
                String base = sip != null && sip.length() > 0 ? sip.getString(0) : "";
                if (base == null || base.length() == 0) base = "http://dl.stream.qqmusic.qq.com/";
                String url = base + purl;
                lastInfo = sb.append(" → 成功").toString();
                return url;
            } catch (Throwable t) { sb.append(" [异常:").append(t.getClass().getSimpleName()).append(" ").append(t.getMessage()).append("]"); }
        }
        // Returning "" makes fetch record a failure for this song.
        lastInfo = sb.append(" → 全部失败").toString();
        return "";
    }
}
