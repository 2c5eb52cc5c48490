/*
 * Part of the stand-in for the app's backend (see StubServer): what the app calls at start-up (splash
 * ad, visit counter, start-up media link, SecCheck's switches, all from data.json) and image upload.
 */
package server;

import java.util.concurrent.atomic.AtomicLong;

import static server.StubServer.API;
import static server.StubServer.API_HOST;
import static server.StubServer.fail;
import static server.StubServer.ok;

public class Start {
    public final AtomicLong views = new AtomicLong();

    Start(StubServer s) {
        s.routes.put("getSplash", r -> ok("ok", s.map("splash")));
        s.routes.put("addview", r -> ok("ok", Json.map("views", views.incrementAndGet())));
        s.routes.put("SecCfg", r -> ok("ok", s.map("seccfg")));
        s.routes.put(API_HOST + "/interface/time.php", r -> Json.map("code", 200, "link", s.data.get("time_link")));
        s.routes.put("UploadImg", r -> r.files.isEmpty() ? fail(400, "没有收到图片")
                : ok("上传成功", Json.map("img", API + s.saveUpload(r.files.get(0), "img"))));
    }
}
