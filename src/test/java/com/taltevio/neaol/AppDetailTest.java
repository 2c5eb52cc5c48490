/*
 * Drives yyxq, the app detail page, against the stub server: detail logs a user in, raises the
 * app's download count above every earlier one so it becomes the home screen's featured card, taps
 * it and waits until the page shows the app's name. Each test then taps the page's views and
 * checks the toast, the started intent, the fields the page exposes and the stub server's stores
 * of favourites, downloads, reviews, reports and apps. The server is started once for the class,
 * stopped once inside a test and restarted in that test's finally block.
 */
package com.taltevio.neaol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.KeyEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import server.Json;
import server.StubServer;

/** An app's detail page `yyxq`, reached from the home screen's featured card, and what it opens. */
@RunWith(RobolectricTestRunner.class)
public class AppDetailTest {
    /**
     * Grows by 10 with each detail call and is never reset, so each app put through it outranks
     * all earlier ones; tests compare counts against it.
     */
    private static int top = 10000;

    @BeforeClass
    public static void up() throws Exception { Stub.start(); }

    @AfterClass
    public static void down() { Stub.stop(); }

    /** Logs in as user, makes the app the most downloaded one and taps the home screen's featured card. */
    private static yyxq detail(String user, Map<String, Object> app) throws Exception {
        // top += 10 raises the counter first and stores the new value, 10010 on the first call.
        app.put("appdownnum", top += 10);
        StoreTest.home(user);
        View card = (View) index.selectedqj;
        View featured = card.findViewById(R.id.xdbj8);
        // Waits until the featured card shows this app's name, not an earlier app's.
        assertTrue(Stub.idleUntil(() -> text(featured, R.id.wb4).equals(app.get("appname")), 15000));
        featured.performClick();
        yyxq d = (yyxq) Stub.open(Stub.started(15000));
        // Waits for wb1 to show the app's name before the page is handed back.
        assertTrue(Stub.idleUntil(() -> text(d, R.id.wb1).equals(app.get("appname")), 15000));
        return d;
    }

    private static String text(Object root, int id) {
        // root must be an Activity or a View; anything else fails the cast.
        return ((TextView) (root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id))).getText().toString();
    }

    @Test
    public void theDetailPageShowsTheAppItsScreenshotsAndRecommendations() throws Exception {
        Map<String, Object> app = Stub.app("d1dev", "像素画板", 3);
        app.put("appbb", "2.1");
        // A second app by the same developer, which should be the one row of the recommendations
        // list.
        Stub.app("d1dev", "像素相机", 3);
        yyxq d = detail("d1", app);
        assertEquals("2.1", text(d, R.id.wb6));
        assertEquals("d1dev", text(d, R.id.wb4));
        // The page shows the download count that detail stored.
        assertEquals(top + "人下载", text(d, R.id.wb9));
        assertEquals("像素画板简介", text(d.xiangq, R.id.wb3));
        assertEquals("像素画板的介绍", text(d.xiangq, R.id.wb5));
        RecyclerView more = ((View) d.gengduo).findViewById(R.id.v7lb1);
        // The recommendations fill in later, so their count is waited for; the screenshots are
        // already there.
        assertTrue(Stub.idleUntil(() -> more.getAdapter().getItemCount() == 1, 15000));
        RecyclerView shots = ((View) d.xiangq).findViewById(R.id.v7lb1);
        assertEquals(2, shots.getAdapter().getItemCount());
        assertTrue(Stub.idleUntil(() -> shots.findViewHolderForAdapterPosition(0) != null, 5000));
        // Tapping the first screenshot opens image with that picture's address in image.img.
        shots.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.kp1).performClick();
        Stub.started(image.class);
        assertEquals("https://cdn.example/store/shot.png", image.img);
    }

    @Test
    public void aTagChipListsTheAppsCarryingThatTag() throws Exception {
        Map<String, Object> app = PublishTest.published("c6pub", "标签应用", "像素 复古", R.id.kp_pay0, "");
        PublishTest.published("c6pub", "同标签应用", "复古", R.id.kp_pay0, "");
        yyxq d = detail("c6", app);
        // Both apps carry 复古 (the first lists it after a space), so the tag's list shows both.
        Stub.tap(d.findViewById(R.id.v7lb1), "复古");
        fl_sq sq = (fl_sq) Stub.open(Stub.started(fl_sq.class));
        assertNotNull(Stub.find((View) sq.fl_zx, "同标签应用", 15000));
        assertNotNull(Stub.find((View) sq.fl_zx, "标签应用", 15000));
    }

    @Test
    public void thePromoVideoPlaysMutedAndTheSoundToggles() throws Exception {
        Map<String, Object> app = Stub.app("d2dev", "视频应用", 1);
        // appmsg is a JSON string; with its video field set, the play button xdbj5 is shown.
        app.put("appmsg", "{\"introduce\":\"\",\"Introductions\":\"\",\"video\":\"https://cdn.example/media/promo.mp4\"}");
        yyxq d = detail("d2", app);
        assertTrue(d.findViewById(R.id.xdbj5).isShown());
        d.findViewById(R.id.xdbj5).performClick();
        assertEquals("https://cdn.example/media/promo.mp4", shadowOf((VideoView) d.findViewById(R.id.sp1)).getVideoPath());
        MediaPlayer mp = new MediaPlayer();
        // The prepared callback is fed a MediaPlayer made here, so its volume can be read: it
        // starts at 0.
        shadowOf((VideoView) d.findViewById(R.id.sp1)).getOnPreparedListener().onPrepared(mp);
        assertEquals(0f, shadowOf(mp).getLeftVolume(), 0f);
        // tx12 toggles the sound: the first tap shows syaa and sets volume 1, the second shows
        // syas.
        d.findViewById(R.id.tx12).performClick();
        assertEquals(R.mipmap.syaa, shadowOf(((ImageView) d.findViewById(R.id.tx12)).getDrawable()).getCreatedFromResId());
        assertEquals(1f, shadowOf(mp).getLeftVolume(), 0f);
        // a short loss of audio focus (a notification) mutes it; regaining focus brings the sound back
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) d.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals(0f, shadowOf(mp).getLeftVolume(), 0f);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(1f, shadowOf(mp).getLeftVolume(), 0f);
        d.findViewById(R.id.tx12).performClick();
        assertEquals(R.mipmap.syas, shadowOf(((ImageView) d.findViewById(R.id.tx12)).getDrawable()).getCreatedFromResId());
        // A volume key leaves the page open, while back finishes it.
        d.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(d.isFinishing());
        d.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(d.isFinishing());
    }

    @Test
    public void withoutTheServerTheDetailPageSaysSoAndDropsItsLoadingPanel() throws Exception {
        Map<String, Object> app = Stub.app("d10dev", "离线应用", 1);
        app.put("appdownnum", top += 10);
        StoreTest.home("d10");
        View featured = ((View) index.selectedqj).findViewById(R.id.xdbj8);
        assertTrue(Stub.idleUntil(() -> text(featured, R.id.wb4).equals(app.get("appname")), 15000));
        // The server goes down after the card has loaded, so only the detail page's own requests
        // fail; finally restarts it for the other tests.
        Stub.stop();
        try {
            featured.performClick();
            yyxq d = (yyxq) Stub.open(Stub.started(15000));
            assertTrue(Stub.idleUntil(() -> !d.findViewById(R.id.xdbj4).isShown(), 15000));
            assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
        } finally {
            Stub.start();
        }
    }

    @Test
    public void favouritingTogglesOnTheServer() throws Exception {
        Map<String, Object> app = Stub.app("d3dev", "收藏应用", 2);
        yyxq d = detail("d3", app);
        // The page's own favState reply comes first, else it may land after the tap's and show the old state.
        assertTrue(Stub.idleUntil(() -> Stub.server.log.stream().anyMatch(l -> l.contains("favState")), 10000));
        // A fixed extra second lets the favState reply be applied before the tap.
        Stub.idleUntil(() -> false, 1000);
        d.findViewById(R.id.xxbj21).performClick();
        assertTrue(Stub.toasted("收藏成功"));
        assertEquals("已收藏", text(d, R.id.wb14));
        // The server keeps a favourite as the user, 'res' and the app id.
        assertTrue(Stub.server.store.favs.contains("d3 res " + app.get("id")));
        d.findViewById(R.id.xxbj21).performClick();
        assertTrue(Stub.toasted("已取消收藏"));
        assertEquals("收藏", text(d, R.id.wb14));
    }

    @Test
    public void anUploadedApkIsDownloadedAndInstalled() throws Exception {
        Map<String, Object> app = Stub.app("d4dev", "安装包应用", 2);
        app.put("appfile", "uploads/apk/d4.apk");
        // The stub serves 300 bytes with the package MIME type for the app's file path.
        Stub.server.served.put("api.example/uploads/apk/d4.apk", new StubServer.Reply("application/vnd.android.package-archive", new byte[300]));
        yyxq d = detail("d4", app);
        d.findViewById(R.id.xxbj19).performClick();
        Intent install;
        // Other started intents are passed over until the install intent comes.
        do install = Stub.started(20000); while (!Intent.ACTION_INSTALL_PACKAGE.equals(install.getAction()));
        assertEquals("com.taltevio.neaol.updater", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("jxk_" + app.get("id") + ".apk"));
        // The install intent points through the updater's content authority to jxk_<id>.apk, saved
        // in full under 极限空间 in the external files directory, and the server counts one download.
        assertEquals(300, new File(d.getExternalFilesDir(null), "极限空间/jxk_" + app.get("id") + ".apk").length());
        assertEquals(top + 1L, app.get("appdownnum"));
        assertEquals("d4 " + app.get("id"), Stub.server.store.downloads.get(0));
    }

    @Test
    public void aPaidAppNeedsCoinsOnceAndAVipOnlyOneAVip() throws Exception {
        Map<String, Object> paid = PublishTest.published("d4pub", "付费应用", "付费", R.id.kp_pay1, "25");
        Map<String, Object> vipOnly = PublishTest.published("d4pub", "会员应用", "会员", R.id.kp_pay2, "");
        // Pay mode 0 passes no radio button and no price, and the server stores pay_mode as "0".
        assertEquals("0", PublishTest.published("d4pub", "免费应用", "免费", 0, "").get("pay_mode"));
        yyxq d = detail("d4b", paid);
        // 10 coins are fewer than the 25 the app costs, so the download is refused.
        Stub.user("d4b").money = 10;
        assertEquals("25 游贝下载", text(d, R.id.wb13));
        d.findViewById(R.id.xxbj19).performClick();
        assertTrue(Stub.toasted("游贝不足，需要 25 游贝"));
        Stub.user("d4b").money = 30;
        for (int i = 0; i < 2; i++) {
            d.findViewById(R.id.xxbj19).performClick();
            Stub.started(llq.class);
        }
        // Two downloads with 30 coins leave 5: the price is charged only the first time.
        assertEquals(5, Stub.user("d4b").money);
        d = detail("d4b", vipOnly);
        assertEquals("会员下载", text(d, R.id.wb13));
        d.findViewById(R.id.xxbj19).performClick();
        assertTrue(Stub.toasted("会员专享资源，请先开通会员"));
    }

    @Test
    public void anOutsideDownloadLinkOpensInTheBrowser() throws Exception {
        Map<String, Object> outside = Stub.app("d4dev", "外链应用", 2);
        outside.put("appdownurl", "https://cdn.example/ext/app.apk");
        yyxq d = detail("d4c", outside);
        d.findViewById(R.id.xxbj19).performClick();
        Stub.started(llq.class);
        // An outside link is opened in llq, with main.browser set to it.
        assertEquals("https://cdn.example/ext/app.apk", main.browser);
        assertEquals("已用浏览器打开下载地址", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theReviewTabShowsTheStarBarsRowsAndRules() throws Exception {
        Map<String, Object> app = Stub.app("d5dev", "好评应用", 5);
        // Two reviews with 5 and 3 stars: the five-star bar gets a maximum of 2 and a progress of
        // 1, the four-star bar 0.
        for (int star : new int[] {5, 3})
            Stub.server.store.reviews.add(Json.map("id", Stub.server.newId(), "appid", String.valueOf(app.get("id")), "parentid", "1",
                    "username", "d5dev", "content", star + "星评价", "star", star, "image_url", "", "time", "2026-12-01 10:00"));
        yyxq d = detail("d5", app);
        // The review tab is chosen by its title in the xg0 strip.
        Stub.tap(d.xg0, "评论");
        View plok = (View) d.plok;
        RecyclerView rows = plok.findViewById(R.id.v7lb1);
        // Both review rows arrive before the bars are read.
        assertTrue(Stub.idleUntil(() -> rows.getAdapter().getItemCount() == 2, 15000));
        assertEquals("2人评价", text(plok, R.id.wb3));
        ProgressBar five = plok.findViewById(R.id.jdt1), four = plok.findViewById(R.id.jdt2);
        assertEquals(2, five.getMax());
        assertEquals(1, five.getProgress());
        assertEquals(0, four.getProgress());
        plok.findViewById(R.id.wb6).performClick();
        Stub.started(llq.class);
        // wb6 opens the community rules page in llq.
        assertEquals("https://api.example/agreement/sqgf.html", main.browser);
    }

    @Test
    public void aReviewWithStarsAndAnImageIsPostedAndAnEmptyOneRefused() throws Exception {
        Map<String, Object> app = Stub.app("d6dev", "待评应用", 5);
        yyxq d = detail("d6", app);
        d.findViewById(R.id.xxbj30).performClick();
        pinglun p = (pinglun) Stub.open(Stub.started(pinglun.class));
        p.findViewById(R.id.wb2).performClick();
        // An empty review is refused with a toast.
        assertTrue(Stub.toasted("请输入评价内容"));
        p.findViewById(R.id.tx6).performClick();
        // tx6 gives four stars, labelled 不错, as the stored review shows.
        assertEquals("不错", text(p, R.id.wb4));
        p.findViewById(R.id.tx8).performClick();
        File png = new File(p.getCacheDir(), "review.png");
        Files.copy(new File("stubs/server/files/cdn.example/store/shot.png").toPath(), png.toPath());
        // The next started intent, the image pick, is answered with RESULT_OK and a fixture PNG
        // copied into the cache.
        shadowOf(p).receiveResult(Stub.started(5000), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // Waits until the page has set p.image, which the posted review then carries as image_url.
        assertTrue(Stub.idleUntil(() -> p.image != null, 15000));
        ((EditText) p.findViewById(R.id.bjk1)).setText("很好用");
        p.findViewById(R.id.wb2).performClick();
        assertTrue(Stub.toasted("评价成功"));
        // The newest review is the last in the store's list.
        Map<String, Object> review = Stub.server.store.reviews.get(Stub.server.store.reviews.size() - 1);
        assertEquals(4, review.get("star"));
        assertEquals(p.image, review.get("image_url"));
        // With this one review of 4 stars the app's rating becomes 4.0.
        assertEquals("4.0", app.get("appstar"));
    }

    @Test
    public void theShareSheetCopiesAndReports() throws Exception {
        Map<String, Object> app = Stub.app("d7dev", "分享应用", 1);
        yyxq d = detail("d7", app);
        d.findViewById(R.id.tx2).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The owner-only row stays hidden for another user.
        assertFalse(sheet.findViewById(R.id.xxbj_ownres).isShown());
        sheet.findViewById(R.id.xxbj21).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) d.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts text with the app's name on the clipboard.
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains("分享应用"));
        d.findViewById(R.id.tx2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.xxbj7).performClick();
        Intent share = Stub.started(5000);
        // xxbj7 shares through a chooser wrapping a text intent with the name.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("分享应用"));

        d.findViewById(R.id.tx2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.xxbj19).performClick();
        report r = (report) Stub.open(Stub.started(report.class));
        r.findViewById(R.id.wb4).performClick();
        // A report without a reason is refused; with one, the server stores type res and the app
        // id.
        assertEquals("请填写举报原因", ShadowToast.getTextOfLatestToast());
        ((EditText) r.findViewById(R.id.bjk1)).setText("盗版资源");
        r.findViewById(R.id.wb4).performClick();
        assertTrue(Stub.toasted("举报成功，我们会尽快处理"));
        Map<String, Object> rep = Stub.server.store.reports.get(0);
        assertEquals("res", rep.get("type"));
        assertEquals(String.valueOf(app.get("id")), rep.get("target_id"));
    }

    /** The owner's 更新 on the share sheet: fabu with the entry loaded. */
    private static fabu update(yyxq d) throws Exception {
        // Clears earlier toasts before the sheet opens.
        ShadowToast.reset();
        d.findViewById(R.id.tx2).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.findViewById(R.id.xxbj_ownres).isShown());
        // wb_upd opens fabu with the app's old entry loaded.
        sheet.findViewById(R.id.wb_upd).performClick();
        fabu f = (fabu) Stub.open(Stub.started(fabu.class));
        assertTrue(Stub.toasted("已载入旧版本信息，修改后提交即为更新"));
        return f;
    }

    @Test
    public void theOwnerUpdatesOrDeletesTheApp() throws Exception {
        Map<String, Object> link = Stub.app("d8", "网盘里的应用", 1);
        link.put("appdownurl", "https://pan.example/s/d8");
        update(detail("d8", link));
        // A link-only entry loads its download link into fabu.a2's bjk2.
        assertEquals("https://pan.example/s/d8", text(fabu.a2, R.id.bjk2));

        Map<String, Object> app = Stub.app("d8", "自己的应用", 1);
        app.put("appfile", "uploads/apk/own.apk");
        // An uploaded file: after the update the server keeps appfile, takes version 2.0 and
        // resets status to 0 for review.
        app.put("hasfile", 1);
        yyxq d = detail("d8", app);
        fabu f = update(d);
        ((EditText) f.findViewById(R.id.wb4)).setText("2.0");
        ((EditText) ((View) fabu.a1).findViewById(R.id.bjk1)).setText("工具");
        ((View) fabu.a2).findViewById(R.id.xdbj1).performClick();
        PublishTest.pick(f, PublishTest.PNG);
        // Waits until f.tp1 is no longer empty.
        assertTrue(Stub.idleUntil(() -> !"".equals(f.tp1), 10000));
        f.findViewById(R.id.wb1).performClick();
        assertTrue(Stub.toasted("发布成功，等待审核"));
        assertTrue(Stub.server.apps.contains(app));
        assertEquals("uploads/apk/own.apk", app.get("appfile"));
        assertEquals("2.0", app.get("appbb"));
        assertEquals(0, app.get("status"));
        PublishTest.fabuLoopsEnd();

        // Deleted meanwhile elsewhere: the server refuses, and the page stays.
        Stub.server.apps.remove(app);
        d.findViewById(R.id.tx2).performClick();
        View del = ShadowDialog.getLatestDialog().findViewById(R.id.wb_del);
        del.performClick();
        // Delete takes two taps, the first asking for confirmation; with the app gone on the
        // server the second fails and the page stays open.
        del.performClick();
        assertTrue(Stub.toasted("删除失败，请重试"));
        assertFalse(d.isFinishing());
        // The app is put back so the next delete can succeed.
        Stub.server.apps.add(app);

        d.findViewById(R.id.tx2).performClick();
        del = ShadowDialog.getLatestDialog().findViewById(R.id.wb_del);
        del.performClick();
        // The first tap only toasts a request to tap again.
        assertEquals("再点一次确认删除", ShadowToast.getTextOfLatestToast());
        del.performClick();
        assertTrue(Stub.toasted("已删除"));
        assertTrue(Stub.idleUntil(() -> !Stub.server.apps.contains(app), 15000));
        // A confirmed delete removes the app from the server and finishes the page.
        assertTrue(d.isFinishing());
    }

    @Test
    public void theUploaderNameOpensTheirProfile() throws Exception {
        yyxq d = detail("d9", Stub.app("d9dev", "他人的应用", 1));
        d.findViewById(R.id.wb4).performClick();
        Stub.started(to_user.class);
        // Tapping the uploader's name starts to_user with main.to_user set to that name.
        assertEquals("d9dev", main.to_user);
    }
}
