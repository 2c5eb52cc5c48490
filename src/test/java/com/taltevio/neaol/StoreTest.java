/*
 * Exercises the home screen index once startUntil has reached it with a saved login whose guide is
 * marked seen. Its pages and dialogs are read through static view fields of index such as permv,
 * gxv, ntv, gc, wo, selectedqj, bbs1 and home. Each test first seeds the stub server with
 * Stub.app, a notification or an edited map. It then taps views and follows the intents the app
 * starts, through Stub.started and Stub.open. The server is shared by every test in the class, so
 * each test logs in under its own user name, and the update test restores the fields it changes in
 * a finally block.
 */
package com.taltevio.neaol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

/** The home screen `index` after login: its start-up dialogs and badges, the home and category pages, search and download history. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    @BeforeClass
    public static void up() throws Exception { Stub.start(); }

    @AfterClass
    public static void down() { Stub.stop(); }

    /**
     * Saves a login with password secret1 and the guide marked seen, then waits up to 30 s for the
     * home screen. The assert fails at once, so later steps never meet a null screen. Because
     * savedLogin only adds accounts it cannot find, reusing a name reuses that account.
     */
    static index home(String user) throws Exception {
        Stub.savedLogin(user, "secret1", true);
        index a = Stub.startUntil(index.class, 30000);
        assertNotNull(a);
        return a;
    }

    @Test
    public void theFirstStartAsksForStorageAndOkRequestsIt() throws Exception {
        index a = home("a4");
        View perm = (View) index.permv;
        // permv is the storage permission dialog; idleUntil gives it up to 5 s to be shown.
        assertTrue(Stub.idleUntil(perm::isShown, 5000));
        perm.findViewById(R.id.wb_o).performClick();
        // Robolectric's shadow records the permissions the activity last asked for. The first one
        // must be external storage write, and the dialog must be hidden after OK.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(perm.isShown());
    }

    @Test
    public void anUpdateIsDownloadedAndInstalledThroughTheFileProvider() throws Exception {
        // androidx's FileProvider caches each authority's roots statically; an earlier test class's (under its own temp dir) would refuse this test's file.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        index a = home("a5");
        View gx = (View) index.gxv;
        // find waits up to 15 s because the version check comes over the network before the dialog
        // shows the newer version text.
        assertNotNull(Stub.find(gx, "最新版本 1.3", 15000));
        gx.findViewById(R.id.wb3).performClick();
        Intent install;
        // Other intents the app starts first are passed over until the install action appears. If
        // started times out it returns null, and the getAction call then fails the test.
        do install = Stub.started(20000); while (!Intent.ACTION_INSTALL_PACKAGE.equals(install.getAction()));
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.taltevio.neaol.updater", install.getData().getAuthority());
        File apk = new File(a.getExternalFilesDir(null), "极限空间/nx_update.apk");
        // Only the file name of the content URI path is compared, since the provider maps the file
        // through its own root names.
        assertTrue(install.getData().getPath().endsWith(apk.getName()));
        // The downloaded file must be exactly as long as the APK that the stub server serves from
        // its files directory.
        assertEquals(new File("stubs/server/files/cdn.example/update/neaol-1.3.apk").length(), apk.length());
    }

    @Test
    public void aFailedUpdateDownloadSaysSoAndTheCurrentVersionGetsNoDialog() throws Exception {
        Map<String, Object> update = Stub.server.map("update");
        // Map.put returns the old link, kept so the finally block can put it back; the new link is
        // one the test expects to fail.
        Object link = update.put("download", "https://cdn.example/update/missing.apk");
        try {
            home("a5b");
            View gx = (View) index.gxv;
            assertTrue(Stub.idleUntil(gx::isShown, 15000));
            gx.findViewById(R.id.wb3).performClick();
            assertTrue(Stub.toasted("下载失败，请检查网络后重试"));
            // With versioncode lowered, the fresh login a5c is expected to bring no update dialog.
            update.put("versioncode", "1.2");
            home("a5c");
            // A supplier that never holds makes idleUntil just run the looper for 2 s, giving the
            // update check time to answer before the negative assert.
            Stub.idleUntil(() -> false, 2000);
            assertFalse(((View) index.gxv).isShown());
        } finally {
            update.put("download", link);
            // Puts back the values the update test expects, whatever order JUnit runs the tests
            // in.
            update.put("versioncode", "1.3");
        }
    }

    @Test
    public void theNoticeShowsOnceWithItsTitleSpreadOverLetters() throws Exception {
        home("a6");
        View n = (View) index.ntv;
        assertNotNull(Stub.find(n, "欢迎来到社区，分享资源前请阅读社区规范。", 15000));
        // Single characters of the notice title sit in separate TextViews, found from the root
        // view because they lie outside ntv.
        assertEquals("社", ((TextView) n.getRootView().findViewById(R.id.tk_d1)).getText().toString());
        assertEquals("告", ((TextView) n.getRootView().findViewById(R.id.tk_d4)).getText().toString());
        Stub.tap(n, "我知道了");
        assertFalse(n.isShown());
        // Starting again with the same saved login must not show the notice a second time; ntv is
        // static, so the returned screen itself is not needed.
        Stub.startUntil(index.class, 30000);
        Stub.idleUntil(() -> false, 2000);
        assertFalse(((View) index.ntv).isShown());
    }

    @Test
    public void anAuditorSeesThePendingAndUnreadCounts() throws Exception {
        // Status 0 leaves the new app pending, which the admin's audit badge counts; the
        // notification adds one unread item.
        Stub.app("a10", "待审核应用", 1).put("status", 0);
        Stub.server.notify("admin", "comment_res", "有人评价了你的资源", 1);
        Stub.savedLogin("admin", "admin123", true);
        // Declarators run left to right, so wo is read from index only after startUntil has
        // returned the home screen.
        View gc = (View) Stub.startUntil(index.class, 30000).gc, wo = (View) index.wo;
        assertTrue(Stub.idleUntil(() -> ((TextView) gc.findViewById(R.id.wb_gc_notify)).getText().toString().equals("1"), 15000));
        assertEquals(View.VISIBLE, gc.findViewById(R.id.kp_gc_notify).getVisibility());
        assertEquals(View.VISIBLE, gc.findViewById(R.id.xxbj_gc_audit).getVisibility());
        assertEquals("1", ((TextView) wo.findViewById(R.id.wb_auditnum)).getText().toString());
        assertEquals(View.VISIBLE, wo.findViewById(R.id.kp_auditnum).getVisibility());
    }

    @Test
    public void theFeaturedCardShowsTheMostDownloadedAppAndOpensIt() throws Exception {
        Map<String, Object> top = Stub.app("c1", "极速浏览器", 2);
        // Stub.app starts every app at 0 downloads, so 1000 makes this one the most downloaded.
        top.put("appdownnum", 1000);
        home("c1");
        View card = ((View) index.selectedqj).findViewById(R.id.xdbj8);
        assertTrue(Stub.idleUntil(() -> "极速浏览器".equals(((TextView) card.findViewById(R.id.wb4)).getText().toString()), 15000));
        assertEquals("1000人下载", ((TextView) card.findViewById(R.id.wb8)).getText().toString());
        card.performClick();
        Stub.started(yyxq.class);
        // The detail screen's app is checked through the static index.appid; String.valueOf on
        // both sides keeps the check independent of their types.
        assertEquals(String.valueOf(top.get("id")), String.valueOf(index.appid));
    }

    @Test
    public void theNewTabListsTheNewestAppAndOpensIt() throws Exception {
        Map<String, Object> app = Stub.app("c2", "抢鲜小游戏", 1);
        home("c2");
        Stub.tap(index.xg7s, "抢鲜体验");
        // After the tab tap, the new app is looked for in the second of the home_ymgl pages.
        Stub.tap(index.home_ymgl[1], "抢鲜小游戏");
        Stub.started(yyxq.class);
        assertEquals(String.valueOf(app.get("id")), String.valueOf(index.appid));
    }

    @Test
    public void searchListsMatchesKeepsTheQueryAndClearsHistory() throws Exception {
        Stub.app("c3", "科学计算器", 3);
        home("c3");
        index.home.findViewById(R.id.xxbj2).performClick();
        // Robolectric only records started activities, so Stub.open builds the search screen from
        // the intent.
        sousuo s = (sousuo) Stub.open(Stub.started(sousuo.class));
        ((EditText) s.findViewById(R.id.bjk1)).setText("计算");
        s.findViewById(R.id.wb2).performClick();
        assertNotNull(Stub.find(s.findViewById(R.id.v7lb2), "科学计算器", 15000));
        ((EditText) s.findViewById(R.id.bjk1)).setText("没有这个应用");
        s.findViewById(R.id.wb2).performClick();
        assertTrue(Stub.idleUntil(() -> s.findViewById(R.id.wb_empty).isShown(), 15000));

        index.home.findViewById(R.id.xxbj2).performClick();
        sousuo again = (sousuo) Stub.open(Stub.started(sousuo.class));
        // The second search screen must list the earlier query in its history list v7lb1.
        assertNotNull(Stub.find(again.findViewById(R.id.v7lb1), "计算", 15000));
        again.findViewById(R.id.tx2).performClick();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Clearing the history is checked twice: by the toast, and by the history file under the
        // app's files directory no longer existing.
        assertFalse(new File(again.getFilesDir(), "空间/搜索").exists());
    }

    @Test
    public void theCategoryTabShowsSectionsTheirAppsAndTheAd() throws Exception {
        Map<String, Object> app = Stub.app("c4", "影音播放器", 4);
        index a = home("c4");
        a.findViewById(R.id.xxbj3).performClick();
        View page = (View) index.bbs1;
        RecyclerView grid = page.findViewById(R.id.v7lb1);
        // The check allows a null adapter while the page loads, and passes once the grid holds
        // five section entries.
        assertTrue(Stub.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 5, 15000));
        // main.browser is the static link that the banner sets to the ad page address; kp1 then
        // opens the browser screen.
        assertTrue(Stub.idleUntil(() -> "https://api.example/ad/store.html".equals(main.browser), 15000));
        page.findViewById(R.id.kp1).performClick();
        Stub.started(llq.class);

        Stub.tap(page.findViewById(R.id.v7lb7), "影音播放器");
        Stub.started(yyxq.class);
        assertEquals(String.valueOf(app.get("id")), String.valueOf(index.appid));

        // The first section tile of the grid opens the category list screen fllb.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.xxbj1).performClick();
        Stub.started(fllb.class);

        // Once the home screen is closed, its banner no longer turns (nor sets the browser's link).
        a.finish();
        main.browser = "";
        // Clearing the link, then idling 3.5 s, gives any banner still turning time to set it
        // again.
        Stub.idleUntil(() -> false, 3500);
        assertEquals("", main.browser);
    }

    @Test
    public void aShortcutTileListsItsCategoryAndAnEmptyOneSaysSo() throws Exception {
        Stub.app("c5", "效率软件", 2);
        index a = home("c5");
        a.findViewById(R.id.xxbj3).performClick();
        ((View) index.bbs1).findViewById(R.id.xxbj8).performClick();
        fllb list = (fllb) Stub.open(Stub.started(fllb.class));
        // index.flid is the static category id the list screen uses; tile xxbj8 is expected to
        // carry category 2, the one the app was added to.
        assertEquals("2", index.flid);
        Stub.tap(list.findViewById(R.id.v7lb1), "效率软件");
        Stub.started(yyxq.class);

        ((View) index.bbs1).findViewById(R.id.xxbj17).performClick();
        fllb empty = (fllb) Stub.open(Stub.started(fllb.class));
        // Tile xxbj17 is expected to open a category with no apps, so its list shows the empty
        // label.
        assertTrue(Stub.idleUntil(() -> empty.findViewById(R.id.wb_empty).isShown(), 15000));
        // Finishes the home screen, as the category test does, so its banner stops turning for
        // later tests.
        a.finish();
    }

    @Test
    public void joiningTheQqGroupWithoutQqAsksToInstallIt() throws Exception {
        home("c8");
        ((View) index.selectedqj).findViewById(R.id.kp16).performClick();
        // Robolectric's package manager has no QQ installed, so joining the group ends in the
        // install toast.
        assertEquals("请安装最新版QQ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDownloadHistoryListsTheUsersDownloads() throws Exception {
        Map<String, Object> app = Stub.app("c9", "下载过的应用", 3);
        // Download records are stored as the user name, a space and the app id; the history screen
        // lists the ones for user c9.
        Stub.server.store.downloads.add("c9 " + app.get("id"));
        home("c9");
        index.home.findViewById(R.id.tx1).performClick();
        dl d = (dl) Stub.open(Stub.started(dl.class));
        Stub.tap(d.findViewById(R.id.v7lb1), "下载过的应用");
        Stub.started(yyxq.class);
        assertEquals(String.valueOf(app.get("id")), String.valueOf(index.appid));
    }
}
