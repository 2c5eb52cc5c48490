package com.taltevio.neaol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import server.StubServer;
import server.User;

/** The community jobs, from the app's start, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp") // a tall screen: the posts that earlier tests left sort above the new one
public class CommunityTest {
    @BeforeClass
    public static void up() throws Exception { Stub.start(); }

    @AfterClass
    public static void down() { Stub.stop(); }

    /**
     * Holds the index activity started most recently, so a test can reach its tab views after
     * community() returns.
     */
    static index home;

    /** Signed in as name, the community tab open (its 论坛 page); the tab's root view. */
    static View community(String name) throws Exception {
        // The password is derived from the name, so f1a signs in with pwf1a.
        Stub.savedLogin(name, "pw" + name, true);
        // Starts index and waits up to 30 s for it.
        home = Stub.startUntil(index.class, 30000);
        // The bar's blur stand-in redraws the whole window on every frame, which here takes minutes; the blur is only looks.
        home.findViewById(R.id.gsmh1).setVisibility(View.GONE);
        home.findViewById(R.id.gsmh2).setVisibility(View.GONE);
        assertTrue(Stub.tap(home, "社区", 5000));
        return (View) index.project;
    }

    /** Signed in as name, the post with that title opened from the community feed. */
    static tz_sq open(String name, String title) throws Exception {
        // Taps the post title in the 论坛 feed; the activity that opens next must be a tz_sq.
        assertTrue(Stub.tap(community(name), title, 30000));
        return (tz_sq) Stub.next(5000);
    }

    static boolean shows(Activity a, String text) throws InterruptedException {
        // Polls the activity's whole window for up to 30 s, because post bodies and comments
        // arrive asynchronously.
        return Stub.idleUntil(() -> Stub.shown(a.getWindow().getDecorView(), text) != null, 30000);
    }

    @Test
    public void aBoardListsItsPostsAndARowOpensThePost() throws Exception {
        // The post is placed in section "2", which is the board the test then opens by tapping
        // 游戏攻略.
        Stub.post(Stub.user("f1b"), "2", "攻略第一篇", "先升级武器", "0", 0);
        assertTrue(Stub.tap(community("f1a"), "游戏攻略", 30000));
        Activity board = Stub.next(5000);
        assertTrue(board instanceof lunsq);
        assertTrue(Stub.tap(board, "攻略第一篇", 30000));
        assertTrue(shows(Stub.next(5000), "先升级武器"));
    }

    @Test
    public void aBoardThatCannotLoadDropsItsLoadingPanelAndSaysSo() throws Exception {
        View forum = community("f1c");
        // Removing both handlers makes the board's requests fail. The handlers are kept so the
        // finally block can restore them; without that, every later test on the shared server
        // would fail to load boards.
        StubServer.Handler detail = Stub.server.routes.remove("getSectionDetail"), posts = Stub.server.routes.remove("getPostsBySection");
        try {
            assertTrue(Stub.tap(forum, "游戏攻略", 30000));
            Activity board = Stub.next(5000);
            assertTrue(Stub.toasted("请检查网络连接"));
            // The loading panel must drop after the failure instead of staying up.
            assertTrue(Stub.idleUntil(() -> !board.findViewById(R.id.xxbj21).isShown(), 15000));
        } finally {
            Stub.server.routes.put("getSectionDetail", detail);
            Stub.server.routes.put("getPostsBySection", posts);
        }
    }

    @Test
    public void theFeedShowsPublishedPostsOnly() throws Exception {
        Stub.post(Stub.user("f2b"), "1", "已发布的帖子", "正文", "0", 0);
        // Changing status to "0" after the post is created turns it into a pending post, which the
        // feed must leave out.
        Stub.post(Stub.user("f2b"), "1", "待审核的帖子", "正文", "0", 0).put("status", "0");
        View tab = community("f2a");
        assertTrue(Stub.idleUntil(() -> Stub.shown(tab, "已发布的帖子") != null, 30000));
        // This is checked only after the published post has appeared, so the feed has already
        // loaded when the absence is asserted.
        assertEquals(null, Stub.shown(tab, "待审核的帖子"));
    }

    @Test
    public void aPostShowsItsImagesVideoAndOthersComments() throws Exception {
        Map<String, Object> p = Stub.post(Stub.user("f3b"), "1", "带图的帖子", "看图", "0", 0);
        // The media fields are set on the stored map after creation, so the post detail receives
        // one image and one video.
        p.put("image1", "https://cdn.example/forum/1.png");
        p.put("video1", "https://cdn.example/media/v.mp4");
        // The comment is written by f3c, a different user from the viewer f3a.
        Stub.call("commentPost", Stub.user("f3c"), "post_id=" + p.get("id"), "content=拍得真好");
        tz_sq post = open("f3a", "带图的帖子");
        assertTrue(shows(post, "拍得真好"));
        assertEquals(View.VISIBLE, post.findViewById(R.id.xxbj10).getVisibility());
        assertEquals(View.GONE, post.findViewById(R.id.kp5).getVisibility());
        assertEquals(View.VISIBLE, post.findViewById(R.id.kpv).getVisibility());
    }

    @Test
    public void aCommentIsSentAndTheAuthorIsTold() throws Exception {
        Map<String, Object> p = Stub.post(Stub.user("f4b"), "1", "求评论", "说点什么", "0", 0);
        for (int i = 0; i < 10; i++) Stub.call("commentPost", Stub.user("f4c"), "post_id=" + p.get("id"), "content=早先的评论" + i);
        tz_sq post = open("f4a", "求评论");
        assertTrue(shows(post, "说点什么"));
        post.findViewById(R.id.xxbj21).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Sending with an empty box first checks the validation toast before any text is entered.
        assertTrue(Stub.tap(sheet, "发送", 2000));
        assertTrue(Stub.toasted("内容不能为空"));
        ((EditText) sheet.findViewById(R.id.bjk1)).setText("第一条评论");
        assertTrue(Stub.tap(sheet, "发送", 2000));
        assertTrue(Stub.toasted("评论成功"));
        assertTrue(shows(post, "第一条评论"));
        // The expected value is a Long, because the count is compared as the server stores it.
        assertEquals(11L, p.get("comment_count"));
        // The newest notification must point at this post's id.
        assertEquals(p.get("id"), Stub.server.notifications.get(Stub.server.notifications.size() - 1).get("target"));
    }

    @Test
    public void aLikeCountsAndASecondTapTakesItBack() throws Exception {
        Stub.post(Stub.user("f5b"), "1", "点个赞", "谢谢", "0", 0);
        tz_sq post = open("f5a", "点个赞");
        assertTrue(shows(post, "谢谢"));
        // The same control is tapped twice. The count goes from 0 to 1 and then back to 0, with a
        // different toast each time.
        post.findViewById(R.id.xdbj5).performClick();
        assertTrue(Stub.toasted("点赞成功"));
        assertEquals("1", ((android.widget.TextView) post.findViewById(R.id.wb16)).getText().toString());
        post.findViewById(R.id.xdbj5).performClick();
        assertTrue(Stub.toasted("已取消点赞"));
        assertEquals("0", ((android.widget.TextView) post.findViewById(R.id.wb16)).getText().toString());
    }

    @Test
    public void aFavouriteCountsOnThePost() throws Exception {
        Stub.post(Stub.user("f6b"), "1", "值得收藏", "干货", "0", 0);
        tz_sq post = open("f6a", "值得收藏");
        assertTrue(shows(post, "干货"));
        post.findViewById(R.id.xdbj7).performClick();
        // The favourite count updates asynchronously, so it is polled rather than read once.
        assertTrue(Stub.idleUntil(() -> "1".equals(((android.widget.TextView) post.findViewById(R.id.wb18)).getText().toString()), 30000));
    }

    @Test
    public void followingTheAuthorFlipsTheButtonBothWays() throws Exception {
        Stub.post(Stub.user("f7b"), "1", "关注我", "更新不断", "0", 0);
        tz_sq post = open("f7a", "关注我");
        assertTrue(shows(post, "更新不断"));
        post.findViewById(R.id.kp2).performClick();
        assertTrue(shows(post, "已关注"));
        // Follows are stored as follower/followed strings, so f7a following f7b appears as
        // f7a/f7b.
        assertTrue(Stub.server.forum.follows.contains("f7a/f7b"));
        post.findViewById(R.id.kp2).performClick();
        assertTrue(Stub.toasted("已取消关注"));
        assertFalse(Stub.server.forum.follows.contains("f7a/f7b"));
    }

    @Test
    public void coinsUnlockAPaidPostButNotWithTooFewCoins() throws Exception {
        User author = Stub.user("f8b");
        Stub.post(author, "1", "付费攻略", "隐藏关卡在右边", "1", 8);
        Stub.post(author, "1", "高价攻略", "不给看", "1", 50);
        tz_sq dear = open("f8a", "高价攻略");
        assertTrue(shows(dear, "50 游贝解锁"));
        dear.findViewById(R.id.wb4).performClick();
        assertTrue(Stub.toasted("游贝不足，需要 50 游贝"));
        tz_sq post = open("f8a", "付费攻略");
        assertTrue(shows(post, "8 游贝解锁"));
        post.findViewById(R.id.wb4).performClick();
        assertTrue(shows(post, "隐藏关卡在右边"));
        assertEquals(2, Stub.user("f8a").money);
        assertEquals(18, author.money);
        // The reader's newest coin log entry records the spend as the string "-8".
        assertEquals("-8", Stub.user("f8a").coinLog.get(Stub.user("f8a").coinLog.size() - 1).get("amount"));
    }

    @Test
    public void aVipOnlyPostStaysLockedAndLeadsToTheVipScreen() throws Exception {
        // Pay mode "2" with no coin price; the lock control should lead to an hy activity rather
        // than unlock the post.
        Stub.post(Stub.user("f8d"), "1", "会员专享帖", "会员内容", "2", 0);
        tz_sq post = open("f8c", "会员专享帖");
        assertTrue(shows(post, "会员专享"));
        post.findViewById(R.id.wb4).performClick();
        assertTrue(Stub.next(5000) instanceof hy);
    }

    @Test
    public void theShareSheetCopiesAndOpensTheReport() throws Exception {
        Stub.post(Stub.user("f9b"), "1", "分享一下", "好东西", "0", 0);
        tz_sq post = open("f9a", "分享一下");
        assertTrue(shows(post, "好东西"));
        post.findViewById(R.id.tx2).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // f9a is not the author, so the section for one's own post must stay hidden.
        assertEquals(View.GONE, sheet.findViewById(R.id.xxbj_ownpost).getVisibility());
        assertTrue(Stub.tap(sheet, "复制链接", 2000));
        assertTrue(Stub.toasted("复制成功"));
        // The sheet is opened again before 举报 is tapped.
        post.findViewById(R.id.tx2).performClick();
        assertTrue(Stub.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "举报", 2000));
        assertTrue(Stub.next(5000) instanceof report);
    }

    @Test
    public void theAuthorEditsOwnPostFromTheShareSheet() throws Exception {
        // A coin-priced post, opened by its own author f10b so the edit option is offered.
        Map<String, Object> p = Stub.post(Stub.user("f10b"), "1", "旧标题", "旧内容", "1", 5);
        tz_sq post = open("f10b", "旧标题");
        assertTrue(shows(post, "旧内容"));
        // A coin-priced post, then the same one pending after the first edit: each loads as its author sees it.
        for (String content : new String[] {"旧内容", "新内容"}) {
            // Toasts are cleared on each pass, so toasted only sees the messages from this round.
            ShadowToast.reset();
            post.findViewById(R.id.tx2).performClick();
            assertTrue(Stub.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "编辑帖子", 2000));
            Activity form = Stub.next(5000);
            assertTrue(Stub.toasted("已载入帖子内容，修改后提交即为更新"));
            assertEquals("旧标题", ((EditText) form.findViewById(R.id.bjk1)).getText().toString());
            // The first pass loads the old content. The second pass loads the content saved by the
            // first edit.
            assertEquals(content, ((EditText) form.findViewById(R.id.bjk2)).getText().toString());
            ((EditText) form.findViewById(R.id.bjk2)).setText("新内容");
            assertTrue(Stub.tap(form, "发布", 2000));
            assertTrue(Stub.toasted("修改成功，等待审核"));
            assertEquals("新内容", p.get("content"));
            // After an edit the post is pending again (status "0"), and pay_mode reads "0" even
            // though it started as "1".
            assertEquals("0", p.get("status"));
            assertEquals("0", p.get("pay_mode"));
        }
    }

    @Test
    public void theAuthorDeletesOwnPostWithTwoTaps() throws Exception {
        Map<String, Object> p = Stub.post(Stub.user("f9c"), "1", "删掉这篇", "写错了", "0", 0);
        tz_sq post = open("f9c", "删掉这篇");
        assertTrue(shows(post, "写错了"));
        View sheet = firstDeleteTap(post);
        assertTrue(Stub.tap(sheet, "删除帖子", 2000));
        assertTrue(Stub.toasted("已删除"));
        // Polls because the delete request completes asynchronously.
        assertTrue(Stub.idleUntil(() -> !Stub.server.posts.contains(p), 5000));
    }

    /** Taps 删除帖子 on the post's share sheet once, which asks for a second tap; returns the sheet. */
    private static View firstDeleteTap(tz_sq post) throws Exception {
        post.findViewById(R.id.tx2).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Stub.tap(sheet, "删除帖子", 2000));
        assertTrue(Stub.toasted("再点一次确认删除"));
        return sheet;
    }

    @Test
    public void aDeleteTheServerRefusesLeavesThePostOpen() throws Exception {
        Map<String, Object> p = Stub.post(Stub.user("f9d"), "1", "已被删的帖子", "管理员删了", "0", 0);
        tz_sq post = open("f9d", "已被删的帖子");
        assertTrue(shows(post, "管理员删了"));
        View sheet = firstDeleteTap(post);
        // The post is removed on the server between the two taps, so the confirming tap gets 帖子不存在
        // and the post screen must stay open.
        Stub.server.posts.remove(p);
        assertTrue(Stub.tap(sheet, "删除帖子", 2000));
        assertTrue(Stub.toasted("帖子不存在"));
        assertFalse(post.isFinishing());
    }

    @Test
    public void aNewPostGoesToItsBoardAndWaitsForTheAudit() throws Exception {
        View community = community("f10a");
        assertTrue(Stub.tap(community, "发帖", 30000));
        Activity form = Stub.next(5000);
        assertTrue(Stub.tap(form, "游戏攻略", 30000));
        ((EditText) form.findViewById(R.id.bjk1)).setText("新手求助");
        ((EditText) form.findViewById(R.id.bjk2)).setText("怎么过第三关");
        form.findViewById(R.id.kp_pay1).performClick();
        ((EditText) form.findViewById(R.id.bjk_pay)).setText("3");
        // kp3 starts an activity for a result. The test answers it with a ClipData that holds the
        // same PNG twice, giving two images.
        form.findViewById(R.id.kp3).performClick();
        ClipData two = ClipData.newRawUri("", Uri.fromFile(PublishTest.PNG));
        two.addItem(new ClipData.Item(Uri.fromFile(PublishTest.PNG)));
        Intent picked = new Intent();
        picked.setClipData(two);
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        // Waits until the picked images have been processed into fatie.mimg2.
        assertTrue(Stub.idleUntil(() -> !fatie.mimg2.isEmpty(), 10000));
        File clip = new File(form.getCacheDir(), "clip.mp4");
        // The clip only needs to exist as a file; its bytes are placeholder text.
        Files.write(clip.toPath(), "mp4 clip".getBytes(StandardCharsets.UTF_8));
        form.findViewById(R.id.kp4).performClick();
        PublishTest.pick(form, clip);
        // Waits until the video has produced a non-empty ApkPicker.videoUrl.
        assertTrue(Stub.idleUntil(() -> !ApkPicker.videoUrl.isEmpty(), 10000));
        assertTrue(Stub.tap(form, "发布", 2000));
        assertTrue(Stub.toasted("发布成功，等待审核"));
        // The newest post is the last one in the server's list.
        Map<String, Object> p = Stub.server.posts.get(Stub.server.posts.size() - 1);
        assertEquals("新手求助", p.get("title"));
        assertEquals("2", p.get("section_id"));
        assertEquals("1", p.get("pay_mode"));
        assertEquals("3", p.get("coin_price"));
        assertEquals("0", p.get("status"));
        assertEquals("f10a", p.get("owner"));
        // Both the second image and the video must have reached the stored post.
        assertFalse(String.valueOf(p.get("image2")).isEmpty() || String.valueOf(p.get("video1")).isEmpty());

        // The second form is filled without media or pay settings. Its post must store an empty
        // image1 and video1 and pay_mode "0", so nothing from the first form carries over.
        ShadowToast.reset();
        assertTrue(Stub.tap(community, "发帖", 30000));
        Activity second = Stub.next(5000);
        assertTrue(Stub.tap(second, "游戏攻略", 30000));
        ((EditText) second.findViewById(R.id.bjk1)).setText("第二帖");
        ((EditText) second.findViewById(R.id.bjk2)).setText("没有图");
        assertTrue(Stub.tap(second, "发布", 2000));
        assertTrue(Stub.toasted("发布成功，等待审核"));
        Map<String, Object> q = Stub.server.posts.get(Stub.server.posts.size() - 1);
        assertEquals("第二帖", q.get("title"));
        assertEquals(Arrays.asList("", "", "0"), Arrays.asList(q.get("image1"), q.get("video1"), q.get("pay_mode")));
    }

    @Test
    public void aPostWhoseFirstImageFailsSendsTheOthersAlone() throws Exception {
        assertTrue(Stub.tap(community("f10c"), "发帖", 30000));
        Activity form = Stub.next(5000);
        ((EditText) form.findViewById(R.id.bjk1)).setText("少了一张图");
        ((EditText) form.findViewById(R.id.bjk2)).setText("第一张没传上");
        form.findViewById(R.id.kp3).performClick();
        // The first URI points at a file that does not exist, so only the second image can be
        // sent.
        ClipData two = ClipData.newRawUri("", Uri.fromFile(new File("/nonexistent/first.png")));
        two.addItem(new ClipData.Item(Uri.fromFile(PublishTest.PNG)));
        Intent picked = new Intent();
        picked.setClipData(two);
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        assertTrue(Stub.idleUntil(() -> !fatie.mimg2.isEmpty(), 10000));
        assertTrue(Stub.tap(form, "发布", 2000));
        assertTrue(Stub.toasted("发布成功，等待审核"));
        // The sent image list must equal the picked list.
        assertEquals(fatie.mimg2, fatie.fimgs);
    }

    @Test
    public void theFollowingTabListsFollowedUsersAndOpensTheirProfile() throws Exception {
        User b = Stub.user("f11b");
        b.nickname = "被关注的人";
        b.signature = "天天更新";
        // The follow is created through the server before the UI starts, so the following tab
        // already has an entry.
        Stub.call("follow", Stub.user("f11a"), "follower_username=f11a", "followed_username=f11b");
        View tab = community("f11a");
        assertTrue(Stub.tap(tab, "关注", 2000));
        // The followed user's signature shows that the list has loaded.
        assertTrue(Stub.idleUntil(() -> Stub.shown((View) home.gz, "天天更新") != null, 30000));
        assertTrue(Stub.tap((View) home.gz, "被关注的人", 30000));
        Activity profile = Stub.next(5000);
        // Opening the row must record f11b in main.to_user.
        assertEquals("f11b", main.to_user);
        assertTrue(shows(profile, "已关注"));
        assertEquals("1", Stub.text(profile.getWindow().getDecorView(), R.id.wb8));
    }

    @Test
    public void theLeaderboardRanksByCoins() throws Exception {
        User rich = Stub.user("f12b");
        rich.nickname = "富翁";
        // A balance of 99999 puts this user at the top of the ranking, and the number itself is
        // what the test waits for.
        rich.money = 99999;
        View tab = community("f12a");
        assertTrue(Stub.tap(tab, "玩家榜", 2000));
        assertTrue(Stub.idleUntil(() -> Stub.shown(tab, "99999") != null, 30000));
        assertTrue(Stub.tap(tab, "富翁", 2000));
        assertTrue(Stub.next(5000) instanceof to_user);
        assertEquals("f12b", main.to_user);
    }

    @Test
    public void myPostsMarkThePendingOnesAndOpenThem() throws Exception {
        // A pending post owned by the viewer. Its row must carry the 【审核中】 prefix before the
        // title.
        Stub.post(Stub.user("f13a"), "1", "我写的帖子", "内容在此", "0", 0).put("status", "0");
        View tab = community("f13a");
        assertTrue(Stub.tap(tab, "我的帖子", 2000));
        Activity mine = Stub.next(5000);
        assertTrue(Stub.tap(mine, "【审核中】我写的帖子", 30000));
        assertTrue(shows(Stub.next(5000), "内容在此"));
    }

    @Test
    @Config(qualifiers = "h640dp") // a short screen: scrolling the list reuses its rows
    public void myPostsShowTheImageCountOnEachRowWithImages() throws Exception {
        // Twelve posts are created: the first six have image_count "0" and the last six have "2".
        for (int i = 0; i < 12; i++) Stub.post(Stub.user("f13c"), "1", "帖子" + i, "正文", "0", 0).put("image_count", i < 6 ? "0" : "2");
        assertTrue(Stub.tap(community("f13c"), "我的帖子", 2000));
        android.support.v7.widget.RecyclerView list = Stub.next(5000).findViewById(R.id.v7lb1);
        assertTrue(Stub.idleUntil(() -> list.getChildCount() > 0, 30000));
        // Scrolls 200 px down for 20 steps and then back up for 20, so rows are reused in both
        // directions. Every visible row must hide kp5 exactly when wb5 reads "0", which catches a
        // visibility value left over from a reused row.
        for (int step = 0; step < 40; step++) {
            list.scrollBy(0, step < 20 ? 200 : -200);
            for (int i = 0; i < list.getChildCount(); i++)
                assertEquals(Stub.text(list.getChildAt(i), R.id.wb5).equals("0"), list.getChildAt(i).findViewById(R.id.kp5).getVisibility() == View.GONE);
        }
    }

    @Test
    public void aFavouritedPostIsAmongMyFavourites() throws Exception {
        Stub.post(Stub.user("f14b"), "1", "收藏夹里的帖子", "收藏", "0", 0);
        tz_sq post = open("f14a", "收藏夹里的帖子");
        assertTrue(shows(post, "收藏"));
        post.findViewById(R.id.xdbj7).performClick();
        assertTrue(Stub.idleUntil(() -> "1".equals(((android.widget.TextView) post.findViewById(R.id.wb18)).getText().toString()), 30000));
        // community() starts index again for the same user to reach the 我的收藏 entry.
        assertTrue(Stub.tap(community("f14a"), "我的收藏", 2000));
        assertTrue(Stub.tap(Stub.next(5000), "收藏夹里的帖子", 30000));
        assertTrue(Stub.next(5000) instanceof tz_sq);
    }

    @Test
    public void myCommentsListWhatIWroteAndOpenThePost() throws Exception {
        Map<String, Object> p = Stub.post(Stub.user("f18b"), "1", "被评论的帖子", "原文", "0", 0);
        Stub.call("commentPost", Stub.user("f18a"), "post_id=" + p.get("id"), "content=我的一条评论");
        assertTrue(Stub.tap(community("f18a"), "我的评论", 2000));
        Activity mine = Stub.next(5000);
        // The 我的评论 entry must open a mycmt activity, and tapping the comment must open a post
        // showing its body.
        assertTrue(mine instanceof mycmt);
        assertTrue(Stub.tap(mine, "我的一条评论", 30000));
        assertTrue(shows(Stub.next(5000), "原文"));
    }
}
