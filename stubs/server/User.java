/*
 * Part of the stand-in for the app's backend (see StubServer): one account of its in-memory state.
 */
package server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class User {
    public long id;
    public String username, email = "", passwordHash, token, ip = "";
    public boolean banned;
    public String nickname, head = "/user.png", userbg = "/userbg.jpg", invitecode;
    public long money, registered = System.currentTimeMillis();
    // ---- profile, wallet, membership (issue 10): coins are `money`; `vip` only a test sets, billing stays unpaid
    public boolean vip;
    public String viptime = "", signature = "", sex = "", age = "", verifyType = "0", authTag = "", invitedBy = "", titleId = "", lastSign = "";
    public long continuityDays;
    /** Coin log, oldest first: "remark", "amount" ("+5"), "time". */
    public final java.util.List<java.util.Map<String, Object>> coinLog = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
    /** Decorations owned (ids) and worn (type → id). */
    public final java.util.Set<String> decorOwned = java.util.concurrent.ConcurrentHashMap.newKeySet();
    public final java.util.Map<String, String> decorWorn = new java.util.concurrent.ConcurrentHashMap<>();

    public void setPassword(String password) { passwordHash = hash(password); }

    public boolean checkPassword(String password) { return hash(password).equals(passwordHash); }

    private static String hash(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
