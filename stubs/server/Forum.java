/*
 * Part of the stand-in for the app's backend (see StubServer): the community. Boards come from
 * data.json "boards"; posts live in StubServer.posts (list-item
 * shape plus "status" "0" pending / "1" approved / "2" rejected, "owner", and the detail fields
 * section_id, pay_mode, coin_price, video1, image4..9). New and edited posts wait for an audit.
 * Comments, likes, coin unlocks, follows, the public chat room and direct messages are kept here;
 * the post's author or the followed user is told through StubServer.notify.
 */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static server.StubServer.LOGIN;
import static server.StubServer.fail;
import static server.StubServer.ok;

public class Forum {
    /** Comments ("id", "post_id", "user", "content", "time", "ip"), chat and direct messages ("from", "to"), oldest first. */
    public final List<Map<String, Object>> comments = Collections.synchronizedList(new ArrayList<>()),
            chat = Collections.synchronizedList(new ArrayList<>()), dms = Collections.synchronizedList(new ArrayList<>());
    /** "user/postId" likes and coin unlocks; "follower/followed" edges. */
    public final Set<String> likes = ConcurrentHashMap.newKeySet(), unlocks = ConcurrentHashMap.newKeySet(),
            follows = ConcurrentHashMap.newKeySet();
    private final StubServer s;

    Forum(StubServer s) {
        this.s = s;
        s.routes.put("getSectionList", r -> Json.map("code", 200, "msg", sections()));
        s.routes.put("getSectionDetail", this::sectionDetail);
        s.routes.put("getPostsBySection", r -> Json.map("code", 200, "msg", page(published(r.p("section_id")), r.p("page"))));
        s.routes.put("getSortedPosts", r -> {
            List<Map<String, Object>> l = published(null);
            l.sort(Comparator.comparingLong(p -> -(num(p.get("like_count")) + num(p.get("comment_count")))));
            return Json.map("code", 200, "msg", l);
        });
        s.routes.put("getPostDetail", this::postDetail);
        s.routes.put("getPostComments", this::postComments);
        s.routes.put("commentPost", this::commentPost);
        s.routes.put("likeState", r -> ok("ok", Json.map("liked", likes.contains(r.p("username") + "/" + r.p("id")) ? "1" : "0")));
        s.routes.put("postLike", this::postLike);
        s.routes.put("unlockPost", this::unlockPost);
        s.routes.put("addPost", this::addPost);
        s.routes.put("delPost", this::delPost);
        s.routes.put("follow", r -> follow(r, true));
        s.routes.put("unfollow", r -> follow(r, false));
        s.routes.put("followUsers", this::followUsers);
        s.routes.put("rank_list", this::rankList);
        s.routes.put("myPosts", this::myPosts);
        s.routes.put("myComments", this::myComments);
        s.routes.put("myFavorites", r -> favourites(r, "post", s.posts));
        s.routes.put("myFavRes", r -> favourites(r, "res", s.apps));
        s.routes.put("notificationList", this::notificationList);
        s.routes.put("notificationRead", this::notificationRead);
        s.routes.put("chatList", r -> s.auth(r) == null ? LOGIN : ok("ok", Json.map("list", messages(chat, null, null))));
        s.routes.put("chatSend", r -> send(r, chat, null));
        s.routes.put("dmChats", this::dmChats);
        s.routes.put("dmList", r -> {
            User u = s.auth(r), peer = byId(r.p("peer_id"));
            if (u == null) return LOGIN;
            return peer == null ? fail(404, "用户不存在") : ok("ok", Json.map("list", messages(dms, u, peer)));
        });
        s.routes.put("dmSend", r -> send(r, dms, byId(r.p("peer_id"))));
    }

    // ---- helpers

    static String time(long ms) { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms)); }

    static long num(Object o) {
        try {
            return Long.parseLong(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    User byId(String id) {
        synchronized (s.users) {
            for (User u : s.users.values()) if (String.valueOf(u.id).equals(id)) return u;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> section(String id) {
        for (Object o : (List<Object>) s.data.getOrDefault("boards", List.of()))
            if (String.valueOf(((Map<String, Object>) o).get("id")).equals(id)) return (Map<String, Object>) o;
        return null;
    }

    @SuppressWarnings("unchecked")
    List<Map<String, Object>> sections() {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Object o : (List<Object>) s.data.getOrDefault("boards", List.of())) {
            Map<String, Object> b = new LinkedHashMap<>((Map<String, Object>) o);
            b.put("total_posts", count(String.valueOf(b.get("id"))));
            l.add(b);
        }
        return l;
    }

    public Map<String, Object> post(String id) { return Profile.byId(s.posts, id); }

    /** A post as a list item, its author's name and avatar as they are now; null when its author is gone. */
    Map<String, Object> item(Map<String, Object> p) {
        User a = s.find(String.valueOf(p.get("owner")));
        if (a == null) return null;
        Map<String, Object> m = new LinkedHashMap<>(p);
        m.put("nickname", a.nickname);
        m.put("avatar", a.head);
        m.put("user_id", a.id);
        Map<String, Object> b = section(String.valueOf(p.get("section_id")));
        if (b != null) m.put("section_info", Json.map("icon_url", b.get("icon_url"), "name", b.get("name"),
                "total_follows", b.get("total_follows"), "total_posts", count(String.valueOf(b.get("id")))));
        return m;
    }

    /** Approved posts of a board (all boards for null), newest first. */
    List<Map<String, Object>> published(String section) {
        List<Map<String, Object>> l = new ArrayList<>();
        synchronized (s.posts) {
            for (int i = s.posts.size() - 1; i >= 0; i--) {
                Map<String, Object> p = s.posts.get(i);
                if (!"1".equals(String.valueOf(p.get("status")))) continue;
                if (section != null && !section.equals(String.valueOf(p.get("section_id")))) continue;
                Map<String, Object> m = item(p);
                if (m != null) l.add(m);
            }
        }
        return l;
    }

    /** How many approved posts a board has. */
    int count(String section) {
        int n = 0;
        synchronized (s.posts) {
            for (Map<String, Object> p : s.posts)
                if ("1".equals(String.valueOf(p.get("status"))) && section.equals(String.valueOf(p.get("section_id")))) n++;
        }
        return n;
    }

    static List<Map<String, Object>> page(List<Map<String, Object>> l, String page) {
        int from = (int) Math.max(0, (num(page) - 1) * 20);
        return from >= l.size() ? List.of() : l.subList(from, Math.min(l.size(), from + 20));
    }

    /** Tells a user, naming who did it ("from"). */
    void tell(String to, User from, String type, String content, Object target) {
        if (to.equals(from.username)) return;
        synchronized (s.notifications) {
            s.notify(to, type, content, target);
            s.notifications.get(s.notifications.size() - 1).put("from", from.username);
        }
    }

    // ---- boards and posts

    private Object sectionDetail(StubServer.Req r) {
        Map<String, Object> b = section(r.p("section_id"));
        if (b == null) return fail(404, "版块不存在");
        Map<String, Object> d = new LinkedHashMap<>(b);
        d.put("total_posts", published(r.p("section_id")).size());
        d.put("user_id", r.p("user_id"));
        d.put("is_followed", "0");
        return ok("ok", d);
    }

    /** Locked for the viewer: a paid or VIP-only post that the viewer neither wrote, paid for, nor (VIP-only) reads as a VIP. */
    boolean locked(Map<String, Object> p, User v) {
        String mode = String.valueOf(p.get("pay_mode"));
        if (mode.equals("0") || v != null && v.username.equals(p.get("owner"))) return false;
        if (mode.equals("1")) return v == null || !unlocks.contains(v.username + "/" + p.get("id"));
        return v == null || !v.vip;
    }

    private Object postDetail(StubServer.Req r) {
        Map<String, Object> p = post(r.p("post_id"));
        User v = s.auth(r);
        boolean mine = p != null && v != null && v.username.equals(p.get("owner"));
        if (p == null || !"1".equals(String.valueOf(p.get("status"))) && !mine && !s.listed("auditors", v)) return fail(404, "帖子不存在");
        p.put("views", num(p.get("views")) + 1);
        Map<String, Object> d = item(p);
        if (d == null) return fail(404, "帖子不存在");
        User a = s.find(String.valueOf(p.get("owner")));
        boolean locked = locked(p, v);
        d.put("username", a.username);
        d.put("is_owner", mine ? "1" : "0");
        d.put("locked", locked ? "1" : "0");
        if (locked) d.put("content", "");
        d.put("user_info", Json.map("usertx", a.head, "nickname", a.nickname, "level", 1, "title_text", "",
                "avatar_frame_url", "", "title_url", "", "badge_url", "", "sex", "",
                "is_followed", v != null && follows.contains(v.username + "/" + a.username) ? "1" : "0"));
        return ok("ok", d);
    }

    private Object postComments(StubServer.Req r) {
        List<Map<String, Object>> l = new ArrayList<>();
        synchronized (comments) {
            for (Map<String, Object> c : comments) {
                User u = s.find(String.valueOf(c.get("user")));
                if (u == null || !String.valueOf(c.get("post_id")).equals(r.p("post_id"))) continue;
                l.add(0, Json.map("id", c.get("id"), "user_id", u.id, "username", u.username, "content", c.get("content"),
                        "image1", "", "image2", "", "image3", "", "video1", "", "time", c.get("time"), "nickname", u.nickname,
                        "avatar", u.head, "avatar_frame_url", "", "title_url", "", "badge_url", "", "ip", c.get("ip"),
                        "title_text", "", "age", "", "level", 1, "like_count", 0, "reply_count", 0));
            }
        }
        int limit = (int) Math.max(1, num(r.p("limit")));
        int from = (int) Math.max(0, (num(r.p("page")) - 1) * limit);
        return Json.map("code", 200, "msg", from >= l.size() ? List.of() : l.subList(from, Math.min(l.size(), from + limit)));
    }

    private Object commentPost(StubServer.Req r) {
        User u = s.auth(r);
        if (u == null) return LOGIN;
        Map<String, Object> p = post(r.p("post_id"));
        if (p == null) return fail(404, "帖子不存在");
        String text = r.p("content").trim();
        if (text.isEmpty()) return fail(400, "内容不能为空");
        long now = System.currentTimeMillis();
        comments.add(Json.map("id", s.newId(), "post_id", p.get("id"), "user", u.username, "content", text, "time", time(now), "ip", r.ip));
        p.put("comment_count", num(p.get("comment_count")) + 1);
        tell(String.valueOf(p.get("owner")), u, "comment", u.nickname + " 评论了你的帖子：" + text, p.get("id"));
        return ok("评论成功", null);
    }

    private Object postLike(StubServer.Req r) {
        User u = s.auth(r);
        if (u == null) return LOGIN;
        Map<String, Object> p = post(r.p("id"));
        if (p == null) return fail(404, "帖子不存在");
        boolean liked = likes.add(u.username + "/" + p.get("id"));
        if (!liked) likes.remove(u.username + "/" + p.get("id"));
        long count = Math.max(0, num(p.get("like_count")) + (liked ? 1 : -1));
        p.put("like_count", count);
        if (liked) tell(String.valueOf(p.get("owner")), u, "like", u.nickname + " 赞了你的帖子《" + p.get("title") + "》", p.get("id"));
        return ok(liked ? "点赞成功" : "已取消点赞", Json.map("liked", liked ? "1" : "0", "count", count));
    }

    private Object unlockPost(StubServer.Req r) {
        User u = s.auth(r);
        if (u == null) return LOGIN;
        Map<String, Object> p = post(r.p("post_id"));
        if (p == null) return fail(404, "帖子不存在");
        if (!locked(p, u)) return ok("已解锁", null);
        if (!"1".equals(String.valueOf(p.get("pay_mode")))) return fail(403, "该帖为会员专享");
        long price = num(p.get("coin_price"));
        User a = s.find(String.valueOf(p.get("owner")));
        synchronized (s.users) {
            if (u.money < price) return fail(402, "游贝不足，需要 " + price + " 游贝");
            s.profile.wallet.coins(u, -price, "解锁帖子 " + p.get("title"));
            if (a != null) s.profile.wallet.coins(a, price, "帖子被解锁 " + p.get("title"));
        }
        unlocks.add(u.username + "/" + p.get("id"));
        return ok("解锁成功，消耗 " + price + " 游贝", null);
    }

    /** A new post, pending, by owner on the board; also used by tests for posts written earlier. */
    public Map<String, Object> newPost(User owner, String section) {
        Map<String, Object> p = Json.map("id", s.newId(), "user_id", owner.id, "title", "", "content", "", "nickname", owner.nickname,
                "avatar", owner.head, "image1", "", "image2", "", "image3", "", "image_count", "0", "like_count", 0,
                "comment_count", 0, "views", 0, "collection_count", 0, "create_time", time(System.currentTimeMillis()),
                "level", 1, "title_text", "", "title_url", "", "avatar_frame_url", "", "badge_url", "", "sex", "",
                "section_info", null, "status", "0", "owner", owner.username, "section_id", section,
                "pay_mode", "0", "coin_price", "0", "video1", "");
        s.posts.add(p);
        return p;
    }

    /** Sets title, content, images (comma-joined), videos, paymode and coinprice from the map. */
    public static void edit(Map<String, Object> p, Map<String, Object> m) {
        p.put("title", m.get("title"));
        p.put("content", m.get("content"));
        String[] imgs = String.valueOf(m.getOrDefault("images", "")).split(",");
        int n = 0;
        for (int i = 1; i <= 9; i++) p.remove("image" + i);
        for (String img : imgs) if (!img.isBlank() && n < 9) p.put("image" + ++n, img.trim());
        for (int i = n + 1; i <= 3; i++) p.put("image" + i, "");
        p.put("image_count", String.valueOf(Math.min(n, 3)));
        p.put("video1", String.valueOf(m.getOrDefault("videos", "")).trim());
        p.put("pay_mode", String.valueOf(m.getOrDefault("paymode", "0")));
        p.put("coin_price", String.valueOf(num(m.get("coinprice"))));
    }

    private Object addPost(StubServer.Req r) {
        User u = s.auth(r);
        if (u == null) return LOGIN;
        if (r.p("title").isBlank() || r.p("content").isBlank()) return fail(400, "标题和内容不能为空");
        String mode = r.p("paymode").isEmpty() ? "0" : r.p("paymode");
        if (!mode.matches("[012]")) return fail(400, "付费方式不正确");
        if (mode.equals("1") && num(r.p("coinprice")) <= 0) return fail(400, "请填写解锁所需的游贝数");
        String board = section(r.p("board_id")) != null ? r.p("board_id") : null;
        if (board == null) return fail(404, "版块不存在");
        Map<String, Object> p;
        if (!r.p("id").isEmpty()) {
            p = post(r.p("id"));
            if (p == null) return fail(404, "帖子不存在");
            if (!u.username.equals(p.get("owner"))) return fail(403, "只能修改自己的帖子");
            p.put("section_id", board);
        } else {
            p = newPost(u, board);
        }
        Map<String, Object> m = new LinkedHashMap<>(r.params);
        m.put("paymode", mode);
        edit(p, m);
        p.put("status", "0");
        return ok(r.p("id").isEmpty() ? "发布成功，等待审核" : "修改成功，等待审核", Json.map("id", p.get("id")));
    }

    private Object delPost(StubServer.Req r) {
        User u = s.auth(r);
        if (u == null) return LOGIN;
        Map<String, Object> p = post(r.p("id"));
        if (p == null) return fail(404, "帖子不存在");
        if (!u.username.equals(p.get("owner")) && !s.listed("admins", u))
            return fail(403, "只能删除自己的帖子");
        s.posts.remove(p);
        comments.removeIf(c -> String.valueOf(c.get("post_id")).equals(String.valueOf(p.get("id"))));
        likes.removeIf(k -> k.endsWith("/" + p.get("id")));
        return ok("已删除", null);
    }

    private Object myPosts(StubServer.Req r) {
        User u = s.auth(r);
        if (u == null) return LOGIN;
        List<Map<String, Object>> l = new ArrayList<>();
        synchronized (s.posts) {
            for (Map<String, Object> p : s.posts) if (u.username.equals(p.get("owner"))) l.add(0, item(p));
        }
        return ok("ok", l);
    }

    /** The posts or resources the caller has favourited, as favState (the store's) tells, newest first. */
    @SuppressWarnings("unchecked")
    private Object favourites(StubServer.Req r, String kind, List<Map<String, Object>> from) throws Exception {
        User u = s.auth(r);
        if (u == null) return LOGIN;
        StubServer.Handler state = s.routes.get("favState");
        List<Map<String, Object>> l = new ArrayList<>();
        List<Map<String, Object>> all;
        synchronized (from) { all = new ArrayList<>(from); }
        for (Map<String, Object> m : all) {
            StubServer.Req q = new StubServer.Req();
            q.params.put("username", u.username);
            q.params.put("usertoken", u.token);
            q.params.put("kind", kind);
            q.params.put("id", String.valueOf(m.get("id")));
            Object fav = state == null ? null : ((Map<String, Object>) state.handle(q)).get("data");
            if (fav instanceof Map && "1".equals(String.valueOf(((Map<String, Object>) fav).get("fav"))))
                l.add(0, kind.equals("post") ? item(m) : m);
        }
        l.remove(null);
        return ok("ok", l);
    }

    /** The caller's comments, newest first, each with its post's id, title and cover. */
    private Object myComments(StubServer.Req r) {
        User u = s.auth(r);
        if (u == null) return LOGIN;
        List<Map<String, Object>> l = new ArrayList<>();
        synchronized (comments) {
            for (Map<String, Object> c : comments) {
                Map<String, Object> p = post(String.valueOf(c.get("post_id")));
                if (p != null && u.username.equals(c.get("user")))
                    l.add(0, Json.map("id", c.get("id"), "post_id", p.get("id"), "title", p.get("title"), "image1", p.get("image1"),
                            "content", c.get("content"), "time", c.get("time")));
            }
        }
        return ok("ok", l);
    }

    // ---- people

    private Object follow(StubServer.Req r, boolean on) {
        User u = s.find(r.p("follower_username")), t = s.find(r.p("followed_username"));
        if (u == null || t == null) return fail(404, "用户不存在");
        if (u == t) return fail(400, "不能关注自己");
        if (!on) return ok(follows.remove(u.username + "/" + t.username) ? "已取消关注" : "未关注", null);
        if (follows.add(u.username + "/" + t.username)) tell(t.username, u, "follow", u.nickname + " 关注了你", null);
        return ok("关注成功", null);
    }

    private Object followUsers(StubServer.Req r) {
        User u = s.find(r.p("username"));
        if (u == null) return fail(404, "用户不存在");
        List<Map<String, Object>> l = new ArrayList<>();
        for (String e : follows) {
            User t = e.startsWith(u.username + "/") ? s.find(e.substring(u.username.length() + 1)) : null;
            if (t != null) l.add(Json.map("uid", t.id, "username", t.username, "nickname", t.nickname, "sign", t.signature, "avatar", t.head, "level", 1));
        }
        return ok("ok", l);
    }

    private Object rankList(StubServer.Req r) {
        List<User> us;
        synchronized (s.users) { us = new ArrayList<>(s.users.values()); }
        us.removeIf(u -> u.banned);
        us.sort(Comparator.comparingLong(u -> -u.money));
        List<Map<String, Object>> l = new ArrayList<>();
        for (User u : us.subList(0, Math.min(50, us.size())))
            l.add(Json.map("uid", u.id, "username", u.username, "nickname", u.nickname, "avatar", u.head, "level", 1, "metric", u.money));
        return ok("ok", l);
    }

    // ---- messages

    private Object notificationList(StubServer.Req r) {
        User u = s.auth(r);
        if (u == null) return LOGIN;
        List<Map<String, Object>> l = new ArrayList<>();
        synchronized (s.notifications) {
            for (int i = 0; i < s.notifications.size(); i++) {
                Map<String, Object> n = s.notifications.get(i);
                if (!u.username.equals(n.get("to"))) continue;
                User from = n.get("from") == null ? null : s.find(String.valueOf(n.get("from")));
                Object target = n.get("target");
                l.add(0, Json.map("id", i + 1, "post_id", target != null && String.valueOf(target).matches("\\d+") ? String.valueOf(target) : "0",
                        "avatar", from == null ? "" : from.head, "nickname", from == null ? "系统通知" : from.nickname,
                        "content", n.get("content"), "time", time(num(n.get("time"))), "type", n.get("type")));
            }
        }
        return ok("ok", l);
    }

    private Object notificationRead(StubServer.Req r) {
        User u = s.auth(r);
        if (u == null) return LOGIN;
        synchronized (s.notifications) {
            for (Map<String, Object> n : s.notifications) if (u.username.equals(n.get("to"))) n.put("read", true);
        }
        return ok("ok", null);
    }

    /** The chat room's last 50 messages (to null), or those between two users, oldest first. */
    List<Map<String, Object>> messages(List<Map<String, Object>> from, User a, User b) {
        List<Map<String, Object>> l = new ArrayList<>();
        synchronized (from) {
            for (Map<String, Object> m : from) {
                if (a != null && !(m.get("from").equals(a.username) && m.get("to").equals(b.username)
                        || m.get("from").equals(b.username) && m.get("to").equals(a.username))) continue;
                User u = s.find(String.valueOf(m.get("from")));
                if (u != null) l.add(Json.map("id", m.get("id"), "user_id", u.id, "nickname", u.nickname, "content", m.get("content"),
                        "avatar", u.head, "time", m.get("time")));
            }
        }
        return l.subList(Math.max(0, l.size() - 50), l.size());
    }

    private Object send(StubServer.Req r, List<Map<String, Object>> into, User peer) {
        User u = s.auth(r);
        if (u == null) return LOGIN;
        if (into == dms && (peer == null || peer == u)) return fail(404, "用户不存在");
        String text = r.p("content").trim();
        if (text.isEmpty()) return fail(400, "请输入内容");
        into.add(Json.map("id", s.newId(), "from", u.username, "to", peer == null ? "" : peer.username, "content", text,
                "time", time(System.currentTimeMillis())));
        return ok("发送成功", null);
    }

    private Object dmChats(StubServer.Req r) {
        User u = s.auth(r);
        if (u == null) return LOGIN;
        Map<String, Map<String, Object>> last = new LinkedHashMap<>();
        synchronized (dms) {
            for (Map<String, Object> m : dms) {
                String peer = u.username.equals(m.get("from")) ? (String) m.get("to") : u.username.equals(m.get("to")) ? (String) m.get("from") : null;
                User p = peer == null ? null : s.find(peer);
                if (p == null) continue;
                last.remove(peer);
                last.put(peer, Json.map("peer_id", p.id, "nickname", p.nickname, "last", m.get("content"), "avatar", p.head, "time", m.get("time")));
            }
        }
        List<Map<String, Object>> l = new ArrayList<>(last.values());
        Collections.reverse(l);
        return ok("ok", l);
    }
}
