/*
 * Runs a set of runtime environment checks (hook markers, debugger, root, emulator, proxy, VPN,
 * signing certificate hash) and shuts the app down when any enabled check hits. start applies
 * switches from a cache file, starts a background fetch of remote switches, and then schedules
 * loop on a main-thread Handler. loop calls detect every WATCH_MS and passes the first reason it
 * gets to die. The static switches, WATCH_MS and remoteSign are shared state: apply writes them
 * from both the cache reader and the fetch thread, and detect reads them on the main thread. start
 * must run first, because loop uses handler.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * 运行时环境安全检测（支持后台远程配置）
 *
 * 防线：
 *  1）启动时：延迟 WATCH_MS 后执行首轮检测
 *  2）定时值守：每 WATCH_MS 毫秒复检一次（间隔由后台 watch 配置）
 *  3）签名校验：签名 SHA-256 校验，防二次打包（本地 EXPECT_SIGN 或远程下发签名）
 *
 * 远程配置：设置了基址时，SecCheck 启动即向后台 ncapi.php?__nc=SecCfg 拉取各项开关与签名，
 *          成功后写入本地缓存；拉取失败沿用上次缓存的配置。
 */
public class SecCheck {

    /** 各项检测开关（可被远程配置覆盖） */
    public static volatile boolean CHECK_ROOT      = true;   // Root
    public static volatile boolean CHECK_HOOK      = true;   // Hook 框架（Xposed/Frida/Substrate）
    public static volatile boolean CHECK_EMULATOR  = true;   // 模拟器/虚拟机
    public static volatile boolean CHECK_PROXY     = true;   // HTTP 代理
    public static volatile boolean CHECK_VPN       = true;   // VPN 链路（独立成块，不与代理绑定）
    /**
     * Unlike the other switches, this one defaults to false, so debugger checks run only after the
     * cache or the remote config sets dbg to exactly 1.
     */
    public static volatile boolean CHECK_DEBUG;              // 调试器/运行中调试版
    public static String  EXPECT_SIGN     = "";     // 本地期望签名 SHA-256，为空则跳过本地签名校验

    /** 值守间隔（毫秒）：每隔这么久重新运行一次检测（由远程配置 watch 下发，秒→毫秒，默认 5 秒） */
    public static volatile int     WATCH_MS        = 5000;

    /** 远程后台下发的期望签名 SHA-256，为空表示后台未下发；与 EXPECT_SIGN 分别校验 */
    public static volatile String  remoteSign      = "";

    /** 最近一次命中的检测原因（由 die 写入） */
    public static String  lastReason      = "";

    /** 后台配置拉取基址：为空时不拉取远程配置 */
    private static String cfgBase   = "";
    /**
     * Holds the time the last fetch started. It starts at 0, so the first fetchAsync call always
     * passes the 30-second throttle.
     */
    private static long   lastFetch = 0L;
    private static final String CACHE_NAME = "nc_sec.cfg";   // 上次成功拉取的配置缓存（拉失败兜底）

    /**
     * Becomes non-null once start has run and also acts as the started flag. loop needs it to
     * reschedule itself.
     */
    private static Handler handler;

    /**
     * 启动：启动时 + 每 WATCH_MS 毫秒值守重新检测
     * 调用：SecCheck.start(this)
     */
    public static void start(Activity act) {
        // An empty base leaves cfgBase unchanged, so a base set by an earlier call is kept.
        start(act, "");
    }

    /**
     * 启动并指定拉取基址（可选）
     * 调用：SecCheck.start(this, 后台基址)
     */
    public static void start(Activity act, String base) {
        if (act == null) return;
        // Adds a trailing slash so fetchAsync can append the endpoint path directly; for example,
        // a base ending in api becomes api/. This runs before the started check, so a later call
        // updates the base but does not fetch at once; the fetch happens in a later loop round,
        // and only while remoteSign is empty.
        if (base != null && base.length() > 0) cfgBase = base.endsWith("/") ? base : base + "/";
        if (handler != null) return;                    // 已启动则不重启：只刷新基址，避免重复拉取/循环
        // The cache is applied before the fetch thread starts, so remote values that arrive later
        // overwrite cached ones rather than the reverse.
        loadCache(act);                                 // 先读上次缓存的配置，立刻生效（离线也保护）
        fetchAsync(act);                                // 异步拉远程配置：静默失败不影响 App
        handler = new Handler(Looper.getMainLooper());  // 主线程值守
        // The first round is delayed by the WATCH_MS already set by the cache, or by the 5000 ms
        // default.
        loop(act);
    }

    /** 从缓存文件读取上次拉取的开关/签名 */
    private static void loadCache(Activity act) {
        try {
            File f = new File(act.getFilesDir(), CACHE_NAME);
            if (!f.exists()) return;
            BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));
            String line;
            while ((line = r.readLine()) != null) {
                int eq = line.indexOf('=');
                // Splits at the first '=', so a value may itself contain '='. Lines with no '=' or
                // a leading '=' are skipped. If a read error occurs, the entries already applied
                // stay in effect.
                if (eq > 0) apply(line.substring(0, eq), line.substring(eq + 1));
            }
            r.close();
        } catch (Throwable e) {}
    }

    /** 拉取成功后写入缓存，供下次离线兜底 */
    private static void saveCache(Activity act, LinkedHashMap<String, String> cfg) {
        try {
            // Rewrites the whole file with one key=value line per entry, in map insertion order.
            // Empty values are written as "k=", and on reload they turn the matching switch off.
            FileOutputStream o = new FileOutputStream(new File(act.getFilesDir(), CACHE_NAME));
            for (String k : cfg.keySet()) o.write((k + "=" + cfg.get(k) + "\n").getBytes("UTF-8"));
            o.close();
        } catch (Throwable e) {}
    }

    /**
     * 应用一条配置到安全检测字段（拉远程 / 读缓存共用，避免重复映射）。
     * 开关：1=开启，其他值=关闭；sign 为远程下发签名。
     */
    private static void apply(String k, String v) {
        try {
            if ("sign".equals(k)) {                       // 发布签名：空则跳过远程签名校验
                // Stored trimmed and lowercased. detect still compares ignoring case, so an
                // uppercase hex sign also matches.
                remoteSign = (v == null) ? "" : v.trim().toLowerCase();
                return;
            }
            // Any value other than exactly "1", including empty, "0" or "true", turns the switch
            // off.
            boolean on = "1".equals(v);
            if      ("vpn".equals(k))   CHECK_VPN    = on;
            else if ("proxy".equals(k)) CHECK_PROXY  = on;
            else if ("emu".equals(k))   CHECK_EMULATOR = on;
            else if ("root".equals(k))  CHECK_ROOT   = on;
            else if ("hook".equals(k))  CHECK_HOOK   = on;
            else if ("dbg".equals(k))   CHECK_DEBUG  = on;
            else if ("watch".equals(k)) {                 // 值守间隔(秒)：0=不值守，否则秒→毫秒，下一轮生效
                // A null or non-numeric value throws and is swallowed. Values outside 0..60 are
                // ignored, keeping the old interval. For example, "3" gives 3000 ms, "0" stops
                // loop after its current round, and "120" is ignored.
                int s = Integer.parseInt(v.trim());
                if (s >= 0 && s <= 60) WATCH_MS = s * 1000;
            }
        } catch (Throwable e) {}
    }

    /** 异步拉取后台安全配置并写入检测字段（失败静默沿用当前值，不影响启动）。30 秒内不重复拉取 */
    private static void fetchAsync(final Activity act) {
        // With no base set, only the cached values and the defaults ever apply.
        if (cfgBase == null || cfgBase.length() == 0) return;
        long now = System.currentTimeMillis();
        // loop calls this every round while remoteSign is empty, so this throttle caps fetches at
        // one per 30 s; with WATCH_MS 5000, about every sixth round fetches. lastFetch is set
        // before the thread starts, so a second call in the meantime is skipped.
        if (now - lastFetch < 30000) return;
        lastFetch = now;
        new Thread(new Runnable() {
            public void run() {
                try {
                    String resp = DyFetch.get(cfgBase + "ncapi.php?__nc=SecCfg");
                    // A response shorter than 10 characters counts as failure and is never parsed.
                    if (resp == null || resp.length() < 10) return;
                    JSONObject root = new JSONObject(resp);
                    // Only a code of 200 with a data object is accepted. Anything else returns
                    // early and keeps the current values.
                    if (root.optInt("code", 0) != 200) return;
                    JSONObject d = root.optJSONObject("data");
                    if (d == null) return;

                    String[] keys = {"vpn", "proxy", "emu", "root", "hook", "dbg", "watch"};
                    LinkedHashMap<String, String> cfg = new LinkedHashMap<String, String>();
                    // A key missing from data becomes an empty string, which apply treats as off.
                    // An omitted switch therefore disables that check and is saved that way.
                    for (String k : keys) cfg.put(k, d.optString(k, ""));
                    cfg.put("sign", d.optString("sign", ""));   // 远程签名
                    // The cache is written before the values are applied, so the next start
                    // reloads exactly what this fetch applies.
                    saveCache(act, cfg);

                    // This runs on the fetch thread. detect picks up the new values on a later
                    // main-thread round.
                    for (String k : cfg.keySet()) apply(k, cfg.get(k));
                } catch (Throwable e) {
                    // 沿用已读到的缓存值，不弹窗、不影响启动
                }
            }
        }).start();
    }

    // 值守循环：每隔 WATCH_MS 毫秒重新运行一次检测；WATCH_MS=0 只检测一次；检测到异常 toast 提示并停运
    private static void loop(final Activity act) {
        // The first run waits for WATCH_MS as it stands when loop is called; a value of 0 runs the
        // check on the next main-loop pass.
        handler.postDelayed(new Runnable() {
            public void run() {
                try {   // 检测：命中即停运退出
                    String why = detect(act);
                    if (why.length() > 0) {
                        die(act, why);
                        // After a hit, the Runnable is not reposted, so checks stop while die's
                        // delayed exit is pending.
                        return;                  // 不再重排，等待退出
                    }
                } catch (Throwable e) {}
                try {   // 远端签名未就绪时，循环期间重试拉取
                    // If the server never sends sign, this keeps retrying every round, limited by
                    // the 30-second throttle in fetchAsync.
                    if (remoteSign.length() == 0) fetchAsync(act);
                } catch (Throwable e) {}
                try {   // 不值守（间隔=0）时不再重排；值守则进下一轮
                    // WATCH_MS is read again each round, so a remotely changed interval takes
                    // effect from the next scheduling. If it is 0, the chain ends after this
                    // round.
                    if (handler != null && WATCH_MS > 0) handler.postDelayed(this, WATCH_MS);
                } catch (Throwable e) {}
            }
        }, WATCH_MS > 0 ? WATCH_MS : 0);
    }

    /** 执行一轮检测：返回首个命中的风险描述（空字符串=全通过）。不直接停，只返回原因 */
    public static String detect(Activity act) {
        // The order of these lines decides which reason is reported when several checks hit: hook,
        // debugger, root, emulator, proxy, VPN, then signatures. Each check is wrapped so that an
        // exception counts as a pass.
        try { if (CHECK_HOOK     && hooked())        return "Hook 框架"; } catch (Throwable e) {}
        try { if (CHECK_DEBUG    && debugged(act))   return "调试器"; } catch (Throwable e) {}
        try { if (CHECK_ROOT     && rooted())        return "Root 环境"; } catch (Throwable e) {}
        try { if (CHECK_EMULATOR && emulator())      return "模拟器/虚拟机"; } catch (Throwable e) {}
        try { if (CHECK_PROXY    && proxy(act))      return "网络代理"; } catch (Throwable e) {}
        try { if (CHECK_VPN      && vpn(act))        return "VPN"; } catch (Throwable e) {}
        try {   // 签名一致性：本地 EXPECT_SIGN 与远程下发签名任一不一致即停止运行
            // signHash returns "" when it cannot read the signature. With a non-empty expected
            // value, that counts as a mismatch.
            if (EXPECT_SIGN.length() > 0 && !EXPECT_SIGN.equalsIgnoreCase(signHash(act))) return "签名不一致";
        } catch (Throwable e) {}
        try {
            // Checked independently of EXPECT_SIGN, so when both are set the hash must equal both.
            if (remoteSign.length() > 0 && !remoteSign.equalsIgnoreCase(signHash(act))) return "签名不一致";
        } catch (Throwable e) {}
        return "";
    }

    /** 检测到异常 → toast 提示用户（含原因）并停运 */
    public static void die(final Activity act, final String why) {
        // This is set before the toast and the exit are scheduled, so anything reading lastReason
        // during the 1.2 s delay sees the reason.
        lastReason = why;   // 记录命中原因
        // 提示：Toast 只能在主线程弹
        try { act.runOnUiThread(new Runnable() { public void run() {
            // Toast needs the UI thread; die is public and may be called from any thread, so the
            // toast is posted there.
            try { Toast.makeText(act, "检测到异常环境（" + why + "），已停止运行", Toast.LENGTH_LONG).show(); } catch (Throwable e) {}
        }}); } catch (Throwable e) {}
        // 停运：延迟 ~1.2s 再退，让提示先显示
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() { public void run() {
            // finishAffinity closes this task's activities first. The process is then killed, and
            // System.exit runs only if killProcess returns.
            try { act.finishAffinity(); } catch (Throwable e) {}
            try { android.os.Process.killProcess(android.os.Process.myPid()); } catch (Throwable e) {}
            try { System.exit(0); } catch (Throwable e) {}
        }}, 1200);
    }

    /** 取当前应用签名 SHA-256（对抗重打包：签名须与发布包一致） */
    public static String signHash(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            Signature[] sigs;
            // API 28 and above uses signingInfo, because GET_SIGNATURES is the older flag.
            if (Build.VERSION.SDK_INT >= 28) {
                PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                if (pi.signingInfo == null) return "";
                // Multiple signers use the current content signers; otherwise the certificate
                // history is used. Either way, sha256 hashes only the first array entry.
                sigs = pi.signingInfo.hasMultipleSigners() ? pi.signingInfo.getApkContentsSigners() : pi.signingInfo.getSigningCertificateHistory();
            } else {
                PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
                sigs = pi.signatures;
            }
            return sha256(sigs);
        } catch (Throwable e) {
            return "";
        }
    }

    private static String sha256(Signature[] sigs) {
        try {
            // An empty or null array gives "", which the signature checks in detect treat as a
            // mismatch.
            if (sigs == null || sigs.length == 0) return "";
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] d = md.digest(sigs[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            // Each byte becomes two lowercase hex digits, giving 64 characters. Formatter treats a
            // negative Byte as unsigned, so -1 gives ff.
            for (int i = 0; i < d.length; i++) sb.append(String.format("%02x", d[i]));
            return sb.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    // ===================== VPN（所有网络的 TRANSPORT_VPN + NetworkInterface 兜底） =====================
    // 注意：只有真正检测到 VPN 才返回 true；任何异常都按「未检测到」处理
    private static boolean vpn(Context ctx) {
        // 首选：遍历所有网络，任一带 TRANSPORT_VPN 即命中
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getAllNetworks is only called from API 23 on. Older devices rely on the
            // interface-name fallback below.
            if (cm != null && Build.VERSION.SDK_INT >= 23) {
                Network[] nets = cm.getAllNetworks();
                for (int i = 0; nets != null && i < nets.length; i++) {
                    NetworkCapabilities caps = cm.getNetworkCapabilities(nets[i]);
                    // Any one network carrying VPN transport counts, not just the active one.
                    if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) return true;
                }
            }
        } catch (Throwable e) {}
        // 兜底：枚举接口名含 tun/tap/ppp/vpn
        try {
            Enumeration<NetworkInterface> ifs = NetworkInterface.getNetworkInterfaces();
            while (ifs != null && ifs.hasMoreElements()) {
                NetworkInterface ni = ifs.nextElement();
                if (ni == null) continue;
                String name = ni.getName() != null ? ni.getName().toLowerCase() : "";
                // Matched on the lowercased name; for example, tun0 or ppp0 hits by prefix, and
                // any name containing vpn hits anywhere.
                if (name.startsWith("tun") || name.startsWith("tap") || name.startsWith("ppp") || name.contains("vpn")) return true;
            }
        } catch (Throwable e) {}
        return false;
    }

    // ===================== 代理（读系统属性与系统设置） =====================
    // 注意：只有真正检测到代理才返回 true；任何异常都按「未检测到」处理
    private static boolean proxy(Context ctx) {
        // 方式1：系统属性 http.proxyHost/Port
        try {
            String ph = System.getProperty("http.proxyHost");
            String pp = System.getProperty("http.proxyPort");
            // Host and port must both be non-empty; a host without a port does not count.
            if (ph != null && ph.length() > 0 && pp != null && pp.length() > 0) return true;
        } catch (Throwable e) {}
        // 方式2：Global 设置 http_proxy（过滤 :0/null）
        try {
            String hosts = Settings.Global.getString(ctx.getContentResolver(), "http_proxy");
            // "null" and ":0" are treated as no proxy, so only a real host:port string hits.
            if (hosts != null && hosts.length() > 0 && !"null".equalsIgnoreCase(hosts) && !":0".equals(hosts)) return true;
        } catch (Throwable e) {}
        // 方式3：Global 设置 global_http_proxy_host（非空即命中）
        try {
            String gph = Settings.Global.getString(ctx.getContentResolver(), "global_http_proxy_host");
            // Any non-empty host hits; the port setting is not consulted.
            if (gph != null && gph.length() > 0) return true;
        } catch (Throwable e) {}
        return false;
    }

    // ===================== 模拟器 =====================
    // 注意：只有真正判定为模拟器才返回 true；任何异常都按「未检测到」处理
    private static boolean emulator() {
        // 方式1：特征 Build 参数
        try {
            // Null Build fields become "", so the contains tests below never throw.
            String fp = (Build.FINGERPRINT == null) ? "" : Build.FINGERPRINT.toLowerCase();
            String md = (Build.MODEL == null) ? "" : Build.MODEL.toLowerCase();
            String hw = (Build.HARDWARE == null) ? "" : Build.HARDWARE.toLowerCase();
            String pd = (Build.PRODUCT == null) ? "" : Build.PRODUCT.toLowerCase();
            // A single matching substring in any one field is enough; for example, hardware ranchu
            // or a fingerprint starting with generic returns true.
            if (fp.startsWith("generic") || fp.contains("vbox") || fp.contains("emulator")
                || md.contains("google_sdk") || md.contains("emulator") || md.contains("android sdk built for")
                || md.contains("droid4x") || md.contains("genymotion") || md.contains("nox")
                || hw.contains("goldfish") || hw.contains("ranchu") || hw.contains("vbox") || (hw.contains("intel") && hw.contains("virtual"))
                || pd.contains("sdk") || pd.contains("vbox") || pd.contains("emulator") || pd.contains("genymotion")) return true;
        } catch (Throwable e) {}
        // 方式2：QEMU 虚拟设备文件
        try {
            String[] qemuDevs = {"/dev/socket/qemud", "/dev/qemu_pipe", "/system/bin/qemu-props", "/system/lib/libc_malloc_debug_qemu.so"};
            for (int i = 0; i < qemuDevs.length; i++) {
                // The mere existence of any one emulator-specific device or library file counts as
                // a hit.
                if (new File(qemuDevs[i]).exists()) return true;
            }
        } catch (Throwable e) {}
        // 方式3：/proc/cpuinfo 含 goldfish/ranchu（最多读 400 行）
        try {
            BufferedReader br = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String ln; int n = 0;
            // readLine runs before the counter test, so at most 400 lines are examined.
            while ((ln = br.readLine()) != null && n++ < 400) {
                String t = ln.toLowerCase();
                if (t.contains("goldfish") || t.contains("ranchu")) { br.close(); return true; }
            }
            br.close();
        } catch (Throwable e) {}
        return false;
    }

    // ===================== Root =====================
    // 注意：已全包 try/catch；找到 su/Superuser/busybox/magisk 等特征文件或 which su 有输出时返回 true
    private static boolean rooted() {
        try {
            String[] paths = {
                "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su",
                "/data/local/bin/su", "/system/sd/xbin/su", "/data/local/su", "/su/bin/su", "/system/xbin/daemonsu",
                "/system/xbin/busybox", "/data/adb/magisk"
            };
            // The mere existence of any one listed path counts. Permission errors on exists()
            // simply read as absent.
            for (int i = 0; i < paths.length; i++) { if (new File(paths[i]).exists()) return true; }
        } catch (Throwable e) {}
        try {   // which su（输出为空视为未检测到）
            // A failure to run which, and empty output, both mean not rooted. Any first output
            // line counts as found.
            Process p = Runtime.getRuntime().exec(new String[]{"which", "su"});
            BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String s = br.readLine();
            br.close();
            if (s != null && s.length() > 0) return true;
        } catch (Throwable e) {}
        return false;
    }

    // ===================== Hook 框架（类加载 + maps 特征 + frida 端口） =====================
    // 注意：任何一项检测出异常都按「未检测到」处理
    private static boolean hooked() {
        // (1) Xposed 框架：类存在即命中
        try { Class.forName("de.robv.android.xposed.XposedBridge"); return true; } catch (Throwable e) {}
        // Class.forName succeeds only if the class is visible to this class loader.
        // ClassNotFoundException is caught and the check moves on.
        try { Class.forName("de.robv.android.xposed.XC_MethodHook"); return true; } catch (Throwable e) {}
        // (2) /proc/self/maps 中的 hook 框架痕迹（最多扫 30000 行）
        try {
            BufferedReader br = new BufferedReader(new FileReader("/proc/self/maps"));
            String ln; int lineCount = 0;
            // The line cap bounds the time spent scanning the process memory map. Each line is
            // lowercased before the substring tests.
            while ((ln = br.readLine()) != null && lineCount++ < 30000) {
                String t = ln.toLowerCase();
                if (t.contains("frida") || t.contains("substrate") || t.contains("xposed")
                || t.contains("epic.hook") || t.contains("sandhook") || t.contains("yahu")) { br.close(); return true; }
            }
            br.close();
        } catch (Throwable e) {}
        // (3) frida 默认监听端口 27042（连接成功按命中，连接失败不算）
        try {
            // loop runs on the main thread, where Android refuses network calls, so the connect runs
            // on its own thread; the round waits for it, up to the 300 ms timeout. Only a
            // successful connect counts.
            final boolean[] hit = {false};
            Thread t = new Thread(new Runnable() { public void run() { try {
                Socket s = new Socket();
                s.connect(new InetSocketAddress("127.0.0.1", 27042), 300);
                s.close();
                hit[0] = true;
            } catch (Throwable e) {} }});
            t.start();
            t.join();
            if (hit[0]) return true;
        } catch (Throwable e) {}
        return false;
    }

    // ===================== 调试器/调试版 =====================
    private static boolean debugged(Activity act) {
        try { if (Debug.isDebuggerConnected()) return true; } catch (Throwable e) {}
        // FLAG_DEBUGGABLE is set in the installed ApplicationInfo for debuggable builds, so this
        // hits even with no debugger attached.
        try { if ((act.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0) return true; } catch (Throwable e) {}
        return false;
    }
}
