/*
 * Part of the stand-in for the app's backend (see StubServer): a user's profile and its edits (avatar,
 * background, signature, nickname, sex), daily sign-in, identity verification, the profile's posts,
 * feedback, password change, and the audit of pending posts and resources by the data file's auditors.
 */
package server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static server.StubServer.API;
import static server.StubServer.API_HOST;
import static server.StubServer.LOGIN;
import static server.StubServer.fail;
import static server.StubServer.ok;

public class Profile {
    /** Verification applications and feedback, oldest first. */
    public final List<Map<String, Object>> verifications = Collections.synchronizedList(new ArrayList<>()),
            feedback = Collections.synchronizedList(new ArrayList<>());
    private final StubServer s;
    public final Wallet wallet;

    Profile(StubServer s) {
        this.s = s;
        wallet = new Wallet(s);
        s.routes.put("getUserInfo", this::userInfo);
        s.routes.put(API_HOST + "/interface/Authentication/check_verification.php", this::checkVerification);
        s.routes.put("userPosts", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> p : items(s.posts, "owner", r.p("target"))) l.add(s.forum.item(p));
            l.remove(null);
            return ok("ok", l);
        });
        s.routes.put("updateuserInfo", this::update);
        s.routes.put("UploadHead", r -> upload(r, true));
        s.routes.put("UploadBg", r -> upload(r, false));
        s.routes.put("UserSign", this::sign);
        s.routes.put("verifyInfo", this::verifyInfo);
        s.routes.put("verifyApply", this::verifyApply);
        s.routes.put("feedback", this::feedback);
        s.routes.put("changePassword", this::changePassword);
        s.routes.put("auditList", this::auditList);
        s.routes.put("auditDo", this::auditDo);
    }

    /** The approved items (status 1) whose field equals the value, as their list items. */
    static List<Map<String, Object>> items(List<Map<String, Object>> from, String field, String value) {
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (from) {
            for (Map<String, Object> m : from)
                if (value.equals(String.valueOf(m.get(field))) && "1".equals(String.valueOf(m.get("status")))) out.add(m);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> byId(List<Map<String, Object>> from, Object id) {
        synchronized (from) {
            for (Map<String, Object> m : from) if (String.valueOf(m.get("id")).equals(String.valueOf(id))) return m;
        }
        return null;
    }

    private Object userInfo(StubServer.Req r) {
        User u = s.find(r.p("username"));
        if (u == null) return fail(404, "用户不存在");
        Map<String, Object> title = byId(wallet.list("titles"), u.titleId), frame = byId(wallet.list("decorations"), u.decorWorn.get("frame"));
        Map<String, Object> d = Json.map("id", u.id, "username", u.username, "nickname", u.nickname, "head", u.head, "userbg", u.userbg,
                "sex", u.sex, "signature", u.signature, "age", u.age, "money", String.valueOf(u.money), "invitecode", u.invitecode,
                "continuity_days", String.valueOf(signDays(u)), "is_auditor", s.listed("auditors", u) ? "1" : "0",
                "viptime", u.vip ? u.viptime : "未开通", "verify_type", u.verifyType,
                "fanCount", String.valueOf(s.forum.follows.stream().filter(f -> f.endsWith("/" + u.username)).count()),
                "follow_count", String.valueOf(s.forum.follows.stream().filter(f -> f.startsWith(u.username + "/")).count()),
                "is_followed", s.forum.follows.contains(r.p("currentUserId") + "/" + u.username) ? 1 : 0, "appnum", String.valueOf(items(s.apps, "owner", u.username).size()),
                "commentsnum", String.valueOf(s.forum.comments.stream().filter(c -> u.username.equals(c.get("user"))).count()), "title_text", title == null ? "" : title.get("name"), "title_color", title == null ? "" : title.get("color"),
                "avatar_frame_url", frame == null ? "" : frame.get("img"), "badge_count", "0", "badge_name", "", "badge_url", "",
                "level", 1, "game_time", "0", "register_days_passed", String.valueOf((System.currentTimeMillis() - u.registered) / 86400000L + 1),
                "ip", u.ip);
        if (u.vip) d.put("vip", "1"); // to_user shows the badge for any vip value at all
        return ok("ok", d);
    }

    private Object checkVerification(StubServer.Req r) {
        User u = s.find(r.p("account"));
        if (u == null) return fail(404, "用户不存在");
        boolean on = !u.verifyType.equals("0");
        return Json.map("code", 200, "is_verified", on, "data", on ? Json.map("type_name", typeName(u.verifyType), "auth_tag", u.authTag, "description", u.authTag) : null);
    }

    static String typeName(String t) { return t.equals("1") ? "个人认证" : t.equals("2") ? "官方认证" : "技术认证"; }

    private Object update(StubServer.Req r) {
        User u = s.auth(r);
        if (u == null) return LOGIN;
        String v = r.p("updateContent").trim();
        switch (r.p("modifyParam")) {
            case "1": u.signature = v; return ok("签名已修改", null);
            case "3":
                if (v.isEmpty() || v.length() > 16) return fail(400, "昵称须为1到16个字");
                u.nickname = v;
                return ok("昵称已修改", null);
            case "4":
                if (!v.equals("男") && !v.equals("女")) return fail(400, "性别只能是男或女");
                u.sex = v;
                return ok("性别已修改", null);
            default: return fail(400, "不支持的修改项");
        }
    }

    private Object upload(StubServer.Req r, boolean head) {
        User u = s.auth(r);
        if (u == null) return LOGIN;
        if (r.files.isEmpty()) return fail(400, "没有收到图片");
        String url = API + s.saveUpload(r.files.get(0), head ? "head" : "bg");
        if (head) u.head = url; else u.userbg = url;
        return ok(head ? "头像已更新" : "背景已更新", Json.map("img", url));
    }

    /** Days in a row signed in, 0 once a day is missed. */
    static long signDays(User u) {
        LocalDate today = LocalDate.now();
        return u.lastSign.equals(today.toString()) || u.lastSign.equals(today.minusDays(1).toString()) ? u.continuityDays : 0;
    }

    private Object sign(StubServer.Req r) {
        User u = s.auth(r);
        if (u == null) return LOGIN;
        String today = LocalDate.now().toString();
        if (u.lastSign.equals(today)) return fail(400, "今天已经签到过了，明天再来吧");
        synchronized (u) {
            u.continuityDays = signDays(u) + 1;
            u.lastSign = today;
        }
        long reward = ((Number) s.data.get("sign_money")).longValue();
        wallet.coins(u, reward, "每日签到");
        return Json.map("code", 200, "msg", "签到成功，获得" + reward + "游贝，已连续签到" + u.continuityDays + "天", "money", String.valueOf(reward));
    }

    private Map<String, Object> lastApplication(User u) {
        Map<String, Object> last = null;
        synchronized (verifications) {
            for (Map<String, Object> v : verifications) if (u.username.equals(v.get("user"))) last = v;
        }
        return last;
    }

    private Object verifyInfo(StubServer.Req r) {
        User u = s.auth(r);
        if (u == null) return LOGIN;
        Map<String, Object> last = lastApplication(u);
        return ok("ok", Json.map("verify_type", u.verifyType, "last", last == null ? null : Json.map("status", last.get("status"), "remark", last.get("remark"))));
    }

    private Object verifyApply(StubServer.Req r) {
        User u = s.auth(r);
        if (u == null) return LOGIN;
        String type = r.p("vtype"), descr = r.p("descr").trim();
        if (!type.matches("[123]")) return fail(400, "请选择认证类型");
        if (descr.isEmpty()) return fail(400, "请填写申请理由");
        Map<String, Object> last = lastApplication(u);
        if (last != null && "0".equals(last.get("status"))) return fail(400, "你已有一份申请在审核中");
        verifications.add(Json.map("user", u.username, "vtype", type, "descr", descr, "status", "0", "remark", "", "time", System.currentTimeMillis()));
        return ok("申请已提交", null);
    }

    private Object feedback(StubServer.Req r) {
        User u = s.auth(r);
        if (u == null) return LOGIN;
        String content = r.p("content").trim();
        if (content.isEmpty()) return fail(400, "请填写反馈内容");
        feedback.add(Json.map("user", u.username, "content", content, "contact", r.p("contact"), "time", System.currentTimeMillis()));
        return ok("感谢你的反馈", null);
    }

    private Object changePassword(StubServer.Req r) {
        User u = s.auth(r);
        if (u == null) return LOGIN;
        if (!u.checkPassword(r.p("oldpass"))) return fail(400, "原密码错误");
        if (r.p("newpass").length() < 6) return fail(400, "新密码至少6位");
        u.setPassword(r.p("newpass"));
        return ok("密码修改成功", null);
    }

    private Object auditList(StubServer.Req r) {
        User u = s.auth(r);
        if (u == null) return LOGIN;
        if (!s.listed("auditors", u)) return fail(403, "你还不是审核员");
        List<Object> posts = new ArrayList<>(), res = new ArrayList<>();
        synchronized (s.posts) {
            for (Map<String, Object> p : s.posts) {
                if (!"0".equals(String.valueOf(p.get("status")))) continue;
                List<Object> images = new ArrayList<>(), videos = new ArrayList<>();
                for (int i = 1; i <= 9; i++) if (!String.valueOf(p.getOrDefault("image" + i, "")).isEmpty()) images.add(p.get("image" + i));
                for (int i = 1; i <= 3; i++) if (!String.valueOf(p.getOrDefault("video" + i, "")).isEmpty()) videos.add(p.get("video" + i));
                Map<String, Object> section = s.forum.section(String.valueOf(p.get("section_id")));
                posts.add(Json.map("id", p.get("id"), "title", p.get("title"), "nickname", p.get("nickname"),
                        "board", section == null ? "" : section.get("name"), "content", p.get("content"),
                        "images", images, "videos", videos));
            }
        }
        synchronized (s.apps) {
            for (Map<String, Object> a : s.apps)
                if ("0".equals(String.valueOf(a.get("status"))))
                    res.add(Json.map("id", a.get("id"), "icon", a.get("appicon"), "title", a.get("appname"), "content", intro(a.get("appmsg")),
                            "category", a.get("sortname"), "version", a.get("appbb")));
        }
        return ok("ok", Json.map("posts", posts, "resources", res));
    }

    /** The Introductions text of an appmsg ({"introduce":…,"Introductions":…}); "" when it has none. */
    static Object intro(Object appmsg) {
        try {
            Object text = ((Map<?, ?>) Json.parse(String.valueOf(appmsg))).get("Introductions");
            return text == null ? "" : text;
        } catch (RuntimeException e) {
            return "";
        }
    }

    private Object auditDo(StubServer.Req r) {
        User u = s.auth(r);
        if (u == null) return LOGIN;
        if (!s.listed("auditors", u)) return fail(403, "你还不是审核员");
        boolean post = r.p("kind").equals("post"), yes = r.p("action").equals("ok");
        if (!post && !r.p("kind").equals("res") || !yes && !r.p("action").equals("no")) return fail(400, "参数错误");
        Map<String, Object> item = byId(post ? s.posts : s.apps, r.p("id"));
        if (item == null) return fail(404, "条目不存在");
        synchronized (item) {
            if (!"0".equals(String.valueOf(item.get("status")))) return fail(400, "该条目已审核过");
            item.put("status", yes ? 1 : 2);
        }
        String what = post ? "帖子《" + item.get("title") + "》" : "资源《" + item.get("appname") + "》";
        s.notify(String.valueOf(item.get("owner")), post ? "audit_post" : "audit_res", "你的" + what + (yes ? "已通过审核" : "未通过审核"), item.get("id"));
        return ok(yes ? "已通过" : "已拒绝", null);
    }
}
