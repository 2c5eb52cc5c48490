/*
 * Part of the stand-in for the app's backend (see StubServer): accounts. sendRegcode keeps a code for
 * an e-mail ("sent" by printing it) that Register checks; a plain account name registers without a
 * code; a banned account answers 502; GetPasswordCode keeps a reset code for a known account.
 */
package server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static server.StubServer.fail;
import static server.StubServer.ok;

public class Account {
    /** The codes sent, by e-mail (registration) and by account name (password reset). */
    public final Map<String, String> regCodes = new ConcurrentHashMap<>(), resetCodes = new ConcurrentHashMap<>();
    private final StubServer s;

    Account(StubServer s) {
        this.s = s;
        s.routes.put("sendRegcode", this::sendRegcode);
        s.routes.put("Register", this::register);
        s.routes.put("Login", this::login);
        s.routes.put("GetPasswordCode", this::getPasswordCode);
    }

    /** A new account, as Register makes it; also used for the data file's accounts and by tests. */
    public User add(String username, String email, String password) {
        User u = new User();
        u.id = s.newId();
        u.username = username;
        u.email = email;
        u.nickname = username;
        u.setPassword(password);
        u.token = s.newToken();
        u.invitecode = Long.toString(100000 + s.random.nextInt(900000));
        u.money = ((Number) s.map("config").get("register_money")).longValue();
        s.users.put(username, u);
        return u;
    }

    void seed(Map<String, Object> m) {
        User u = add((String) m.get("username"), String.valueOf(m.getOrDefault("email", "")), (String) m.get("password"));
        u.banned = Boolean.TRUE.equals(m.get("banned"));
        if (m.containsKey("nickname")) u.nickname = (String) m.get("nickname");
    }

    private String sixDigits() { return String.format("%06d", s.random.nextInt(1000000)); }

    private Object sendRegcode(StubServer.Req r) {
        String account = r.p("useremail");
        if (account.isEmpty()) return fail(400, "请输入账号");
        if (s.find(account) != null) return fail(2, "账号已存在");
        if (!account.contains("@")) return fail(3, "账号不存在");
        String code = sixDigits();
        regCodes.put(account, code);
        System.out.println("stub-server: mail to " + account + ": 注册验证码 " + code);
        return ok("验证码已发送", null);
    }

    private Object register(StubServer.Req r) {
        String name = r.p("username"), email = r.p("useremail"), password = r.p("password");
        if (name.isEmpty() || password.isEmpty()) return fail(400, "账号和密码不能为空");
        User old = s.find(name);
        if (old == null) old = s.find(email);
        if (old != null) return old.banned ? fail(502, "账号已被封禁") : fail(2, "账号已存在");
        if (email.contains("@")) {
            String sent = regCodes.get(email);
            if (sent == null || !sent.equals(r.p("code"))) return fail(400, "验证码错误");
            regCodes.remove(email);
        }
        User u = add(name, email, password);
        u.ip = r.ip;
        return ok("注册成功", Json.map("id", u.id, "usertoken", u.token));
    }

    private Object login(StubServer.Req r) {
        User u = s.find(r.p("username"));
        if (u == null) return fail(404, "账号不存在");
        if (!u.checkPassword(r.p("password"))) return fail(400, "密码错误");
        if (u.banned) return fail(502, "账号已被封禁");
        u.ip = r.ip;
        return ok("登录成功", Json.map("id", u.id, "usertoken", u.token));
    }

    private Object getPasswordCode(StubServer.Req r) {
        User u = s.find(r.p("username"));
        if (u == null) return fail(404, "账号不存在");
        String code = sixDigits();
        resetCodes.put(u.username, code);
        System.out.println("stub-server: mail to " + u.email + ": 找回密码验证码 " + code);
        return ok("验证码已发送至邮箱", null);
    }
}
