/*
 * Part of the stand-in for the app's backend (see StubServer): publishing resources. UploadApk and
 * UploadVideo keep the file and answer compactly, as ApkPicker reads the text (a relative uploads/
 * path, the first "video" value); addapp puts a resource into apps, pending audit, or updates the
 * caller's own one (oldid); myResources lists the caller's resources in every status.
 */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static server.StubServer.API;
import static server.StubServer.LOGIN;
import static server.StubServer.fail;
import static server.StubServer.ok;

public class Publish {
    /** The addapp fields kept as sent, besides those of the app list item. */
    private static final String[] KEPT = {"appsortid", "apppage", "appmod", "appdata", "appdownurl", "appfile", "appsce"};
    /** One id for each tag text, given when it is first used. */
    private final Map<String, Long> tagIds = new ConcurrentHashMap<>();
    private final StubServer s;

    Publish(StubServer s) {
        this.s = s;
        s.routes.put("UploadApk", r -> upload(r, "apk"));
        s.routes.put("UploadVideo", r -> upload(r, "video"));
        s.routes.put("addapp", this::addapp);
        s.routes.put("myResources", this::myResources);
    }

    private Object upload(StubServer.Req r, String dir) {
        if (s.auth(r) == null) return LOGIN;
        if (r.files.isEmpty()) return fail(400, "没有收到文件");
        String path = s.saveUpload(r.files.get(0), dir);
        return ok("上传成功", dir.equals("apk") ? Json.map("path", path) : Json.map("video", API + path));
    }

    private Object addapp(StubServer.Req r) throws Exception {
        User u = s.signedIn(r.p("appusername"), r.p("usertoken"));
        if (u == null) return LOGIN;
        if (r.p("appname").trim().isEmpty()) return fail(400, "请输入资源名称");
        Map<String, Object> app = null;
        if (!r.p("oldid").isEmpty()) {
            app = s.store.app(r.p("oldid"));
            if (app == null) return fail(404, "资源不存在");
            if (!u.username.equals(app.get("owner"))) return fail(403, "只能更新自己的资源");
        } else {
            app = Json.map("id", s.newId(), "appicon", "", "appstar", "0", "appdownnum", 0L, "apppage", "", "appsortid", "", "sortname", "",
                    "apphenfu", "", "appsce", "", "appdownurl", "", "appfile", "", "pay_mode", "0", "coin_price", "0",
                    "time", System.currentTimeMillis());
        }
        // An update keeps what the screen leaves unset (no new cover, category, file).
        for (String k : new String[] {"appname", "appicon", "apphenfu", "appmsg", "appbb"}) if (!r.p(k).isEmpty()) app.put(k, r.p(k));
        for (String k : KEPT) if (!r.p(k).isEmpty()) app.put(k, r.p(k));
        if (!r.p("paymode").isEmpty()) app.put("pay_mode", r.p("paymode"));
        if (!r.p("coinprice").isEmpty()) app.put("coin_price", r.p("coinprice"));
        if (!r.p("appsortid").isEmpty()) app.put("sortname", sortname(r.p("appsortid")));
        List<Object> tags = new ArrayList<>();
        for (String t : r.p("apptag").split("[,，\\s]+")) if (!t.isEmpty()) tags.add(Json.map("tagid", tagIds.computeIfAbsent(t, k -> s.newId()), "tag", t));
        if (!tags.isEmpty() || !app.containsKey("apptag")) app.put("apptag", tags.isEmpty() ? List.of(Json.map("tagid", tagIds.computeIfAbsent("其他", k -> s.newId()), "tag", "其他")) : tags);
        app.put("hasfile", String.valueOf(app.get("appfile")).isEmpty() ? 0 : 1);
        app.put("nickname", u.nickname);
        app.put("usertx", u.head);
        app.put("username", u.username);
        app.put("owner", u.username);
        app.put("status", 0);
        if (r.p("oldid").isEmpty()) s.apps.add(app);
        return ok(r.p("oldid").isEmpty() ? "发布成功" : "更新成功", Json.map("id", app.get("id")));
    }

    /** The name of the category with that id, as listSection answers it; "" when none. */
    private String sortname(String id) throws Exception {
        StubServer.Handler list = s.routes.get("listSection");
        Object data = list == null ? null : ((Map<?, ?>) list.handle(new StubServer.Req())).get("data");
        if (data instanceof List) for (Object o : (List<?>) data) {
            if (id.equals(String.valueOf(((Map<?, ?>) o).get("id")))) return String.valueOf(((Map<?, ?>) o).get("sortname"));
        }
        return "";
    }

    private Object myResources(StubServer.Req r) {
        User u = s.auth(r);
        if (u == null) return LOGIN;
        List<Object> mine = new ArrayList<>();
        synchronized (s.apps) {
            for (Map<String, Object> a : s.apps) {
                if (u.username.equals(a.get("owner")))
                    mine.add(Json.map("id", a.get("id"), "appname", a.get("appname"), "status", String.valueOf(a.get("status")), "appicon", a.get("appicon")));
            }
        }
        return ok("ok", mine);
    }
}
