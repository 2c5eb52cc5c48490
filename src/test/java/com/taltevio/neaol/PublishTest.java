/*
 * Tests publishing resources from the home screen's centre button: the installed-app list, the
 * fabu form and the my-resources screen, against the stub server that Stub starts once for the
 * class. The fabu form has two pages held in the static fabu.a1 (basics) and fabu.a2 (details).
 * Uploads are triggered by answering the screen's picker with pick, and each is awaited through
 * the field it fills. The server's apps list is then checked for what was stored. After each test,
 * fabuLoopsEnd waits for fabu's background threads, because they clear main.pubmode.
 */
package com.taltevio.neaol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import server.Json;
import server.StubServer;

/** Publishing resources: the centre button's dialog, fabu, my resources. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    /**
     * An image served by the stub server's files, used for icons and screenshots.
     */
    static final File PNG = new File("stubs/server/files/cdn.example/splash/ad.png").getAbsoluteFile();

    @BeforeClass
    public static void up() throws Exception { Stub.start(); }

    @AfterClass
    public static void down() { Stub.stop(); }

    /** Each fabu re-runs applyPubMode from a thread for ~8 s, and it clears main.pubmode: let it end before the next test sets the mode. */
    @After
    public void after() throws InterruptedException { fabuLoopsEnd(); }

    /**
     * Joins each live thread whose class is nested in fabu (its name begins with "fabu$"), waiting
     * up to 10 s for each; a plain Thread running a fabu Runnable does not match.
     */
    static void fabuLoopsEnd() throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getClass().getName().startsWith(fabu.class.getName() + "$")) t.join(10000);
    }

    @Test
    public void anInstalledAppIsPublishedWithItsApkScreenshotsAndVideoAndWaitsForAudit() throws Exception {
        // Both apps share these bytes; after publishing they are compared byte for byte with what
        // the server stored.
        byte[] apk = "PK\3\4 notes apk".getBytes(StandardCharsets.UTF_8);
        // Two apps are installed so the search filter has one to leave out.
        install("com.example.notes", "随手记", file("notes.apk", apk));
        install("com.example.clock", "闹钟", file("clock.apk", apk));
        Stub.savedLogin("pub1", "secret1", true);
        // kp2 in the dialog opens the installed-app list.
        yylb apps = (yylb) publishDialog(R.id.kp2);
        ((EditText) apps.findViewById(R.id.bjk1)).setText("随手");
        RecyclerView list = apps.findViewById(R.id.v7lb1);
        // The filter "随手" matches only the notes app, so one item is both in the adapter and laid
        // out.
        assertTrue(Stub.idleUntil(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1, 10000));
        assertEquals("com.example.notes", ((TextView) list.getChildAt(0).findViewById(R.id.wb3)).getText().toString());
        list.getChildAt(0).performClick();
        // Tapping the row starts fabu; its name field is filled from the app's label.
        fabu f = (fabu) Stub.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("随手记", ((EditText) f.findViewById(R.id.wb2)).getText().toString());
        // The APK is uploaded as soon as the form opens.
        assertTrue(Stub.idleUntil(() -> "APK 上传成功".equals(ShadowToast.getTextOfLatestToast()), 15000));

        View basics = (View) fabu.a1, details = (View) fabu.a2;
        RecyclerView categories = basics.findViewById(R.id.v7lb1);
        assertTrue(Stub.idleUntil(() -> categories.getChildCount() > 0, 10000));
        // The first category's name is kept so the stored sortname can be checked against it.
        String category = ((TextView) categories.getChildAt(0).findViewById(R.id.wb1)).getText().toString();
        categories.getChildAt(0).performClick();
        ((EditText) basics.findViewById(R.id.bjk1)).setText("记账 工具");
        // xdbj2 opens a picker whose upload fills apphenfu.
        f.findViewById(R.id.xdbj2).performClick();
        pick(f, PNG);
        assertTrue(Stub.idleUntil(() -> f.apphenfu != null, 10000));
        // xdbj1 picks screenshots; the first upload fills tp1.
        details.findViewById(R.id.xdbj1).performClick();
        pick(f, PNG);
        assertTrue(Stub.idleUntil(() -> !"".equals(f.tp1), 10000));
        // xxbj16 picks a video, whose upload fills ApkPicker.videoUrl.
        details.findViewById(R.id.xxbj16).performClick();
        pick(f, file("clip.mp4", "mp4 clip".getBytes(StandardCharsets.UTF_8)));
        assertTrue(Stub.idleUntil(() -> !ApkPicker.videoUrl.isEmpty(), 10000));
        ((EditText) details.findViewById(R.id.bjk1)).setText("每天记一笔");
        ((EditText) details.findViewById(R.id.bjk3)).setText("简单的\"记账\"本\\");
        // wb1 publishes the form.
        f.findViewById(R.id.wb1).performClick();

        assertTrue(Stub.idleUntil(() -> "发布成功，等待审核".equals(ShadowToast.getTextOfLatestToast()) && f.isFinishing(), 15000));
        Map<String, Object> app = resourceOf("pub1");
        // Status 0 means waiting for audit.
        assertEquals(0, app.get("status"));
        assertEquals("com.example.notes", app.get("apppage"));
        assertEquals(category, app.get("sortname"));
        // The space-separated tags "记账 工具" are stored as 2 tags.
        assertEquals(2, ((java.util.List<?>) app.get("apptag")).size());
        assertArrayEquals(apk, Stub.server.served.get(StubServer.API_HOST + "/" + app.get("appfile")).body);
        Map<?, ?> msg = (Map<?, ?>) Json.parse((String) app.get("appmsg"));
        // The quote and backslash in the introduction survive the JSON in appmsg unchanged.
        assertEquals("简单的\"记账\"本\\", msg.get("Introductions"));
        assertTrue(((String) msg.get("video")).startsWith(StubServer.API + "uploads/video/"));
        // Each of the three image fields points at an uploaded image.
        for (String k : new String[] {"appicon", "apphenfu", "appsce"}) assertTrue(k, ((String) app.get(k)).startsWith(StubServer.API + "uploads/img/"));
    }

    @Test
    public void anInstalledAppWhoseApkCannotBeReadIsNotPublished() throws Exception {
        // The APK path does not exist, so reading the package fails.
        install("com.example.gone", "丢失的应用", new File("/nonexistent/base.apk"));
        Stub.savedLogin("pub2", "secret2", true);
        yylb apps = (yylb) publishDialog(R.id.kp2);
        ((EditText) apps.findViewById(R.id.bjk1)).setText("丢失");
        RecyclerView list = apps.findViewById(R.id.v7lb1);
        assertTrue(Stub.idleUntil(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1, 10000));
        list.getChildAt(0).performClick();
        fabu f = (fabu) Stub.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // When the APK cannot be read, the form asks for a manual pick instead of uploading.
        assertTrue(Stub.idleUntil(() -> "未找到已安装的APK，请手动选择".equals(ShadowToast.getTextOfLatestToast()), 10000));
        f.findViewById(R.id.wb1).performClick();
        // Publishing is refused while no package is ready.
        assertTrue(Stub.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("安装包未就绪"), 10000));
    }

    @Test
    public void aResourceIsPublishedByItsDownloadLink() throws Exception {
        // Pay card kp_pay0 is used with an empty price.
        Map<String, Object> app = published("pub3", "网盘工具", "网盘", R.id.kp_pay0, "");
        // A resource published by link stores that link and no file.
        assertEquals("https://pan.example/s/网盘工具", app.get("appdownurl"));
        assertEquals("", app.get("appfile"));
        assertEquals(0, app.get("hasfile"));
    }

    @Test
    public void publishingRefusesEachMissingPartInTurnAndAnEmptyName() throws Exception {
        // kp4 opens fabu directly, with no installed app chosen.
        Stub.savedLogin("pub4", "secret4", true);
        fabu f = (fabu) publishDialog(R.id.kp4);
        View basics = (View) fabu.a1, details = (View) fabu.a2;
        // The checks run in a fixed order: package or link, introduction, resource introduction,
        // tags, screenshots, name; each missing part is filled in turn to reach the next.
        publishExpecting(f, "安装包未就绪：请等“APK上传成功”提示后再发布；若上传失败，请返回重新选择应用");
        ((EditText) details.findViewById(R.id.bjk2)).setText("https://pan.example/s/x");
        publishExpecting(f, "请输入介绍");
        ((EditText) details.findViewById(R.id.bjk1)).setText("介绍");
        publishExpecting(f, "请输入资源介绍");
        ((EditText) details.findViewById(R.id.bjk3)).setText("资源介绍");
        publishExpecting(f, "标签不能为空");
        ((EditText) basics.findViewById(R.id.bjk1)).setText("标签");
        publishExpecting(f, "截图不能为空");
        details.findViewById(R.id.xdbj1).performClick();
        pick(f, PNG);
        assertTrue(Stub.idleUntil(() -> !"".equals(f.tp1), 10000));
        publishExpecting(f, "请输入资源名称");
        // Every refusal keeps the form open and stores nothing on the server.
        assertFalse(f.isFinishing());
        assertTrue(Stub.server.apps.stream().noneMatch(a -> "pub4".equals(a.get("owner"))));
    }

    @Test
    public void theScreenshotsLeaveOutOneWhoseUploadFails() throws Exception {
        Stub.savedLogin("pub6", "secret6", true);
        fabu f = (fabu) publishDialog(R.id.kp4);
        ((View) fabu.a2).findViewById(R.id.xdbj1).performClick();
        // Three items are picked together; the middle file does not exist, so its upload fails.
        ClipData three = ClipData.newRawUri("", Uri.fromFile(PNG));
        three.addItem(new ClipData.Item(Uri.fromFile(new File("/nonexistent/shot.png"))));
        three.addItem(new ClipData.Item(Uri.fromFile(PNG)));
        Intent picked = new Intent();
        picked.setClipData(three);
        // A multi-select picker returns its files as ClipData, not through setData.
        shadowOf(f).receiveResult(shadowOf(f).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        assertTrue(Stub.idleUntil(() -> f.tp3 != null, 10000));
        // Uploads 1 and 3 succeed, so appsce is "tp1,tp3" joined with a comma, and the failed one
        // is left out.
        assertEquals(f.tp1 + "," + f.tp3, f.appsce);
    }

    @Test
    public void myResourcesShowEachStatusAndDeleteOnTheSecondTap() throws Exception {
        Stub.savedLogin("pub5", "secret5", true);
        String[] names = {"待审核的", "已通过的", "被拒绝的"};
        // Statuses 0, 1 and 2 give one pending, one approved and one rejected resource for this
        // user.
        for (int status = 0; status < 3; status++)
            Stub.server.apps.add(Json.map("id", Stub.server.newId(), "appname", names[status], "appicon", "", "status", status, "owner", "pub5"));
        // A resource owned by someone else, which must not be listed.
        Stub.server.apps.add(Json.map("id", Stub.server.newId(), "appname", "别人的", "appicon", "", "status", 1, "owner", "admin"));
        index home = Stub.startUntil(index.class, 30000);
        // The community pager's 消息 page (guangchang) holds the row whichever tab shows.
        ((View) home.gc).findViewById(R.id.xxbj_myres).performClick();
        myres mine = (myres) Stub.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        RecyclerView list = mine.findViewById(R.id.v7lb1);
        // Three rows: only the signed-in user's resources are shown.
        assertTrue(Stub.idleUntil(() -> list.getChildCount() == 3, 10000));
        String[] shown = {"审核中", "已发布", "已拒绝"};
        int[] colours = {Color.parseColor("#FF9800"), Color.parseColor("#38D270"), Color.parseColor("#D64545")};
        View pending = null;
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            // Row order is not assumed; each row is matched to its status by its name.
            int n = java.util.Arrays.asList(names).indexOf(((TextView) row.findViewById(R.id.wb1)).getText().toString());
            TextView status = row.findViewById(R.id.wb2);
            assertEquals(shown[n], status.getText().toString());
            // Status 0 is shown orange, 1 green and 2 red.
            assertEquals(colours[n], status.getCurrentTextColor());
            if (n == 0) pending = row;
        }
        assertNotNull(pending);
        pending.findViewById(R.id.wb3).performClick();
        // The first tap on delete only asks for confirmation.
        assertEquals("再点一次确认删除", ShadowToast.getTextOfLatestToast());
        pending.findViewById(R.id.wb3).performClick();
        assertTrue(Stub.idleUntil(() -> "已删除".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The second tap removes the resource from the server.
        assertTrue(Stub.server.apps.stream().noneMatch(a -> names[0].equals(a.get("appname"))));
    }

    /**
     * Signed in as user, publishes a resource by its download link in the app, with those tags and pay card (R.id.kp_pay0..2, the
     * price for kp_pay1; 0 leaves the cards untouched); it waits for the audit, and is then approved.
     */
    static Map<String, Object> published(String user, String name, String tags, int pay, String price) throws Exception {
        Stub.savedLogin(user, "secret1", true);
        fabu f = (fabu) publishDialog(R.id.kp4);
        View basics = (View) fabu.a1, details = (View) fabu.a2;
        ((EditText) f.findViewById(R.id.wb2)).setText(name);
        ((EditText) basics.findViewById(R.id.bjk1)).setText(tags);
        // pay 0 taps no card; the price is typed in either way.
        if (pay != 0) basics.findViewById(pay).performClick();
        ((EditText) basics.findViewById(R.id.bjk_pay)).setText(price);
        ((EditText) details.findViewById(R.id.bjk1)).setText("介绍");
        ((EditText) details.findViewById(R.id.bjk3)).setText("简介");
        EditText link = details.findViewById(R.id.bjk2);
        // The link field accepts input only once it is enabled, so the test waits for that.
        assertTrue(Stub.idleUntil(() -> link.isEnabled(), 3000));
        link.setText("https://pan.example/s/" + name);
        details.findViewById(R.id.xdbj1).performClick();
        pick(f, PNG);
        assertTrue(Stub.idleUntil(() -> !"".equals(f.tp1), 10000));
        f.findViewById(R.id.wb1).performClick();
        assertTrue(Stub.idleUntil(() -> "发布成功，等待审核".equals(ShadowToast.getTextOfLatestToast()) && f.isFinishing(), 15000));
        // The form's threads are allowed to finish before the next test sets the publish mode.
        fabuLoopsEnd();
        Map<String, Object> app = Stub.server.apps.stream().filter(a -> name.equals(a.get("appname"))).findFirst().orElseThrow();
        // put returns the old status, so this both checks that the resource was pending (0) and
        // approves it (1).
        assertEquals(0, app.put("status", 1));
        return app;
    }

    /** An app installed on the phone, its base APK at apk. */
    private static void install(String pkg, String label, File apk) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.versionName = "2.1";
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        p.applicationInfo.nonLocalizedLabel = label;
        // Both source paths point at apk, where the app looks for the installed package file.
        p.applicationInfo.sourceDir = p.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
    }

    private static File file(String name, byte[] bytes) throws Exception {
        // Writes into the cache dir and replaces any earlier file with the same name.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) { out.write(bytes); }
        return f;
    }

    /** From the start to home, the centre button, one of the dialog's two choices: the screen it opens. */
    private static Activity publishDialog(int choice) throws Exception {
        index home = Stub.startUntil(index.class, 30000);
        // kp2 on home is the centre button; it shows the dialog held in index.pubv.
        home.findViewById(R.id.kp2).performClick();
        View dialog = (View) index.pubv;
        assertTrue(dialog.isShown());
        dialog.findViewById(choice).performClick();
        // The chosen button starts a screen, which is then created from the recorded intent.
        return Stub.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Answers the picker the screen opened (Android's, behind EasyPhotos) with that file. */
    static void pick(Activity a, File f) {
        // Takes the oldest unanswered request for a result; it throws if the screen started none.
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        // Answers with RESULT_OK and the file's uri as data.
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    private static void publishExpecting(fabu f, String toast) throws InterruptedException {
        f.findViewById(R.id.wb1).performClick();
        assertTrue(toast, Stub.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Clearing the toasts stops the next wait from matching this one.
        ShadowToast.reset();
    }

    private static Map<String, Object> resourceOf(String owner) {
        // Throws if the owner has published nothing.
        return Stub.server.apps.stream().filter(a -> owner.equals(a.get("owner"))).findFirst().orElseThrow();
    }
}
