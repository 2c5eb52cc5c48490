/*
 * Part of the stand-in for the app's backend (see StubServer): coins (the user's `money`) and their log,
 * invite codes, withdrawal requests, titles, the decoration shop, the lucky draw, and membership. Billing
 * is not rebuilt: BuyShop records an order that stays unpaid (its pay page takes no payment), so no user
 * becomes VIP through it, and cardRedeem refuses every key, as no valid key exists. A withdrawal only
 * freezes the coins as a pending request. Plans, prizes, titles and decorations come from data.json.
 */
package server;

import java.nio.charset.StandardCharsets;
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

public class Wallet {
    /** Withdrawal requests, VIP orders and lucky draws, oldest first. */
    public final List<Map<String, Object>> withdrawals = Collections.synchronizedList(new ArrayList<>()),
            orders = Collections.synchronizedList(new ArrayList<>()), draws = Collections.synchronizedList(new ArrayList<>());
    private final StubServer s;

    Wallet(StubServer s) {
        this.s = s;
        s.routes.put("Getinvitecode", r -> { User u = s.auth(r); return u == null ? LOGIN : ok("ok", u.invitecode); });
        s.routes.put("Invitation", this::invitation);
        s.routes.put("coinInfo", this::coinInfo);
        s.routes.put("walletInfo", this::walletInfo);
        s.routes.put("withdrawApply", this::withdraw);
        s.routes.put("myTitles", this::myTitles);
        s.routes.put("setTitle", this::setTitle);
        s.routes.put("myDecor", this::myDecor);
        s.routes.put("buyDecor", this::buyDecor);
        s.routes.put("setDecor", this::setDecor);
        s.routes.put("activityInfo", this::activityInfo);
        s.routes.put("activityDraw", this::draw);
        s.routes.put("GetShopList", r -> ok("ok", list("vip_plans")));
        s.routes.put("BuyShop", this::buy);
        s.routes.put(API_HOST + "/pay/order.html", r -> new StubServer.Reply("text/html; charset=utf-8",
                ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>支付</title></head><body><h2>订单 " + r.p("order_no").replaceAll("[^0-9A-Za-z]", "")
                        + "</h2><p>支付通道未开通，订单未支付。</p></body></html>").getBytes(StandardCharsets.UTF_8)));
        s.routes.put("myVipOrders", this::myOrders);
        s.routes.put("cardRedeem", r -> s.auth(r) == null ? LOGIN : r.p("code").trim().isEmpty() ? fail(400, "请输入卡密") : fail(404, "卡密无效或已被使用"));
    }

    @SuppressWarnings("unchecked")
    List<Map<String, Object>> list(String key) { return (List<Map<String, Object>>) s.data.get(key); }

    private long num(Map<String, Object> m, String key) { return Long.parseLong(String.valueOf(m.get(key))); }

    /** Adds (or with a negative amount takes) coins with a line in the user's coin log. */
    public void coins(User u, long amount, String remark) {
        synchronized (u) { u.money += amount; }
        u.coinLog.add(Json.map("remark", remark, "amount", (amount >= 0 ? "+" : "") + amount, "time", LocalDate.now().toString()));
    }

    private Object invitation(StubServer.Req r) {
        User u = s.auth(r);
        if (u == null) return LOGIN;
        String code = r.p("invitecode").trim();
        User inviter = null;
        synchronized (s.users) {
            for (User x : s.users.values()) if (code.equals(x.invitecode)) inviter = x;
        }
        if (inviter == null) return fail(404, "邀请码不存在");
        if (inviter == u) return fail(400, "不能绑定自己的邀请码");
        if (!u.invitedBy.isEmpty()) return fail(400, "你已经绑定过邀请码了");
        u.invitedBy = inviter.username;
        long reward = ((Number) s.data.get("invite_money")).longValue();
        coins(u, reward, "绑定邀请码");
        coins(inviter, reward, "邀请好友 " + u.nickname);
        return ok("绑定成功，你和邀请人各获得" + reward + "游贝", null);
    }

    private Object coinInfo(StubServer.Req r) {
        User u = s.auth(r);
        if (u == null) return LOGIN;
        List<Map<String, Object>> log;
        synchronized (u.coinLog) { log = new ArrayList<>(u.coinLog); }
        Collections.reverse(log);
        return ok("ok", Json.map("coins", String.valueOf(u.money), "list", log));
    }

    private long pending(User u) {
        long sum = 0;
        synchronized (withdrawals) {
            for (Map<String, Object> w : withdrawals) if (u.username.equals(w.get("user")) && "0".equals(w.get("status"))) sum += (Long) w.get("amount");
        }
        return sum;
    }

    private Object walletInfo(StubServer.Req r) {
        User u = s.auth(r);
        if (u == null) return LOGIN;
        Map<String, Object> c = s.map("wallet");
        return ok("ok", Json.map("coins", String.valueOf(u.money), "wd", String.valueOf(pending(u)), "open", c.get("open"), "min", String.valueOf(c.get("min")), "desc", c.get("desc")));
    }

    private Object withdraw(StubServer.Req r) {
        User u = s.auth(r);
        if (u == null) return LOGIN;
        Map<String, Object> c = s.map("wallet");
        if (!"1".equals(c.get("open"))) return fail(400, "提现暂未开放");
        if (!r.p("amount").matches("\\d{1,9}")) return fail(400, "请输入整数游贝数");
        long amount = Long.parseLong(r.p("amount"));
        if (amount < num(c, "min")) return fail(400, "单次最低提现" + c.get("min") + "游贝");
        if (!r.p("channel").matches("alipay|wx|qq")) return fail(400, "请选择收款方式");
        if (r.p("qrcode").isEmpty()) return fail(400, "请先上传收款码");
        synchronized (u) {
            if (amount > u.money) return fail(400, "游贝不足");
            coins(u, -amount, "提现申请（审核中）");
        }
        withdrawals.add(Json.map("user", u.username, "amount", amount, "channel", r.p("channel"), "qrcode", r.p("qrcode"), "status", "0", "time", System.currentTimeMillis()));
        return ok("提现申请已提交，等待审核", null);
    }

    private boolean titleUnlocked(User u, Map<String, Object> t) { return Profile.signDays(u) >= num(t, "sign_days"); }

    private Object myTitles(StubServer.Req r) {
        User u = s.auth(r);
        if (u == null) return LOGIN;
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> t : list("titles"))
            out.add(Json.map("id", t.get("id"), "name", t.get("name"), "img", t.get("img"), "unlocked", titleUnlocked(u, t) ? "1" : "0",
                    "wearing", t.get("id").equals(u.titleId) ? "1" : "0"));
        return ok("ok", Json.map("list", out));
    }

    private Object setTitle(StubServer.Req r) {
        User u = s.auth(r);
        if (u == null) return LOGIN;
        Map<String, Object> t = Profile.byId(list("titles"), r.p("title_id"));
        if (t == null) return fail(404, "称号不存在");
        if (!titleUnlocked(u, t)) return fail(400, "该称号尚未解锁");
        u.titleId = String.valueOf(t.get("id"));
        return ok("已佩戴", null);
    }

    /** Owned, or free for what the user has done (a condition met). */
    private boolean decorUnlocked(User u, Map<String, Object> d) {
        if (u.decorOwned.contains(String.valueOf(d.get("id")))) return true;
        String cond = String.valueOf(d.get("condition_type"));
        if (cond.equals("sign_days")) return Profile.signDays(u) >= num(d, "need");
        if (cond.equals("post_count")) return Profile.items(s.posts, "owner", u.username).size() >= num(d, "need");
        return false;
    }

    private Object myDecor(StubServer.Req r) {
        User u = s.auth(r);
        if (u == null) return LOGIN;
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> d : list("decorations")) {
            if (!d.get("type").equals(r.p("type"))) continue;
            Map<String, Object> row = Json.map();
            for (String k : new String[]{"id", "name", "img", "price", "vip_only", "condition_type", "is_anim"}) row.put(k, d.get(k));
            row.put("unlocked", decorUnlocked(u, d) ? "1" : "0");
            row.put("wearing", d.get("id").equals(u.decorWorn.get(r.p("type"))) ? "1" : "0");
            out.add(row);
        }
        return ok("ok", Json.map("coins", String.valueOf(u.money), "list", out));
    }

    private Object buyDecor(StubServer.Req r) {
        User u = s.auth(r);
        if (u == null) return LOGIN;
        Map<String, Object> d = Profile.byId(list("decorations"), r.p("id"));
        if (d == null) return fail(404, "装扮不存在");
        if (decorUnlocked(u, d)) return fail(400, "你已经拥有了");
        if ("1".equals(d.get("vip_only")) && !u.vip) return fail(403, "会员专享，请先开通会员");
        long price = num(d, "price");
        if (price == 0 && !String.valueOf(d.get("condition_type")).isEmpty()) return fail(400, "还未满足领取条件");
        synchronized (u) {
            if (price > u.money) return fail(400, "游贝不足，还差" + (price - u.money) + "游贝");
            if (price > 0) coins(u, -price, "购买装扮 " + d.get("name"));
            u.decorOwned.add(String.valueOf(d.get("id")));
        }
        return ok(price > 0 ? "购买成功" : "领取成功", Json.map("coins", String.valueOf(u.money)));
    }

    private Object setDecor(StubServer.Req r) {
        User u = s.auth(r);
        if (u == null) return LOGIN;
        String type = r.p("type");
        if (r.p("id").equals("0")) {
            u.decorWorn.remove(type);
            return ok("已取消佩戴", null);
        }
        Map<String, Object> d = Profile.byId(list("decorations"), r.p("id"));
        if (d == null || !d.get("type").equals(type)) return fail(404, "装扮不存在");
        if (!decorUnlocked(u, d)) return fail(403, "你还没有这个装扮");
        u.decorWorn.put(type, String.valueOf(d.get("id")));
        return ok("已佩戴", null);
    }

    private int drawsToday(User u) {
        int n = 0;
        String today = LocalDate.now().toString();
        synchronized (draws) {
            for (Map<String, Object> d : draws) if (u.username.equals(d.get("user")) && today.equals(d.get("day"))) n++;
        }
        return n;
    }

    private Object activityInfo(StubServer.Req r) {
        User u = s.find(r.p("username"));
        Map<String, Object> a = s.map("activity");
        return ok("ok", Json.map("name", a.get("name"), "open", a.get("open"), "cost", String.valueOf(a.get("cost")), "daily", String.valueOf(a.get("daily")),
                "my_today", String.valueOf(u == null ? 0 : drawsToday(u))));
    }

    @SuppressWarnings("unchecked")
    private Object draw(StubServer.Req r) {
        User u = s.auth(r);
        if (u == null) return LOGIN;
        Map<String, Object> a = s.map("activity");
        if (!"1".equals(a.get("open"))) return fail(400, "活动暂未开启");
        if (drawsToday(u) >= num(a, "daily")) return fail(400, "今日抽奖次数已用完");
        long cost = num(a, "cost");
        List<Map<String, Object>> prizes = (List<Map<String, Object>>) a.get("prizes");
        long total = 0;
        for (Map<String, Object> p : prizes) total += num(p, "weight");
        long pick = (long) (s.random.nextDouble() * total);
        Map<String, Object> won = prizes.get(prizes.size() - 1);
        for (Map<String, Object> p : prizes) if ((pick -= num(p, "weight")) < 0) { won = p; break; }
        synchronized (u) {
            if (cost > u.money) return fail(400, "游贝不足");
            coins(u, -cost, "幸运抽奖");
            if (num(won, "coins") > 0) coins(u, num(won, "coins"), "抽奖奖励 " + won.get("label"));
        }
        draws.add(Json.map("user", u.username, "day", LocalDate.now().toString(), "label", won.get("label")));
        return ok("ok", Json.map("label", won.get("label")));
    }

    private Object buy(StubServer.Req r) {
        User u = s.auth(r);
        if (u == null) return LOGIN;
        Map<String, Object> plan = Profile.byId(list("vip_plans"), r.p("shopid"));
        if (plan == null) return fail(404, "套餐不存在");
        String pay = r.p("paytype");
        if (!pay.matches("wxpay|alipay|qqpay")) return fail(400, "不支持的支付方式");
        String no = "VIP" + System.currentTimeMillis() + s.newId();
        orders.add(Json.map("user", u.username, "order_no", no, "plan_name", plan.get("name"), "money", plan.get("price"), "paytype", pay,
                "paid", false, "time", LocalDate.now().toString()));
        return ok("下单成功，请完成支付", Json.map("order_no", no, "payurl", API + "pay/order.html?order_no=" + no));
    }

    private Object myOrders(StubServer.Req r) {
        User u = s.auth(r);
        if (u == null) return LOGIN;
        List<Object> out = new ArrayList<>();
        synchronized (orders) {
            for (Map<String, Object> o : orders)
                if (u.username.equals(o.get("user")))
                    out.add(0, Json.map("order_no", o.get("order_no"), "plan_name", o.get("plan_name"), "money", o.get("money"), "time", o.get("time"),
                            "status", Boolean.TRUE.equals(o.get("paid")) ? "已支付" : "待支付"));
        }
        return ok("ok", out);
    }
}
