/*
 * Part of the stand-in for the app's backend (see StubServer): the 发现 page. Weather from data.json;
 * the music list (data.json's "music", plus what admins upload through MusicUpload) and its lyrics;
 * AdminCheck from data.json's "admins"; ParseVideo, which knows the share links of data.json's "videos".
 * It also stands in for the outside hosts these call: QQ music's musicu.fcg, which hands out play
 * links for the songs of data.json's "qqmusic" (files under files/dl.stream.qqmusic.qq.com), and the
 * Douyin feed that a Douyin link's "feed" names; the media themselves are files under files/<host>.
 */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static server.StubServer.API;
import static server.StubServer.LOGIN;
import static server.StubServer.fail;
import static server.StubServer.ok;

public class Discover {
    /** The tracks, in the shape of MusicList's items plus "lrc"; data.json's at first use (it is read after the routes are put). */
    private final List<Map<String, Object>> music = java.util.Collections.synchronizedList(new ArrayList<>());
    private boolean loaded;
    private static final String QQ_STREAM = "https://dl.stream.qqmusic.qq.com/";
    private static final String DY_FEED = "https://www.douyin.com/aweme/v1/feed/";
    private final StubServer s;

    Discover(StubServer s) {
        this.s = s;
        s.routes.put("Weather", r -> ok("ok", s.map("weather")));
        s.routes.put("AdminCheck", r -> {
            User u = s.auth(r);
            if (u == null) return LOGIN;
            return ok("ok", Json.map("admin", s.listed("admins", u) ? "1" : "0"));
        });
        s.routes.put("MusicList", r -> {
            List<Object> out = new ArrayList<>();
            List<Map<String, Object>> all = music();
            synchronized (all) {
                for (Map<String, Object> t : all) {
                    Map<String, Object> item = new java.util.LinkedHashMap<>(t);
                    item.remove("lrc");
                    out.add(item);
                }
            }
            return ok("ok", out);
        });
        s.routes.put("MusicLrc", r -> {
            Map<String, Object> t = track(r.p("nid"));
            String lrc = t == null || t.get("lrc") == null ? "" : (String) t.get("lrc");
            return new StubServer.Reply("text/plain; charset=utf-8", lrc.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
        s.routes.put("MusicUpload", this::musicUpload);
        s.routes.put("ParseVideo", this::parseVideo);
        s.routes.put("u.y.qq.com/cgi-bin/musicu.fcg", this::musicu);
        s.routes.put("www.douyin.com/aweme/v1/feed/", this::feed);
    }

    @SuppressWarnings("unchecked")
    public synchronized List<Map<String, Object>> music() {
        if (!loaded) for (Object t : (List<Object>) s.data.get("music")) music.add(new java.util.LinkedHashMap<>((Map<String, Object>) t));
        loaded = true;
        return music;
    }


    private Map<String, Object> track(String nid) {
        List<Map<String, Object>> all = music();
        synchronized (all) {
            for (Map<String, Object> t : all) if (String.valueOf(t.get("nid")).equals(nid)) return t;
        }
        return null;
    }

    /** An admin's audio file becomes a track; the file part comes named pub.apk, so its kind is read from its bytes. */
    private Object musicUpload(StubServer.Req r) {
        User u = s.auth(r);
        if (u == null) return LOGIN;
        if (!s.listed("admins", u)) return fail(403, "没有权限");
        if (r.files.isEmpty()) return fail(400, "没有收到音乐文件");
        StubServer.Part p = r.files.get(0);
        String head = new String(p.bytes, 0, Math.min(12, p.bytes.length), java.nio.charset.StandardCharsets.ISO_8859_1);
        String ext = head.startsWith("RIFF") && head.endsWith("WAVE") ? ".wav" : head.startsWith("ID3") ? ".mp3" : ".m4a";
        String path = s.saveUpload(new StubServer.Part(p.name, "music" + ext, null, p.bytes), "music");
        String nid = String.valueOf(s.newId());
        music().add(Json.map("nid", nid, "name", "上传的音乐 " + nid, "artist", u.nickname, "url", API + path, "cover", "", "src", "upload"));
        return ok("上传成功", Json.map("url", API + path, "path", path, "nid", nid));
    }

    /** Finds the first link in the pasted text among the known share links. */
    @SuppressWarnings("unchecked")
    private Object parseVideo(StubServer.Req r) {
        Matcher m = Pattern.compile("https?://[^\\s\"'<>，。]+").matcher(r.p("u"));
        if (!m.find()) return fail(400, "没有找到链接");
        String link = m.group().replaceFirst("/+$", "");
        for (Object o : (List<Object>) s.data.get("videos")) {
            Map<String, Object> v = (Map<String, Object>) o;
            if (!String.valueOf(v.get("link")).replaceFirst("/+$", "").equals(link)) continue;
            if ("抖音".equals(v.get("platform")))
                return Json.map("code", 200, "type", "dy_phone", "feed", DY_FEED + "?aweme_id=" + v.get("id"));
            Map<String, Object> out = Json.map("code", 200, "type", v.containsKey("images") ? "images" : "video");
            for (String k : new String[]{"title", "author", "duration", "platform", "url", "cover", "images"})
                if (v.containsKey(k)) out.put(k, v.get(k));
            return out;
        }
        return fail(404, "暂不支持这个链接");
    }

    /** Douyin's feed for one aweme_id, in the fields DyParse reads. */
    @SuppressWarnings("unchecked")
    private Object feed(StubServer.Req r) {
        List<Object> list = new ArrayList<>();
        for (Object o : (List<Object>) s.data.get("videos")) {
            Map<String, Object> v = (Map<String, Object>) o;
            if (!String.valueOf(v.get("id")).equals(r.p("aweme_id"))) continue;
            Map<String, Object> item = Json.map("desc", v.get("title"), "author", Json.map("nickname", v.get("author")));
            if (v.containsKey("images")) {
                List<Object> imgs = new ArrayList<>();
                for (Object u : (List<Object>) v.get("images")) imgs.add(Json.map("url_list", List.of(u)));
                item.put("images", imgs);
            } else {
                item.put("video", Json.map("play_addr", Json.map("url_list", List.of(v.get("url"))),
                        "cover", Json.map("url_list", List.of(v.get("cover")))));
            }
            list.add(item);
        }
        return Json.map("status_code", 0, "aweme_list", list);
    }

    /**
     * QQ music's musicu.fcg: for a CgiGetVkey request, the play file of a known songmid (sip + purl);
     * an unknown one gets an empty purl, as the real service refuses it.
     */
    @SuppressWarnings("unchecked")
    private Object musicu(StubServer.Req r) {
        Map<String, Object> in = (Map<String, Object>) Json.parse(r.p("data"));
        Map<String, Object> out = Json.map("code", 0);
        for (Map.Entry<String, Object> e : in.entrySet()) {
            if (!(e.getValue() instanceof Map)) continue;
            Map<String, Object> req = (Map<String, Object>) e.getValue();
            if ("CDN.SrfCdnDispatchServer".equals(req.get("module"))) {
                out.put(e.getKey(), Json.map("code", 0, "data", Json.map("sip", List.of(QQ_STREAM))));
            } else if ("vkey.GetVkeyServer".equals(req.get("module"))) {
                Map<String, Object> param = (Map<String, Object>) req.get("param");
                List<Object> info = new ArrayList<>();
                for (Object mid : (List<Object>) param.get("songmid")) {
                    Object file = s.map("qqmusic").get(String.valueOf(mid));
                    info.add(Json.map("songmid", mid, "purl", file == null ? "" : file + "?vkey=" + s.newToken(),
                            "result", file == null ? 104003 : 0));
                }
                out.put(e.getKey(), Json.map("code", 0, "data", Json.map("sip", List.of(QQ_STREAM), "midurlinfo", info, "retcode", 0, "msg", "")));
            }
        }
        return out;
    }
}
