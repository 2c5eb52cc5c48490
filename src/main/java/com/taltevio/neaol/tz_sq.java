/*
 * Post detail screen: shows the post identified by the static index.tz_id with its like,
 * favourite, follow, comment, share, unlock, edit and delete actions. onCreate loads the layout,
 * binds click listeners through _$_viewAutomaticSettingEvent, then starts the post fetch,
 * favourite-state load and like-state load; each focus change reloads the comments. Each action
 * builds an ncapi.php URL on main.url and gives the work to gj.xc. Most responses are decrypted
 * with AesDecryptor before JSON parsing, and view changes are wrapped in Runnables passed to
 * gj.jmxc. State moves between methods through static fields of index, main and this class.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import i.app.iActivity;
import i.runlibrary.app.v.v7lb$UserAdapter;
import i.runlibrary.app.v.wb;
import i.runlibrary.app.v.xxbj;
import i.runlibrary.app.zf$json;

import org.json.JSONArray;

public class tz_sq extends iActivity {
    public final tz_sq lei = this;
    public final tz_sq 类 = this;
    
    /**
     * These are static, so every tz_sq instance shares one value. The fetcher writes pauthor and
     * pvideo for the current post. doFollow writes fep, which is both the endpoint name appended
     * to the URL and the branch its result handler takes.
     */
    public static String fep = "follow", pauthor = "", pvideo = "";
public Object image1 = null;
public Object image2 = null;
public Object image3 = null;
public Object video1 = null;
/**
 * Only read in this class, so every focus change reloads comment page 0.
 */
public int page = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.tz_sq);
        _$_viewAutomaticSettingEvent();
        

xt.pm().ztl("#00000000",1);
if (zf.dy(main.ztl, null) == false) 
st.xdbj(R.id.xdbj1).wbjsb( main.ztl);
((wb) st.wb(R.id.wb4)).sj.dj(new View.OnClickListener(){@Override public void onClick(View p1){if (zf.dy(index.tz_locked, "1")) {if (zf.dy(index.tz_pay, "1")) {
// Reached only when tz_locked and tz_pay are both "1", the case in which the renderer shows the
// price prompt. A locked post with any other pay mode goes to gj.tz("hy"), and a click on an
// unlocked post does nothing.
unlockNow();
} else {
gj.tz("hy");
}
}
}
});

// The three loads do not use each other's results and touch different views: Post fills the whole
// post, loadFavPost only the tx22 icon, loadLike only the colour of wb16.
Post();
loadFavPost();
loadLike();

    }
/**
 * Sets the favourite icon to ic_collect_sel when data.fav is "1" and to sca otherwise. A non-200
 * code, a decrypted result that fails the zf.dy(plain, null) test, or any Throwable leaves the
 * icon unchanged.
 */
public void loadFavPost() {
gj.xc(new Thread(){@Override public void run() {try { String back = wl.hq(main.url + "ncapi.php?__nc=favState", new String[]{"username=" + main.user, "usertoken=" + main.token, "kind=post", "id=" + String.valueOf(index.tz_id)}, "utf-8"); Object plain = AesDecryptor.decrypt(back, main.securityKey, main.securityIv); zf$json toJson=null; if (zf.dy(plain, null) == false) {
toJson = zf.json(plain);
Object code=toJson.hq(toJson.json, "code");
if (zf.dy(code, 200)) {
Object fav=toJson.hq(toJson.hq(toJson.json, "data"), "fav");
gj.jmxc(new Runnable(){@Override public void run() {if (zf.dy(fav, "1")) {
st.tx(R.id.tx22).tx(R.mipmap.ic_collect_sel);
} else {
st.tx(R.id.tx22).tx(R.mipmap.sca);
}
}
});
}
}
} catch (Throwable e){}}}); 
}

/**
 * Toggles the favourite. On code 200 it shows the message, sets the icon from the returned fav
 * state as loadFavPost does, and replaces wb18, the count the renderer filled from
 * collection_count, with data.count. Other codes only show the message.
 */
public void favPost() {
gj.xc(new Thread(){@Override public void run() {try { String back = wl.hq(main.url + "ncapi.php?__nc=favToggle", new String[]{"username=" + main.user, "usertoken=" + main.token, "kind=post", "id=" + String.valueOf(index.tz_id)}, "utf-8"); Object plain = AesDecryptor.decrypt(back, main.securityKey, main.securityIv); zf$json toJson=null; if (zf.dy(plain, null) == false) {
toJson = zf.json(plain);
Object code=toJson.hq(toJson.json, "code");
Object msg=toJson.hq(toJson.json, "msg");
 if (zf.dy(code, 200)) {
Object data=toJson.hq(toJson.json, "data");
Object fav=toJson.hq(data, "fav");
Object count=toJson.hq(data, "count");
gj.jmxc(new Runnable(){@Override public void run() {gj.ts( msg);
if (zf.dy(fav, "1")) {
st.tx(R.id.tx22).tx(R.mipmap.ic_collect_sel);
} else {
st.tx(R.id.tx22).tx(R.mipmap.sca);
}
st.wb(R.id.wb18).zf( count);
}
});
}else {
gj.jmxc(new Runnable(){@Override public void run() {gj.ts( msg);
}
}
);
}
}
} catch (Throwable e){}}}); 
}

/**
 * Colours the like count wb16 red (#ffff3b30) when data.liked is "1" and black otherwise, leaving
 * the count text to the renderer; failures are dropped without notice.
 */
public void loadLike() {
gj.xc(new Thread(){@Override public void run() {try { String back = wl.hq(main.url + "ncapi.php?__nc=likeState", new String[]{"username=" + main.user, "usertoken=" + main.token, "id=" + String.valueOf(index.tz_id)}, "utf-8"); Object plain = AesDecryptor.decrypt(back, main.securityKey, main.securityIv); zf$json toJson=null; if (zf.dy(plain, null) == false) {
toJson = zf.json(plain);
Object code=toJson.hq(toJson.json, "code");
if (zf.dy(code, 200)) {
Object liked=toJson.hq(toJson.hq(toJson.json, "data"), "liked");
gj.jmxc(new Runnable(){@Override public void run() {if (zf.dy(liked, "1")) {
st.wb(R.id.wb16).zfys("#ffff3b30");
} else {
st.wb(R.id.wb16).zfys("#ff000000");
}
}
});
}
}
} catch (Throwable e){}}}); 
}

/**
 * Handles the response the way favPost does, but for likes: data.count replaces the wb16 text and
 * data.liked sets its colour with loadLike's red and black.
 */
public void likePost() {
gj.xc(new Thread(){@Override public void run() {try { String back = wl.hq(main.url + "ncapi.php?__nc=postLike", new String[]{"username=" + main.user, "usertoken=" + main.token, "id=" + String.valueOf(index.tz_id)}, "utf-8"); Object plain = AesDecryptor.decrypt(back, main.securityKey, main.securityIv); zf$json toJson=null; if (zf.dy(plain, null) == false) {
toJson = zf.json(plain);
Object code=toJson.hq(toJson.json, "code");
Object msg=toJson.hq(toJson.json, "msg");
 if (zf.dy(code, 200)) {
Object data=toJson.hq(toJson.json, "data");
Object liked=toJson.hq(data, "liked");
Object count=toJson.hq(data, "count");
gj.jmxc(new Runnable(){@Override public void run() {gj.ts( msg);
st.wb(R.id.wb16).zf( count);
if (zf.dy(liked, "1")) {
st.wb(R.id.wb16).zfys("#ffff3b30");
} else {
st.wb(R.id.wb16).zfys("#ff000000");
}
}
});
}else {
gj.jmxc(new Runnable(){@Override public void run() {gj.ts( msg);
}
}
);
}
}
} catch (Throwable e){}}}); 
}

/**
 * Plays pvideo, the video1 path set by the fetcher, in the sp1 VideoView with no media controller.
 * txp is hidden only after start returns, so if any step throws, the play image stays and the
 * error goes to gj.ts inside a gj.jmxc Runnable.
 */
public void video() {
try {
android.widget.VideoView videov = (android.widget.VideoView) findViewById(R.id.sp1); videov.setMediaController(null);com.taltevio.neaol.VideoSoundUtils.initVideoViewSound(videov, lei);
videov.setVideoPath(String.valueOf(pvideo));
videov.start();
st.tx(R.id.txp).kjd("gone");
}catch ( Throwable error){gj.jmxc(new Runnable(){@Override public void run() {gj.ts(error);
}
}
);
}

    }

/**
 * The direction comes from the wb3 label written by the renderer: "已关注" sends unfollow and any
 * other text sends follow. On code 200 the label and tx8 are flipped, e.g. "关注" becomes "已关注" with
 * tx8 gone; the message is shown for every parsed response.
 */
public void doFollow() {
String followLabel=st.wb(R.id.wb3).zf();
fep = "follow";if (zf.dy(followLabel, "已关注")) {
fep = "unfollow";
}
gj.xc(new Thread(){@Override public void run() {String back = wl.hq(main.url + "ncapi.php?__nc=" + String.valueOf(fep), new String[]{"follower_username=" + main.user, "followed_username=" + pauthor}, "utf-8");Object plain = AesDecryptor.decrypt(back, main.securityKey, main.securityIv);zf$json toJson = null;if (zf.dy(plain, null) == false) {toJson = zf.json(plain);Object code = toJson.hq(toJson.json, "code");Object msg = toJson.hq(toJson.json, "msg");gj.jmxc(new  Runnable() {
 @Override public void run() {
gj.ts(msg);
if (zf.dy(code, 200)) {
if (zf.dy(fep, "unfollow")) {
st.wb(R.id.wb3).zf("关注");
st.tx(R.id.tx8).kjd("visible");
} else {
st.wb(R.id.wb3).zf("已关注");
st.tx(R.id.tx8).kjd("gone");
}
}
}
});
}
}
}
);
}

/**
 * Starts a full refresh of the post; it runs from onCreate and again after a successful unlock, so
 * the renderer replaces the price prompt with the content.
 */
public void Post() {
gj.xc(new PostDetailFetcher(this));
}

/**
 * Shows the returned message for every parsed response and reruns Post only on code 200, which
 * also rewrites the index lock flags that the wb4 click handler reads.
 */
public void unlockNow() {
gj.xc(new Thread(){@Override public void run() {String back = wl.hq(main.url + "ncapi.php?__nc=unlockPost", new String[]{"username=" + main.user, "usertoken=" + main.token, "post_id=" + String.valueOf(index.tz_id)}, "utf-8");Object plain = AesDecryptor.decrypt(back, main.securityKey, main.securityIv);zf$json toJson = null;if (zf.dy(plain, null) == false) {toJson = zf.json(plain);Object code = toJson.hq(toJson.json, "code");Object msg = toJson.hq(toJson.json, "msg");gj.jmxc(new  Runnable() {
 @Override public void run() {
gj.ts(msg);
if (zf.dy(code, 200)) {
Post();
}
}
});
}
}
}
);
}

/**
 * Loads one page of up to ten comments for index.tz_id into the v7lb1 list; the adapter is fetched
 * on the calling thread before the request is handed to gj.xc.
 */
public void comment(final int pageNumber) {
final v7lb$UserAdapter ynlb = st.v7lb(R.id.v7lb1).v7lbspq(pl_list.class,R.layout.pl_list);
// The comment array is read from the "msg" key, not "data". The loop counts down from count - 1 to
// 0, so items reach ynlb.j in reverse response order: three comments go in as 2, 1, 0. keys and
// values, 15 entries each, are matched by position. The negative keys -1 to -10 pair with id
// through badgeUrl, and tx1, wb1, wb2, wb3 and wb4 pair with avatar, nickname, titleText, time and
// content. A new field must go into both arrays at the same index.
gj.xc(new Thread(){@Override public void run() {String back = wl.hq(main.url + "ncapi.php?__nc=getPostComments", new String[]{"limit=10", "page=" + String.valueOf(pageNumber), "post_id=" + String.valueOf(index.tz_id)}, "utf-8");Object plain = AesDecryptor.decrypt(back, main.securityKey, main.securityIv);zf$json toJson = null;if (zf.dy(plain, null) == false) {toJson = zf.json(plain);Object code = toJson.hq(toJson.json, "code");if (zf.dy(code, 200)) {JSONArray items = toJson.dxlb(toJson.json, "msg");int count = toJson.cd(items);int remaining = count;while (remaining > 0) {remaining = remaining - 1;Object item = toJson.dx(items, remaining);Object id = toJson.hq(item, "id");Object userId = toJson.hq(item, "user_id");Object username = toJson.hq(item, "username");Object content = toJson.hq(item, "content");Object image1 = toJson.hq(item, "image1");Object image2 = toJson.hq(item, "image2");Object image3 = toJson.hq(item, "image3");Object video1 = toJson.hq(item, "video1");Object time = toJson.hq(item, "time");Object nickname = toJson.hq(item, "nickname");Object avatar = toJson.hq(item, "avatar");Object avatarFrameUrl = toJson.hq(item, "avatar_frame_url");Object titleUrl = toJson.hq(item, "title_url");Object badgeUrl = toJson.hq(item, "badge_url");Object ip = toJson.hq(item, "ip");Object titleText = toJson.hq(item, "title_text");Object age = toJson.hq(item, "age");Object level = toJson.hq(item, "level");Object likeCount =toJson.hq(item, "like_count");Object replyCount =toJson.hq(item, "reply_count");int[] keys = {-1, -2, -3, -4, -5, -6, -7, -8, -9, -10, R.id.tx1, R.id.wb1, R.id.wb2, R.id.wb3, R.id.wb4};Object[] values = new Object[]{id, username, image1, image2, image3, video1, avatarFrameUrl, titleUrl, level, badgeUrl, avatar, nickname, titleText, time, content};ynlb.j(keys, values);}int total=count;gj.jmxc(new  Runnable() {
 @Override public void run() {
if (total == 0) {
st.wb(R.id.wb_empty).kjd("visible");
} else {
st.wb(R.id.wb_empty).kjd("gone");
}
ynlb.sx();
}
});
}
}
}
}
);
}

    /**
     * Runs on every window focus change, gained or lost, such as when a dialog opens or closes.
     * Each time, tx19 is reset from index.head and the current comment page is reloaded.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
st.tx(R.id.tx19).tx(index.head);
comment(page);

    }
    
    private void _$_viewAutomaticSettingEvent(){_$_viewAutomaticSettingEvent(this,null);}

    
/**
 * These fields are initialised when the object is created, before onCreate runs, so they already
 * exist when _$_viewAutomaticSettingEvent attaches them.
 */
private View.OnClickListener favClickListener=new View.OnClickListener(){@Override public void onClick(View view) {onFavClick(view);}};
private View.OnClickListener likeClickListener=new View.OnClickListener(){@Override public void onClick(View view) {onLikeClick(view);}};
private View.OnClickListener commentClickListener=new View.OnClickListener(){@Override public void onClick(View view) {onCommentClick(view);}};
private View.OnClickListener playClickListener=new View.OnClickListener(){@Override public void onClick(View view) {onPlayClick(view);}};
private View.OnClickListener followClickListener=new View.OnClickListener(){@Override public void onClick(View view) {onFollowClick(view);}};
private View.OnClickListener shareClickListener=new View.OnClickListener(){@Override public void onClick(View view) {onShareClick(view);}};


/**
 * Sets index's report and share fields, then opens the yyfx_tx sheet. Each share row passes
 * index.share_text to a StaticShareUtils method, or copies it with xt.jqbxr, and then closes the
 * sheet.
 */
private void onShareClick(View view) {
index.report_type = "post";
index.report_target = index.tz_id;
index.share_text = "我在极限库发现了一篇好帖，快来看看："+main.url;

final BottomSheetDialog dialog = new BottomSheetDialog(lei);
View sheetView = dialog.getLayoutInflater().inflate(R.layout.yyfx_tx, null);
dialog.setContentView(sheetView);
dialog.show();
dialog.getWindow().findViewById(com.google.android.material.R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
dialog.getWindow().setGravity(Gravity.TOP);
LinearLayout top = ((xxbj) st.xxbj(sheetView,R.id.xxbj1)).st;
GradientDrawable mGroupDrawable = new GradientDrawable();
mGroupDrawable.setShape(GradientDrawable.RECTANGLE);
// Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so only the two
// top corners are rounded, by 50 pixels.
mGroupDrawable.setCornerRadii(new float[] { 50, 50, 50, 50, 0, 0, 0, 0 });
mGroupDrawable.setColor(Color.parseColor("#FFFFFF"));
mGroupDrawable.setStroke(3,Color.parseColor("#FFFFFF"));
top.setBackgroundDrawable(mGroupDrawable);
((xxbj) st.xxbj(sheetView,R.id.xxbj18)).sj.dj(new View.OnClickListener(){@Override public void onClick(View p1){
dialog.dismiss();
index.report_type = "post";
index.report_target = index.tz_id;
gj.tz("report");
}
});

((xxbj) st.xxbj(sheetView,R.id.xxbj9)).sj.dj(new View.OnClickListener(){@Override public void onClick(View p1){StaticShareUtils.shareToQQ(lei,index.share_text);
dialog.dismiss();
}
});

((xxbj) st.xxbj(sheetView,R.id.xxbj11)).sj.dj(new View.OnClickListener(){@Override public void onClick(View p1){StaticShareUtils.shareToWeChat(lei,index.share_text);
dialog.dismiss();
}
});

((xxbj) st.xxbj(sheetView,R.id.xxbj7)).sj.dj(new View.OnClickListener(){@Override public void onClick(View p1){StaticShareUtils.shareText(lei,index.share_text);
dialog.dismiss();
}
});

((xxbj) st.xxbj(sheetView,R.id.xxbj13)).sj.dj(new View.OnClickListener(){@Override public void onClick(View p1){StaticShareUtils.shareToWeibo(lei,index.share_text);
dialog.dismiss();
}
});

((xxbj) st.xxbj(sheetView,R.id.xxbj15)).sj.dj(new View.OnClickListener(){@Override public void onClick(View p1){StaticShareUtils.shareToWeChatMoments(lei,index.share_text);
dialog.dismiss();
}
});

((xxbj) st.xxbj(sheetView,R.id.xxbj17)).sj.dj(new View.OnClickListener(){@Override public void onClick(View p1){StaticShareUtils.shareToQZone(lei,index.share_text);
dialog.dismiss();
}
});

((xxbj) st.xxbj(sheetView,R.id.xxbj21)).sj.dj(new View.OnClickListener(){@Override public void onClick(View p1){xt.jqbxr(index.share_text);
gj.ts("复制成功");
dialog.dismiss();
}
});
// The edit and delete row becomes visible only when is_owner from the last post fetch was "1";
// nothing here hides it.
if (zf.dy(index.pisown, "1")) {
st.xxbj(sheetView,R.id.xxbj_ownpost).kjd("visible");
}
((wb) st.wb(sheetView,R.id.wb_ped)).sj.dj(new View.OnClickListener(){@Override public void onClick(View p1){
dialog.dismiss();
fatie.pd_id = index.tz_id;
gj.tz("fatie");
}
});

((wb) st.wb(sheetView,R.id.wb_pdel)).sj.dj(new View.OnClickListener(){@Override public void onClick(View p1){
//同一帖子第二次点击才执行删除
if (zf.dy(index.delck, index.tz_id)) {
// index.delck is reset to 0 as soon as the response returns, whatever it holds, so a failed delete
// needs two taps again. On code 200 the sheet closes and gj.gb is called; otherwise the server
// message is shown.
gj.xc(new Thread(){@Override public void run() {String back = wl.hq(main.url + "ncapi.php?__nc=delPost", new String[]{"id=" + String.valueOf(index.tz_id), "usertoken=" + main.token, "username=" + main.user}, "utf-8");index.delck = 0;if (zf.dy(back, null) == false) {zf$json toJson = zf.json(back);Object code = toJson.hq(toJson.json, "code");Object msg = toJson.hq(toJson.json, "msg");gj.jmxc(new  Runnable() {
 @Override public void run() {
if (zf.dy(code, 200)) {
dialog.dismiss();
gj.ts("已删除");
gj.gb();
} else gj.ts(msg);
}
});
}
}});
} else {
// A first tap, or a tap after a different post's id was stored, records this post's id and only
// asks for confirmation.
index.delck = index.tz_id;
gj.ts("再点一次确认删除");
}
}
});

}

private void onFollowClick(View view) {
doFollow();
}

private void onPlayClick(View view) {
video();
}

private void onCommentClick(View view) {
final BottomSheetDialog tanc = new BottomSheetDialog(lei);
View sheetView = tanc.getLayoutInflater().inflate(R.layout.tzpl, null);
tanc.setContentView(sheetView);
tanc.show();
tanc.getWindow().findViewById(com.google.android.material.R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
tanc.getWindow().setGravity(Gravity.TOP);
LinearLayout top = ((xxbj) st.xxbj(sheetView,R.id.xxbj1)).st;
GradientDrawable mGroupDrawable = new GradientDrawable();
mGroupDrawable.setShape(GradientDrawable.RECTANGLE);
mGroupDrawable.setCornerRadii(new float[] { 50, 50, 50, 50, 0, 0, 0, 0 });
mGroupDrawable.setColor(Color.parseColor("#FFFFFF"));
mGroupDrawable.setStroke(3,Color.parseColor("#FFFFFF"));
top.setBackgroundDrawable(mGroupDrawable);
((wb) st.wb(sheetView,R.id.wb1)).sj.dj(new View.OnClickListener(){@Override public void onClick(View p1){
// The text is read when the send button is tapped and must not be empty. On code 200 the sheet
// closes, and comment(0) reloads the first page in a second gj.jmxc Runnable. Any other code shows
// the message; a result that fails the zf.dy(back, null) test shows nothing.
final String content = st.bjk(sheetView,R.id.bjk1).zf();if (zf.dy(content, "")) {
gj.ts("内容不能为空");
} else {
gj.xc(new Thread(){@Override public void run() {String back = wl.hq(main.url + "ncapi.php?__nc=commentPost", new String[]{"username=" + main.user, "usertoken=" + main.token, "post_id=" + String.valueOf(index.tz_id), "content=" + String.valueOf(content)}, "utf-8");zf$json toJson = null;if (zf.dy(back, null) == false) {toJson = zf.json(back);Object code = toJson.hq(toJson.json, "code");if (zf.dy(code, 200)) {gj.jmxc(new  Runnable() {
 @Override public void run() {
gj.ts("评论成功");
tanc.dismiss();
}
});
 gj.jmxc(new  Runnable() {
 @Override public void run() {
comment(0);
}
});
} else {Object msg = toJson.hq(toJson.json, "msg");gj.jmxc(new  Runnable() {
 @Override public void run() {
gj.ts(msg);
}
});
}
}
}
}
); 
}
}
});

}

private void onLikeClick(View view) {
likePost();
}

private void onFavClick(View view) {
favPost();
}


    /**
     * Binds the six click listeners by view id, then calls __layoutIsLoaded. Each cast must match
     * the view's class in the layout, or a ClassCastException is thrown.
     */
    @Override
    public void _$_viewAutomaticSettingEvent(Activity self, View fbc) {
        ((ImageView) findViewById(self, fbc, R.id.tx2)).setOnClickListener(shareClickListener);
((CardView) findViewById(self, fbc, R.id.kp2)).setOnClickListener(followClickListener);
CardView kp3 = (CardView) findViewById(self, fbc, R.id.kp3);
((ImageView) findViewById(self, fbc, R.id.txp)).setOnClickListener(playClickListener);
((LinearLayout) findViewById(self, fbc, R.id.xxbj21)).setOnClickListener(commentClickListener);
((RelativeLayout) findViewById(self, fbc, R.id.xdbj5)).setOnClickListener(likeClickListener);
((RelativeLayout) findViewById(self, fbc, R.id.xdbj7)).setOnClickListener(favClickListener);

        __layoutIsLoaded(self, fbc);
    }
    
}
