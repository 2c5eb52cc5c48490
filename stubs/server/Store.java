/*
 * Part of the stand-in for the app's backend (see StubServer): the app store. Update info, notice,
 * app categories and ads come from data.json (the update APK is a file under files/); the resources
 * are StubServer.apps, made by publishing (addapp) and audit. Here: the lists (hot, per category,
 * new/hot, search, a user's downloads), an app's detail, favourites (of apps and posts), downloads
 * (coins paid once for pay_mode 1, VIP-only resources for VIP accounts only), reviews
 * with the star histogram, reports, deleting one's own resource and the badge counts.
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StubServer.API;
import static server.StubServer.LOGIN;
import static server.StubServer.fail;
import static server.StubServer.ok;

public class Store {
    /** Favourites "user kind id", downloads (newest first) and purchases "user id", by insertion. */
    public final List<String> favs = Collections.synchronizedList(new ArrayList<>()),
            downloads = Collections.synchronizedList(new ArrayList<>()), bought = Collections.synchronizedList(new ArrayList<>());
    /** App reviews and reports, oldest first. */
    public final List<Map<String, Object>> reviews = Collections.synchronizedList(new ArrayList<>()),
            reports = Collections.synchronizedList(new ArrayList<>());
    private final StubServer s;

    Store(StubServer s) {
        this.s = s;
        s.routes.put("getUpdate", r -> ok("ok", s.map("update")));
        s.routes.put("noticeLatest", r -> {
            Map<String, Object> n = new LinkedHashMap<>(s.map("notice"));
            n.put("has_notice", Boolean.TRUE.equals(n.remove("active")) ? 1 : 0);
            return ok("ok", n);
        });
        s.routes.put("listSection", r -> ok("ok", s.data.get("sections")));
        s.routes.put("adList", r -> ok("ok", s.data.get("ads")));
        s.routes.put("auditInfo", this::auditInfo);
        s.routes.put("newhotApp", r -> ok("ok", page(sorted(approved(), "appdownnum"), r)));
        s.routes.put("newhotAppe", r -> {
            // yyxq_fl sends a tag chip's tagid here too: an id that is no category's lists the apps carrying that tag.
            boolean tag = ((List<?>) s.data.get("sections")).stream().noneMatch(c -> String.valueOf(((Map<?, ?>) c).get("id")).equals(r.p("appsortid")));
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> a : approved())
                if (tag ? ((List<?>) a.getOrDefault("apptag", List.of())).stream().anyMatch(t -> String.valueOf(((Map<?, ?>) t).get("tagid")).equals(r.p("appsortid")))
                        : String.valueOf(a.get("appsortid")).equals(r.p("appsortid"))) l.add(a);
            return ok("ok", page(sorted(l, "id"), r));
        });
        s.routes.put("resList", r -> ok("ok", page(sorted(approved(), r.p("sort").equals("new") ? "id" : "appdownnum"), r)));
        s.routes.put("listApp", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> a : approved()) if (String.valueOf(a.get("appname")).contains(r.p("appname"))) l.add(a);
            return ok("ok", page(sorted(l, "id"), r));
        });
        s.routes.put("getDownloadedAppsByUser", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            synchronized (downloads) {
                for (String d : downloads) {
                    Map<String, Object> a = app(d.substring(d.indexOf(' ') + 1));
                    if (d.startsWith(r.p("username") + " ") && a != null) l.add(item(a));
                }
            }
            return ok("ok", page(l, r));
        });
        s.routes.put("getAppinfo", this::getAppinfo);
        s.routes.put("favState", r -> {
            User u = s.auth(r);
            return ok("ok", Json.map("fav", u != null && favs.contains(u.username + " " + r.p("kind") + " " + r.p("id")) ? "1" : "0"));
        });
        s.routes.put("favToggle", this::favToggle);
        s.routes.put("downapp", this::downapp);
        s.routes.put("listComment", this::listComment);
        s.routes.put("comment", this::comment);
        s.routes.put("postReport", this::postReport);
        s.routes.put("delRes", this::delRes);
    }

    public Map<String, Object> app(String id) { return Profile.byId(s.apps, id); }

    /** An app as lists show it: its fields, with the uploader's current name and avatar. */
    private Map<String, Object> item(Map<String, Object> a) {
        Map<String, Object> m = new LinkedHashMap<>(a);
        User o = s.find(String.valueOf(a.get("owner")));
        if (o != null) {
            m.put("nickname", o.nickname);
            m.put("usertx", o.head);
        }
        return m;
    }

    private List<Map<String, Object>> approved() {
        List<Map<String, Object>> l = new ArrayList<>();
        synchronized (s.apps) {
            for (Map<String, Object> a : s.apps) if (String.valueOf(a.get("status")).equals("1")) l.add(item(a));
        }
        return l;
    }

    /** Largest first by that numeric field. */
    private static List<Map<String, Object>> sorted(List<Map<String, Object>> l, String field) {
        l.sort(Comparator.comparingDouble((Map<String, Object> a) -> num(a.get(field))).reversed());
        return l;
    }

    private static double num(Object o) {
        try {
            return Double.parseDouble(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Page "page" (from 1) of "limit" items (10 when not given). */
    private static List<Map<String, Object>> page(List<Map<String, Object>> l, StubServer.Req r) {
        int limit = r.p("limit").isEmpty() ? 10 : Integer.parseInt(r.p("limit"));
        int from = Math.max(0, (r.p("page").isEmpty() ? 1 : Integer.parseInt(r.p("page"))) - 1) * limit;
        return new ArrayList<>(l.subList(Math.min(from, l.size()), Math.min(from + limit, l.size())));
    }

    private Object auditInfo(StubServer.Req r) {
        User u = s.auth(r);
        if (u == null) return LOGIN;
        int total = 0, unread = 0;
        for (List<Map<String, Object>> l : List.of(s.apps, s.posts)) {
            synchronized (l) {
                for (Map<String, Object> m : l) if (String.valueOf(m.get("status")).equals("0")) total++;
            }
        }
        synchronized (s.notifications) {
            for (Map<String, Object> n : s.notifications) if (u.username.equals(n.get("to")) && !Boolean.TRUE.equals(n.get("read"))) unread++;
        }
        return ok("ok", Json.map("is_auditor", s.listed("auditors", u) ? "1" : "0", "total", String.valueOf(total), "unread", String.valueOf(unread)));
    }

    private Object getAppinfo(StubServer.Req r) {
        User u = s.auth(r);
        Map<String, Object> a = app(r.p("id"));
        boolean own = a != null && u != null && u.username.equals(a.get("owner"));
        if (a == null || !String.valueOf(a.get("status")).equals("1") && !own && !s.listed("auditors", u))
            return fail(404, "资源不存在");
        Map<String, Object> m = item(a);
        m.put("username", a.get("owner"));
        m.put("is_owner", own ? "1" : "0");
        m.put("downurl", a.getOrDefault("appdownurl", ""));
        m.put("comment", count(r.p("id"), 0));
        List<Map<String, Object>> more = new ArrayList<>();
        for (Map<String, Object> o : approved())
            if (more.size() < 6 && !o.get("id").equals(a.get("id")) && String.valueOf(o.get("appsortid")).equals(String.valueOf(a.get("appsortid")))) more.add(o);
        m.put("tuijian", more);
        return Json.map("code", 200, "msg", "ok", "id", a.get("id"), "data", m);
    }

    private Object favToggle(StubServer.Req r) {
        User u = s.auth(r);
        if (u == null) return LOGIN;
        String kind = r.p("kind"), id = r.p("id");
        Map<String, Object> target = kind.equals("post") ? s.forum.post(id) : kind.equals("res") ? app(id) : null;
        if (target == null) return fail(404, "内容不存在");
        String key = u.username + " " + kind + " " + id;
        boolean on = !favs.remove(key);
        if (on) favs.add(key);
        int count = 0;
        synchronized (favs) {
            for (String f : favs) if (f.endsWith(" " + kind + " " + id)) count++;
        }
        if (kind.equals("post")) target.put("collection_count", count);
        return ok(on ? "收藏成功" : "已取消收藏", Json.map("fav", on ? "1" : "0", "count", count));
    }

    private Object downapp(StubServer.Req r) {
        User u = s.auth(r);
        if (u == null) return LOGIN;
        Map<String, Object> a = app(r.p("id"));
        if (a == null || !String.valueOf(a.get("status")).equals("1") && !u.username.equals(a.get("owner"))) return fail(404, "资源不存在");
        String mode = String.valueOf(a.get("pay_mode")), key = u.username + " " + a.get("id");
        if (mode.equals("2") && !u.vip && !u.username.equals(a.get("owner"))) return fail(403, "会员专享资源，请先开通会员");
        if (mode.equals("1") && !u.username.equals(a.get("owner")) && !bought.contains(key)) {
            long price = (long) num(a.get("coin_price"));
            synchronized (u) {
                if (u.money < price) return fail(402, "游贝不足，需要 " + price + " 游贝");
                s.profile.wallet.coins(u, -price, "下载资源 " + a.get("appname"));
            }
            bought.add(key);
        }
        synchronized (s.apps) { a.put("appdownnum", (long) num(a.get("appdownnum")) + 1); }
        downloads.remove(key);
        downloads.add(0, key);
        String file = String.valueOf(a.getOrDefault("appfile", ""));
        return ok("ok", file.isEmpty() ? a.getOrDefault("appdownurl", "") : API + file);
    }

    /** Reviews of that app with that many stars; 0 counts all. */
    private int count(String appid, int star) {
        int n = 0;
        synchronized (reviews) {
            for (Map<String, Object> c : reviews) if (c.get("appid").equals(appid) && (star == 0 || c.get("star").equals(star))) n++;
        }
        return n;
    }

    private Object listComment(StubServer.Req r) {
        String appid = r.p("appid");
        if (app(appid) == null) return fail(404, "资源不存在");
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (reviews) {
            for (Map<String, Object> c : reviews) {
                if (!c.get("appid").equals(appid)) continue;
                Map<String, Object> m = new LinkedHashMap<>(c);
                User w = s.find(String.valueOf(c.get("username")));
                m.put("nickname", w == null ? c.get("username") : w.nickname);
                m.put("usertx", w == null ? "" : w.head);
                rows.add(m);
            }
        }
        Map<String, Object> stars = new LinkedHashMap<>();
        for (int i = 1; i <= 5; i++) stars.put("starRating" + i, count(appid, i));
        return Json.map("code", 200, "msg", "ok", "starCount", stars, "data", rows);
    }

    private Object comment(StubServer.Req r) {
        User u = s.auth(r);
        if (u == null) return LOGIN;
        Map<String, Object> a = app(r.p("appid"));
        if (a == null) return fail(404, "资源不存在");
        if (r.p("content").trim().isEmpty()) return fail(400, "请输入评价内容");
        int star = r.p("star").matches("[1-5]") ? Integer.parseInt(r.p("star")) : 0;
        reviews.add(Json.map("id", s.newId(), "appid", r.p("appid"), "parentid", r.p("parentid"), "username", u.username,
                "content", r.p("content"), "star", star, "image_url", r.p("image_url"),
                "time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date())));
        double sum = 0;
        int rated = 0;
        synchronized (reviews) {
            for (Map<String, Object> c : reviews) if (c.get("appid").equals(r.p("appid")) && (int) c.get("star") > 0) { sum += (int) c.get("star"); rated++; }
        }
        if (rated > 0) a.put("appstar", String.format("%.1f", sum / rated));
        if (!u.username.equals(a.get("owner"))) s.notify(String.valueOf(a.get("owner")), "comment_res", u.nickname + " 评价了你的资源「" + a.get("appname") + "」", a.get("id"));
        return ok("评价成功", null);
    }

    private Object postReport(StubServer.Req r) {
        User u = s.auth(r);
        if (u == null) return LOGIN;
        String type = r.p("type").isEmpty() ? "post" : r.p("type");
        if ((type.equals("res") ? app(r.p("target_id")) : type.equals("post") ? s.forum.post(r.p("target_id")) : null) == null) return fail(404, "举报的内容不存在");
        if (r.p("reason").trim().isEmpty()) return fail(400, "请填写举报原因");
        reports.add(Json.map("username", u.username, "type", type, "target_id", r.p("target_id"), "reason", r.p("reason"), "time", System.currentTimeMillis()));
        return ok("举报成功", null);
    }

    private Object delRes(StubServer.Req r) {
        User u = s.auth(r);
        if (u == null) return LOGIN;
        Map<String, Object> a = app(r.p("id"));
        if (a == null) return fail(404, "资源不存在");
        if (!u.username.equals(a.get("owner")) && !s.listed("admins", u)) return fail(403, "只能删除自己的资源");
        s.apps.remove(a);
        return ok("已删除", null);
    }
}
