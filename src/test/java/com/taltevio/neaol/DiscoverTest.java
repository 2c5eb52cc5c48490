/*
 * Drives the category tab's discovery page, the share-link parser and the music admin screen
 * through Robolectric, against the stub server that Stub starts once for the class. Each test
 * signs in with a saved login, reaches a screen by tapping views by id or by their text, then uses
 * Stub.idleUntil to wait for background replies to reach the views. The @Before step resets static
 * state of index and parsevideo and gives every MediaPlayer a 60-second track, so no test depends
 * on what an earlier one left behind. Small helpers walk the view tree for a view with given text
 * or of a given class, and read or write the system clipboard.
 */
package com.taltevio.neaol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The 发现 page of the category tab: weather, background music, share-link parsing, music administration. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {
    /**
     * One server serves every test in the class, so tests that change its music list put it back
     * in a finally block.
     */
    @BeforeClass
    public static void up() throws Exception { Stub.start(); }

    @AfterClass
    public static void down() { Stub.stop(); }

    /**
     * A new process each test: the page binds its buttons once per process; the player shadow knows a 60 s track;
     * no frames are drawn (the home screen's looping animation under two blur views makes each one slow here):
     * these tests check what the code sets, not how it is drawn.
     */
    @Before
    public void freshProcess() {
        ShadowChoreographer.setPaused(true);
        // These static guards outlive a test in this JVM, so without clearing them a page would
        // carry over the bound state left by the test before.
        index.mu_bind = index.pv_bind = index.mu_abind = "";
        // "0" means no parse is running; leavingDuringAParseDoesNotCrashWhenTheResultComes waits
        // for the flag to come back to this value.
        parsevideo.pv_busy = "0";
        // MediaInfo(60000, 0) gives each data source a 60000 ms duration and no preparation delay;
        // aTrackThatFailsWhilePlayingIsReleasedWhenSkipped swaps in a provider that also schedules
        // an error.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** Logs in, opens the category tab and selects its 发现 page, as a person taps. */
    private static View discover(String user, String password) throws Exception {
        // The saved login lets the start screen sign in by itself, and startUntil waits up to 30 s
        // for index to become the current screen.
        Stub.savedLogin(user, password, true);
        index a = Stub.startUntil(index.class, 30000);
        assertNotNull(a);
        // xxbj3 switches to the category tab; its pager's tab bar, reached through the static
        // index.bbs, then holds a label reading 发现.
        a.findViewById(R.id.xxbj3).performClick();
        View bar = ((View) index.bbs).findViewById(R.id.dbdhl1);
        withText(bar, "发现").performClick();
        View fx = (View) a.fxv;
        // The artist line is filled once the music list has loaded, with either a hint or a
        // no-music message, so non-empty text means the page is ready.
        assertTrue(Stub.idleUntil(() -> !text(fx, R.id.wb_martist).isEmpty(), 30000));
        return fx;
    }

    /**
     * Casts without checking, so an id missing from root throws a NullPointerException, and a view
     * that is not a TextView throws a ClassCastException.
     */
    private static String text(View root, int id) { return ((TextView) root.findViewById(id)).getText().toString(); }

    /**
     * Searches the activity's whole window, including its decor, instead of a single subtree.
     */
    private static String text(Activity a, int id) { return text(a.getWindow().getDecorView(), id); }

    /**
     * Depth-first search in child order that returns the first view whose whole text equals text;
     * partial matches are not counted, and the result is null when nothing matches.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /**
     * Checks the root itself first and then each child in order, so the first matching view in
     * pre-order is returned; for example, the first ImageView in the player dialog.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        return null;
    }

    /** The next screen the app opens of that class. */
    private static <T extends Activity> T next(Class<T> type) throws Exception {
        // Waits up to 20 s for an intent that targets type, then creates that screen from the
        // intent.
        Intent i = Stub.startedOf(type, 20000);
        assertTrue(i != null);
        return type.cast(Stub.open(i));
    }

    /**
     * Reads only the first item of the primary clip and throws if the clipboard holds no clip.
     */
    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * The label "share" is just the clip's label; the paste button reads the text.
     */
    private static void copy(String text) {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("share", text));
    }

    @Test
    public void theWeatherCardShowsTheStoredWeather() throws Exception {
        View fx = discover("wei", "pw1234");
        // The weather reply is separate from the music list that discover waited for, so the city
        // gets its own wait.
        assertTrue(Stub.idleUntil(() -> text(fx, R.id.wb_wcity).equals("杭州"), 10000));
        assertEquals("小雨", text(fx, R.id.wb_wdesc));
        assertEquals("18°", text(fx, R.id.wb_wtemp));
        assertEquals("体感 16°", text(fx, R.id.wb_wtip));
        // For 小雨 the rain icon shows and the sun icon is gone.
        assertEquals(View.VISIBLE, fx.findViewById(R.id.w_ic_rain).getVisibility());
        assertEquals(View.GONE, fx.findViewById(R.id.w_ic_sun).getVisibility());
    }

    @Test
    public void musicPlaysRandomlyPausesAndShowsThePlayerWithLyrics() throws Exception {
        View fx = discover("mu", "pw1234");
        // No track is chosen yet, so the artist line still shows the hint.
        assertEquals("点右侧换一首试试", text(fx, R.id.wb_martist));
        // the QQ track got its play link from QQ music (the stand-in), through QqPlay
        assertTrue(main.mu_tracks, main.mu_tracks.contains("夜航|QQ 音乐歌手|https://dl.stream.qqmusic.qq.com/C400000qqTrack01.wav?vkey="));
        // Next chooses a track at random from the two in the list, so either title is accepted.
        fx.findViewById(R.id.kp_next).performClick();
        String song = text(fx, R.id.wb_msong);
        assertTrue(song, song.equals("晨风") || song.equals("夜航"));
        assertEquals(View.VISIBLE, fx.findViewById(R.id.tx_pause).getVisibility());
        // Playback starts only after the player has prepared asynchronously, so Mu.playing is
        // polled instead of checked once.
        assertTrue(Stub.idleUntil(Mu::playing, 5000));
        // kp_play toggles playback; once paused, the play icon shows again.
        fx.findViewById(R.id.kp_play).performClick();
        assertEquals(View.VISIBLE, fx.findViewById(R.id.tx_play).getVisibility());
        // a quick double tap opens the player twice: the second replaces the first and keeps refreshing
        fx.findViewById(R.id.kp_m).performClick();
        fx.findViewById(R.id.kp_m).performClick();
        // The latest dialog is the one opened by the second tap.
        Dialog player = ShadowDialog.getLatestDialog();
        View root = player.getWindow().getDecorView();
        assertTrue(player.isShowing());
        // The expected lyric line depends on which of the two tracks next picked.
        String lyric = song.equals("晨风") ? "晨风吹过湖面" : "夜航的灯";
        // The lyrics TextView is the only child of the dialog's first ScrollView, which find
        // locates by class.
        TextView lyrics = (TextView) find(root, ScrollView.class).getChildAt(0);
        // Playback was paused, so the dialog offers 播放 along with the title and the matching
        // lyric.
        assertTrue(Stub.idleUntil(() -> withText(root, song) != null && withText(root, "播放") != null
                && lyrics.getText().toString().contains(lyric), 10000));
        withText(root, "播放").performClick();
        // After 播放 the button reads 暂停 and the player is running again.
        assertTrue(Stub.idleUntil(() -> withText(root, "暂停") != null && Mu.playing(), 5000));
        withText(root, "下一首").performClick();
        // The dialog's title follows the current track as 下一首 moves on.
        assertTrue(Stub.idleUntil(() -> withText(root, Mu.name()) != null, 5000));
        // leaving 晨风 while its cover downloads, for 夜航 that has none, shows no cover
        do withText(root, "下一首").performClick(); while (!Mu.name().equals("晨风"));
        // The tap on 下一首 that leaves 晨风 comes straight away, while its cover may still be
        // downloading.
        do withText(root, "下一首").performClick(); while (!Mu.name().equals("夜航"));
        // The condition is never true, so this only lets about 2 s pass for a late cover download
        // to arrive.
        Stub.idleUntil(() -> false, 2000);
        // The first ImageView in the dialog holds the cover; it must be empty for 夜航.
        assertNull(find(root, ImageView.class).getDrawable());
        // 收起 dismisses the player dialog.
        withText(root, "收起").performClick();
        assertFalse(player.isShowing());
    }

    @Test
    public void aTrackThatFailsWhilePlayingIsReleasedWhenSkipped() throws Exception {
        View fx = discover("muerr", "pw1234");
        // Collects each MediaPlayer as it is created, so the first one can be checked after it
        // fails.
        List<MediaPlayer> players = new ArrayList<>();
        // as on a device, stop() in the error state throws
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> { players.add(mp); shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT); });
        // Each source raises an error (what 1, extra 0) 100 ms into playback.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> { ShadowMediaPlayer.MediaInfo m = new ShadowMediaPlayer.MediaInfo(60000, 0); m.scheduleErrorAtOffset(100, 1, 0); return m; });
        fx.findViewById(R.id.kp_next).performClick();
        // A second player means the code moved on from the failing track.
        assertTrue(Stub.idleUntil(() -> players.size() > 1, 20000));
        Mu.stop();
        // END is the released state; under ASSERT, calling stop() on the errored player would have
        // thrown instead.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void withNoMusicYetThePageSaysSoAndNextOnlyTells() throws Exception {
        // A copy is taken before the shared list is cleared, so finally can restore the tracks
        // other tests expect.
        List<Map<String, Object>> saved = new ArrayList<>(Stub.server.discover.music());
        Stub.server.discover.music().clear();
        try {
            View fx = discover("nomu", "pw1234");
            // With an empty list, the artist line shows the no-music message instead of the hint.
            assertEquals("后台还没有添加音乐", text(fx, R.id.wb_martist));
            fx.findViewById(R.id.kp_next).performClick();
            // Next only shows a toast; no track is chosen.
            assertEquals("暂时没有音乐，请先在后台添加", ShadowToast.getTextOfLatestToast());
        } finally {
            Stub.server.discover.music().addAll(saved);
        }
    }

    @Test
    public void aDouyinVideoLinkParsesPlaysSavesAndCopies() throws Exception {
        View fx = discover("dy", "pw1234");
        fx.findViewById(R.id.kp_parse).performClick();
        parsevideo p = next(parsevideo.class);
        // The share text wraps the short link in other words, so paste and parse must pick the
        // link out of it.
        copy("3.05 复制打开抖音，看看【小林的作品】湖边散步 https://v.douyin.com/dyvideo1/ 09/12");
        p.findViewById(R.id.wb_paste).performClick();
        p.findViewById(R.id.wb_parse).performClick();
        assertTrue(Stub.idleUntil(() -> text(p, R.id.wb_info).contains("【标题】湖边散步"), 20000));
        // The info text also reports the result of the check on the direct link: HTTP status and
        // content type.
        assertTrue(text(p, R.id.wb_info), text(p, R.id.wb_info).contains("直链检测：HTTP 200 video/mp4"));
        // The direct link that both the player and the copy button must use.
        String url = "https://www.douyin.com/media/7300000000000000001.mp4";
        // wb_pfull plays the video full screen in a dialog whose VideoView gets the direct link.
        p.findViewById(R.id.wb_pfull).performClick();
        VideoView video = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), VideoView.class);
        assertEquals(url, shadowOf(video).getVideoURIString());
        // The saved file is named after the title and placed under Movies/空间.
        p.findViewById(R.id.wb_save).performClick();
        assertTrue(Stub.toasted("已保存到相册：湖边散步.mp4"));
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "空间/湖边散步.mp4");
        // 2048 is the length this test expects the server to send for that media.
        assertEquals(2048, saved.length());
        // Copying puts the direct link, not the share text, on the clipboard.
        p.findViewById(R.id.wb_copy).performClick();
        assertEquals(url, clipboard());
        assertEquals("直链已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDouyinImagePostSavesAllItsImages() throws Exception {
        View fx = discover("dyimg", "pw1234");
        fx.findViewById(R.id.kp_parse).performClick();
        parsevideo p = next(parsevideo.class);
        ((TextView) p.findViewById(R.id.bjk1)).setText("https://v.douyin.com/dyimages2/");
        p.findViewById(R.id.wb_parse).performClick();
        // An image post reports its picture count; here the count is 2.
        assertTrue(Stub.idleUntil(() -> text(p, R.id.wb_info).contains("共 2 张图片"), 20000));
        // xxbj_act stays gone for an image post.
        assertEquals(View.GONE, p.findViewById(R.id.xxbj_act).getVisibility());
        p.findViewById(R.id.wb_save).performClick();
        // The toast counts saved images over total, here 2 of 2.
        assertTrue(Stub.toasted("已保存 2/2 张到相册"));
    }

    @Test
    public void aBilibiliLinkPlaysInTheSmallWindow() throws Exception {
        View fx = discover("bili", "pw1234");
        fx.findViewById(R.id.kp_parse).performClick();
        parsevideo p = next(parsevideo.class);
        ((TextView) p.findViewById(R.id.bjk1)).setText("https://www.bilibili.com/video/BV1standin");
        p.findViewById(R.id.wb_parse).performClick();
        // The duration line appears only once the parse result has arrived.
        assertTrue(Stub.idleUntil(() -> text(p, R.id.wb_info).contains("【时长】00:03"), 20000));
        // The small window puts the VideoView into the activity's own content, not into a dialog.
        p.findViewById(R.id.wb_psmall).performClick();
        VideoView video = find(p.findViewById(android.R.id.content), VideoView.class);
        assertEquals("https://www.bilibili.com/media/BV1standin.mp4", shadowOf(video).getVideoURIString());
    }

    @Test
    public void leavingDuringAParseDoesNotCrashWhenTheResultComes() throws Exception {
        View fx = discover("pvback", "pw1234");
        fx.findViewById(R.id.kp_parse).performClick();
        // The screen is built by hand so the test can drive it through pause, stop and destroy
        // while the parse is still running.
        ActivityController<parsevideo> c = Robolectric.buildActivity(parsevideo.class, Stub.startedOf(parsevideo.class, 20000)).setup();
        parsevideo p = c.get();
        ((TextView) p.findViewById(R.id.bjk1)).setText("https://www.bilibili.com/video/BV1standin");
        p.findViewById(R.id.wb_parse).performClick();
        // Back is pressed right after parse is tapped, before the result can arrive.
        p.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        c.pause().stop().destroy();
        // The busy flag returns to "0" only when the result has been handled after the screen is
        // gone.
        assertTrue(Stub.idleUntil(() -> parsevideo.pv_busy.equals("0"), 20000));
        // The cover link is kept in a static field, so it can be read after the screen is gone.
        assertEquals("https://www.bilibili.com/media/BV1standin.png", parsevideo.pv_cover);
    }

    @Test
    public void anEmptyOrUnknownLinkIsRefused() throws Exception {
        View fx = discover("badlink", "pw1234");
        fx.findViewById(R.id.kp_parse).performClick();
        parsevideo p = next(parsevideo.class);
        // With an empty input, parsing is refused with a toast and nothing is requested.
        p.findViewById(R.id.wb_parse).performClick();
        assertEquals("请先粘贴分享链接", ShadowToast.getTextOfLatestToast());
        ((TextView) p.findViewById(R.id.bjk1)).setText("https://example.org/v/123");
        p.findViewById(R.id.wb_parse).performClick();
        // An unknown host gets an answer in the info line rather than a toast.
        assertTrue(Stub.idleUntil(() -> text(p, R.id.wb_info).equals("暂不支持这个链接"), 20000));
        // No save button is shown without a result.
        assertEquals(View.GONE, p.findViewById(R.id.kp_save).getVisibility());
        // Copy with no parse result only shows a toast.
        p.findViewById(R.id.wb_copy).performClick();
        assertEquals("还没有解析结果", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAdminUploadsMusicThatJoinsTheListAndOpensQqLogin() throws Exception {
        Stub.savedLogin("admin", "admin123", true);
        index a = Stub.startUntil(index.class, 30000);
        // xxbj5 opens the me tab, whose view is held in the static index.wo.
        a.findViewById(R.id.xxbj5).performClick();
        View row = ((View) index.wo).findViewById(R.id.xxbj_music);
        // The music row appears only once the admin check answers, hence the wait.
        assertTrue(Stub.idleUntil(() -> row.getVisibility() == View.VISIBLE, 20000));
        row.performClick();
        musicadmin m = next(musicadmin.class);
        // wb1 lists each track as "name - artist（source）".
        assertTrue(Stub.idleUntil(() -> text(m, R.id.wb1).contains("夜航 - QQ 音乐歌手（QQ 音乐）"), 20000));
        m.findViewById(R.id.wb3).performClick();
        // wb3 starts a picker for a result; the test waits for the request and then answers it.
        assertTrue(Stub.idleUntil(() -> shadowOf(m).peekNextStartedActivityForResult() != null, 5000));
        Intent pick = shadowOf(m).getNextStartedActivityForResult().intent;
        assertEquals("audio/*", pick.getType());
        // The path is relative to the test's working directory.
        File song = new File("stubs/server/files/cdn.example/music/morning.wav");
        shadowOf(m).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(song.getAbsoluteFile())));
        assertTrue(Stub.toasted("音乐上传完成"));
        assertTrue(Stub.idleUntil(() -> text(m, R.id.wb1).contains("上传的音乐"), 20000));
        // The upload is added at the end of the server's list, and wb2 must end with its url.
        Map<String, Object> track = Stub.server.discover.music().get(Stub.server.discover.music().size() - 1);
        assertTrue(text(m, R.id.wb2).endsWith(String.valueOf(track.get("url"))));
        // Removed so the other tests still see the original two tracks.
        Stub.server.discover.music().remove(track);
        m.findViewById(R.id.wb4).performClick();
        // The QqLogin content's first child holds the WebView as its third child, at index 2.
        ViewGroup page = (ViewGroup) ((ViewGroup) next(QqLogin.class).findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) page.getChildAt(2)).getSettings().getMixedContentMode()); // no plain-HTTP parts in the login page
    }

    @Test
    public void aMusicPickOutlivesTheScreenBeingRecreated() throws Exception {
        Stub.savedLogin("admin", "admin123", true);
        Stub.startUntil(index.class, 30000);
        // Built directly, without the me-tab row, so the test controls the screen's lifecycle.
        ActivityController<musicadmin> c = Robolectric.buildActivity(musicadmin.class).setup();
        c.get().findViewById(R.id.wb3).performClick();
        assertTrue(Stub.idleUntil(() -> shadowOf(c.get()).peekNextStartedActivityForResult() != null, 5000));
        Intent pick = shadowOf(c.get()).getNextStartedActivityForResult().intent;
        Bundle saved = new Bundle();
        // The state is saved and the screen destroyed while the picker is still open.
        c.saveInstanceState(saved).pause().stop().destroy();
        musicadmin again = Robolectric.buildActivity(musicadmin.class).setup(saved).get();
        // Gives the recreated screen 500 ms in which it could wrongly start another picker.
        Stub.idleUntil(() -> false, 500);
        // Every request the new screen started is drained; none of them may be a second audio
        // picker.
        for (ShadowActivity.IntentForResult r; (r = shadowOf(again).getNextStartedActivityForResult()) != null; )
            assertNotEquals(Intent.ACTION_GET_CONTENT, r.intent.getAction());
        File song = new File("stubs/server/files/cdn.example/music/morning.wav");
        // The answer to the old screen's request goes to the new one and must still upload.
        shadowOf(again).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(song.getAbsoluteFile())));
        assertTrue(Stub.toasted("音乐上传完成"));
        // Drops the uploaded track so the list matches what the other tests expect.
        Stub.server.discover.music().remove(Stub.server.discover.music().size() - 1);
    }

    @Test
    public void theMusicRowStaysHiddenForOthers() throws Exception {
        Stub.savedLogin("notadmin", "pw1234", true);
        index a = Stub.startUntil(index.class, 30000);
        // The server log records the admin check request, so the test knows the reply has been
        // sent.
        assertTrue(Stub.idleUntil(() -> Stub.server.log.stream().anyMatch(l -> l.contains("AdminCheck")), 20000));
        Stub.idleUntil(() -> false, 1000); // the reply is applied on the main thread
        // A non-admin never sees the music row.
        assertEquals(View.GONE, ((View) index.wo).findViewById(R.id.xxbj_music).getVisibility());
    }
}
