/*
 * Stand-in for the app's backend, which can't be had: https://api.example/ (ncapi.php?__nc=NAME, the
 * interface/ paths, agreement pages, uploads) and the files of https://cdn.example/ and the other hosts
 * the app calls. Pure JDK (com.sun.net.httpserver), no Android class: tests start it in-process
 * (see src/test/.../Stub.java), or run it alone from the project root, as root for port 443:
 *   java -cp target/classes server.StubServer [net=target/stub-net] [dir=stubs/server]
 * The app reaches it only by JVM settings (hosts file, trust store) that src/build/MakeStubNet.java makes.
 * State is kept in memory for the run; content no screen creates comes from dir/data.json, files
 * served as they are from dir/files/<host>/<path>. Each module (Account, Start, ...) puts its handlers
 * into routes: an __nc name, or "host/path" for other paths.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer implements Closeable {
    public static final String API_HOST = "api.example";
    public static final String API = "https://" + API_HOST + "/";

    public interface Handler { Object handle(Req r) throws Exception; }

    /** One request: parameters from the query and the urlencoded or multipart body, file parts apart. */
    public static final class Req {
        public String method, host, path, ip;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final List<Part> files = new ArrayList<>();

        /** The parameter, "" when absent; the text "null" (a Java null the client joined in) counts as absent. */
        public String p(String name) {
            String v = params.get(name);
            return v == null || v.equals("null") ? "" : v;
        }
    }

    public static final class Part {
        public final String name, filename, type;
        public final byte[] bytes;
        Part(String name, String filename, String type, byte[] bytes) {
            this.name = name; this.filename = filename; this.type = type; this.bytes = bytes;
        }
    }

    /** A reply that is not JSON: a page, a served or uploaded file. */
    public static final class Reply {
        public final String type;
        public final byte[] body;
        public Reply(String type, byte[] body) { this.type = type; this.body = body; }
    }

    public final Map<String, Handler> routes = new ConcurrentHashMap<>();
    /** Served bytes by "host/path": data.json's pages and the uploads. */
    public final Map<String, Reply> served = new ConcurrentHashMap<>();
    public final Map<String, User> users = Collections.synchronizedMap(new LinkedHashMap<>());
    public final List<String> log = Collections.synchronizedList(new ArrayList<>());
    /** Resources (apps) and posts, each a map in the shape of the app's list items, plus "status" and "owner". */
    public final List<Map<String, Object>> apps = Collections.synchronizedList(new ArrayList<>()),
            posts = Collections.synchronizedList(new ArrayList<>());
    /** Notifications, oldest first: "to", "type", "content", "target", "time", "read". */
    public final List<Map<String, Object>> notifications = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, Object> data;
    public final SecureRandom random = new SecureRandom();
    private final AtomicLong ids = new AtomicLong();
    private final Path files;
    private HttpsServer https;

    public final Account account = new Account(this);
    public final Start start = new Start(this);
    public final Profile profile = new Profile(this);
    public final Discover discover = new Discover(this);
    public final Store store = new Store(this);
    public final Publish publish = new Publish(this);
    public final Forum forum = new Forum(this);

    @SuppressWarnings("unchecked")
    public StubServer(Path dir) throws IOException {
        files = dir.resolve("files");
        data = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(dir.resolve("data.json")), StandardCharsets.UTF_8));
        for (Map.Entry<String, Object> e : map("pages").entrySet())
            served.put(API_HOST + "/" + e.getKey(), new Reply("text/html; charset=utf-8", String.valueOf(e.getValue()).getBytes(StandardCharsets.UTF_8)));
        for (Object o : (List<Object>) data.get("users")) account.seed((Map<String, Object>) o);
    }

    /** The server on 127.0.0.1:443 with netDir/server.p12; tls null takes the JDK's default provider. */
    public static StubServer start(Path netDir, Path dir, Provider tls) throws Exception {
        StubServer s = new StubServer(dir);
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(netDir.resolve("server.p12"))) { ks.load(in, pass); }
        KeyManagerFactory kmf = tls == null ? KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
                : KeyManagerFactory.getInstance("PKIX", tls);
        kmf.init(ks, pass);
        SSLContext ssl = tls == null ? SSLContext.getInstance("TLS") : SSLContext.getInstance("TLS", tls);
        ssl.init(kmf.getKeyManagers(), null, null);
        s.https = HttpsServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), 443), 32);
        s.https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        s.https.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; }));
        s.https.createContext("/", s::exchange);
        s.https.start();
        System.out.println("stub-server ready on 127.0.0.1:443 tls=" + ssl.getProvider().getName() + " dir=" + dir.toAbsolutePath());
        return s;
    }

    @Override
    public void close() {
        if (https != null) https.stop(0);
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> opt = new HashMap<>();
        for (String arg : args) opt.put(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
        StubServer s = start(Paths.get(opt.getOrDefault("net", "target/stub-net")), Paths.get(opt.getOrDefault("dir", "stubs/server")), null);
        Runtime.getRuntime().addShutdownHook(new Thread(s::close));
    }

    // ---- helpers for the modules

    public static Map<String, Object> ok(String msg, Object data) { return Json.map("code", 200, "msg", msg, "data", data); }

    public static Map<String, Object> fail(int code, String msg) { return Json.map("code", code, "msg", msg); }

    /** The reply to a call that needs a signed-in user and has none. */
    public static final Map<String, Object> LOGIN = fail(401, "请先登录");

    @SuppressWarnings("unchecked")
    public Map<String, Object> map(String key) { return (Map<String, Object>) data.get(key); }

    /** Whether u is named in data.json's list under key ("admins", "auditors"). */
    public boolean listed(String key, User u) {
        Object names = data.get(key);
        return u != null && names instanceof List && ((List<?>) names).contains(u.username);
    }

    public long newId() { return ids.incrementAndGet(); }

    /** Tells a user of something another did (a comment, a like, a follow, an audit's decision). */
    public void notify(String to, String type, String content, Object target) {
        notifications.add(Json.map("to", to, "type", type, "content", content, "target", target,
                "time", System.currentTimeMillis(), "read", false));
    }

    public String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder t = new StringBuilder();
        for (byte x : b) t.append(String.format("%02x", x));
        return t.toString();
    }

    /** The user that name names, when token is its token and it isn't banned; else null. */
    public User signedIn(String name, String token) {
        User u = find(name);
        return u != null && !u.banned && u.token.equals(token) ? u : null;
    }

    /** The signed-in caller (username + usertoken), or null. */
    public User auth(Req r) { return signedIn(r.p("username"), r.p("usertoken")); }

    /** The user with that account name or e-mail, or null. */
    public User find(String name) {
        if (name.isEmpty()) return null;
        synchronized (users) {
            for (User u : users.values()) if (name.equals(u.username) || name.equals(u.email)) return u;
        }
        return null;
    }

    /** Keeps an uploaded file, served back by GET and HEAD; returns its path "uploads/dir/N.ext". */
    public String saveUpload(Part p, String dir) {
        String name = p.filename == null ? "" : p.filename;
        String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : "";
        String path = "uploads/" + dir + "/" + newId() + ext.toLowerCase();
        String type = p.type != null ? p.type : contentType(path);
        served.put(API_HOST + "/" + path, new Reply(type, p.bytes));
        return path;
    }

    // ---- the frame

    private void exchange(HttpExchange ex) throws IOException {
        Object out;
        int status = 200;
        try {
            Req r = parse(ex);
            log.add(r.method + " https://" + r.host + ex.getRequestURI());
            Handler h;
            Reply file;
            if (r.host.equals(API_HOST) && r.path.equals("/ncapi.php")) {
                h = routes.get(r.p("__nc"));
                out = h == null ? fail(404, "未知接口 " + r.p("__nc")) : h.handle(r);
            } else if ((h = routes.get(r.host + r.path)) != null) {
                out = h.handle(r);
            } else if ((file = served.get(r.host + r.path)) != null || (file = disk(r.host, r.path)) != null) {
                out = file;
            } else {
                status = 404;
                out = new Reply("text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = fail(500, String.valueOf(e));
        }
        Reply reply = out instanceof Reply ? (Reply) out
                : new Reply("application/json; charset=utf-8", Json.write(out).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", reply.type);
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(reply.body.length));
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream o = ex.getResponseBody()) { o.write(reply.body); }
        }
        ex.close();
    }

    private Reply disk(String host, String path) throws IOException {
        Path f = files.resolve(host).normalize().resolve(path.substring(1)).normalize();
        if (!f.startsWith(files.resolve(host).normalize()) || !Files.isRegularFile(f)) return null;
        return new Reply(contentType(f.toString()), Files.readAllBytes(f));
    }

    static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".html")) return "text/html; charset=utf-8";
        if (n.endsWith(".json")) return "application/json; charset=utf-8";
        if (n.endsWith(".wav")) return "audio/wav";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.host = host == null ? API_HOST : host.replaceFirst(":\\d+$", "").toLowerCase();
        String target = ex.getRequestURI().toString(); // as sent: getPath() reads main.time()'s "//interface" as a host
        int q = target.indexOf('?');
        r.path = decode((q < 0 ? target : target.substring(0, q)).replace("+", "%2B")).replaceAll("/{2,}", "/");
        r.ip = ex.getRemoteAddress().getAddress().getHostAddress();
        if (q >= 0) form(target.substring(q + 1), r.params);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) { body = readAll(in); }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/") && m.find()) multipart(body, m.group(1), r);
        else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8), r.params);
        return r;
    }

    private static void form(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String kv : text.split("&")) {
            int eq = kv.indexOf('=');
            into.put(decode(eq < 0 ? kv : kv.substring(0, eq)), eq < 0 ? "" : decode(kv.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static final Pattern NAME = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");
    private static final Pattern PART_TYPE = Pattern.compile("(?im)^content-type:\\s*(\\S[^\\r\\n]*)");

    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, Arrays.copyOfRange(delim, 2, delim.length), 0);
        if (pos < 0) return;
        pos += delim.length - 2;
        while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            int headStart = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), pos) + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            if (headStart < 2 || headEnd < 0) return;
            int end = indexOf(body, delim, headEnd + 4);
            if (end < 0) return;
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, end);
            Matcher name = NAME.matcher(head), file = FILENAME.matcher(head), type = PART_TYPE.matcher(head);
            String n = name.find() ? name.group(1) : "";
            if (file.find()) r.files.add(new Part(n, file.group(1), type.find() ? type.group(1).trim() : null, content));
            else r.params.put(n, new String(content, StandardCharsets.UTF_8));
            pos = end + delim.length;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }
}
