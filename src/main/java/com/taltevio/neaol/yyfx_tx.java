/*
 * Wires share, copy, report, edit, update and delete entries for an item whose ids sit in shared
 * static fields of index. Share taps pass lei and index.share_text to StaticShareUtils. Edit and
 * update taps copy the current id into fatie.pd_id or index.upd_id before calling gj.tz. Both
 * delete taps use index.delck as a pending-confirmation marker that the request thread resets to
 * 0: post deletion sends delPost keyed on index.tz_id, and the other sends delRes keyed on
 * index.appid.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import i.app.iActivity;
import i.runlibrary.app.zf$json;

public class yyfx_tx extends iActivity{
    
    /**
     * Passes main.url itself, not an item-specific address, to xt.jqbxr, then passes the 复制成功
     * ("copied") message to gj.ts.
     */
    private void onCopyUrlClick(View _v){
        xt.jqbxr(main.url);
        gj.ts("复制成功");
    }
    private void onReportClick(View _v){
        gj.tz("report");
    }


    // 复杂事件方法
    private void onDeletePostClick(final View _v) {
        // Two taps are needed. The first stores the post id in index.delck and asks for another
        // tap; the second, finding the same id, sends the request. Example: with index.tz_id at 42
        // and delck at 0, tap one sets delck to 42, and tap two matches and starts the delete.
        if(zf.dy(index.delck,index.tz_id)){
        // The request runs on a worker thread. The toast and gj.gb wait for its reply and come
        // only when it says 200; another code shows the reply's msg.
        gj.xc(new Thread(){
            public void run(){
            
            final String url=main.url+("ncapi.php?__nc=delPost");
            final String back=wl.hq(url,new String[]{("id=")+(index.tz_id),("usertoken=")+(main.token),("username=")+(main.user)},("utf-8"));
            // delck is reset once the request returns, whatever the reply, so a later delete
            // starts over at the first tap; until then another tap still matches and sends a
            // second request.
            index.delck=0;
            if(!zf.dy(back,null)){
            final zf$json json=zf.json(back);
            gj.jmxc(new Runnable(){public void run(){
            if(zf.dy(json.hq(json.json,"code"),200)){
            gj.ts("已删除");
            gj.gb();
            }
            else gj.ts(json.hq(json.json,"msg"));
            }});
            }
        }});
        }
        else{
        index.delck=index.tz_id;
        // The literal asks the user to tap once more to confirm deletion.
        gj.ts("再点一次确认删除");
        }
        
    }

    private void onEditPostClick(final View _v) {
        // Copies the post id into the static fatie.pd_id before gj.tz runs, so the field is
        // already set when code under "fatie" reads it.
        fatie.pd_id=index.tz_id;
        gj.tz("fatie");
        
    }

    private void onDeleteAppClick(final View _v) {
        // Same two-tap scheme as post deletion, keyed on index.appid and sharing the same delck
        // marker.
        if(zf.dy(index.delck,index.appid)){
        gj.xc(new Thread(){
            public void run(){
            
            final String url=main.url+("ncapi.php?__nc=delRes");
            // The reply is not read; delck is reset on this thread once the call returns.
            wl.hq(url,new String[]{("id=")+(index.appid),("usertoken=")+(main.token),("username=")+(main.user)},("utf-8"));
            index.delck=0;
            
        }});
        // These two run on the tapping thread right after gj.xc is called, without waiting for the
        // request started there.
        gj.ts("已删除");
        gj.gb();
        }
        else{
        index.delck=index.appid;
        gj.ts("再点一次确认删除");
        }
        
    }

    private void onUpdateClick(final View _v) {
        // Copies the current app id into index.upd_id before gj.tz("fabu") runs, so that field is
        // set first.
        index.upd_id=index.appid;
        gj.tz("fabu");
        
    }

    private void onQZoneClick(final View _v) {
        // Any Throwable from the share call, Errors included, is caught and dropped, so a failed
        // share shows nothing and leaves this screen as it was; the five share handlers below
        // follow the same pattern.
        try {
        StaticShareUtils.shareToQZone(lei,index.share_text);
        } catch (Throwable e) {}
        
    }

    private void onWeChatMomentsClick(final View _v) {
        try {
        StaticShareUtils.shareToWeChatMoments(lei,index.share_text);
        } catch (Throwable e) {}
        
    }

    private void onWeiboClick(final View _v) {
        try {
        StaticShareUtils.shareToWeibo(lei,index.share_text);
        } catch (Throwable e) {}
        
    }

    private void onWeChatClick(final View _v) {
        try {
        StaticShareUtils.shareToWeChat(lei,index.share_text);
        } catch (Throwable e) {}
        
    }

    private void onQQClick(final View _v) {
        try {
        StaticShareUtils.shareToQQ(lei,index.share_text);
        } catch (Throwable e) {}
        
    }

    private void onShareTextClick(final View _v) {
        try {
        StaticShareUtils.shareText(lei,index.share_text);
        } catch (Throwable e) {}
        
    }


    private View.OnClickListener qZoneListener = new View.OnClickListener(){
        @Override
        public void onClick(View _v){
            onQZoneClick(_v);
        }
    };
    private View.OnClickListener wechatMomentsListener = new View.OnClickListener(){
        @Override
        public void onClick(View _v){
            onWeChatMomentsClick(_v);
        }
    };
    private View.OnClickListener weiboListener = new View.OnClickListener(){
        @Override
        public void onClick(View _v){
            onWeiboClick(_v);
        }
    };
    private View.OnClickListener weChatListener = new View.OnClickListener(){
        @Override
        public void onClick(View _v){
            onWeChatClick(_v);
        }
    };
    private View.OnClickListener qqListener = new View.OnClickListener(){
        @Override
        public void onClick(View _v){
            onQQClick(_v);
        }
    };
    private View.OnClickListener shareTextListener = new View.OnClickListener(){
        @Override
        public void onClick(View _v){
            onShareTextClick(_v);
        }
    };
    private View.OnClickListener copyUrlListener = new View.OnClickListener(){
        @Override
        public void onClick(View _v){
            onCopyUrlClick(_v);
        }
    };
    private View.OnClickListener reportListener = new View.OnClickListener(){
        @Override
        public void onClick(View _v){
            onReportClick(_v);
        }
    };
    private View.OnClickListener updateListener = new View.OnClickListener(){
        @Override
        public void onClick(View _v){
            onUpdateClick(_v);
        }
    };
    private View.OnClickListener deleteAppListener = new View.OnClickListener(){
        @Override
        public void onClick(View _v){
            onDeleteAppClick(_v);
        }
    };
    private View.OnClickListener editPostListener = new View.OnClickListener(){
        @Override
        public void onClick(View _v){
            onEditPostClick(_v);
        }
    };
    private View.OnClickListener deletePostListener = new View.OnClickListener(){
        @Override
        public void onClick(View _v){
            onDeletePostClick(_v);
        }
    };
    // 触摸事件方法
    private boolean onTouchBlock(View _v, MotionEvent _event){
        // Returning false leaves the touch unconsumed by this listener, so xxbj9's own touch
        // handling still runs.
        return false;
    }

    // 触摸事件监听器实例变量
    private View.OnTouchListener touchBlockListener = new View.OnTouchListener(){
        @Override
        public boolean onTouch(View _v, MotionEvent _event){
            return onTouchBlock(_v, _event);
        }
    };
    /**
     * lei is the activity reference the share handlers pass to StaticShareUtils; 类 holds the same
     * instance.
     */
    public final yyfx_tx lei = this;
    public final yyfx_tx 类 = this;
    @Override
    public void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);setContentView(R.layout.yyfx_tx);
        _$_viewAutomaticSettingEvent();
        
    }

    private void _$_viewAutomaticSettingEvent(){
        _$_viewAutomaticSettingEvent(this, null);
    }

    @Override
    public void _$_viewAutomaticSettingEvent(Activity activity, View rootLayout) {
        // Each lookup is cast and used at once, so if an id is absent and the lookup returns null,
        // the following setter throws and setup stops there.
        LinearLayout xxbj6 = (LinearLayout) findViewById(activity,rootLayout,R.id.xxbj6);
        xxbj6.setOnClickListener(shareTextListener);
        LinearLayout xxbj9 = (LinearLayout) findViewById(activity,rootLayout,R.id.xxbj9);
        xxbj9.setOnTouchListener(touchBlockListener);
        LinearLayout xxbj8 = (LinearLayout) findViewById(activity,rootLayout,R.id.xxbj8);
        xxbj8.setOnClickListener(qqListener);
        LinearLayout xxbj10 = (LinearLayout) findViewById(activity,rootLayout,R.id.xxbj10);
        xxbj10.setOnClickListener(weChatListener);
        LinearLayout xxbj12 = (LinearLayout) findViewById(activity,rootLayout,R.id.xxbj12);
        xxbj12.setOnClickListener(weiboListener);
        LinearLayout xxbj14 = (LinearLayout) findViewById(activity,rootLayout,R.id.xxbj14);
        xxbj14.setOnClickListener(wechatMomentsListener);
        LinearLayout xxbj16 = (LinearLayout) findViewById(activity,rootLayout,R.id.xxbj16);
        xxbj16.setOnClickListener(qZoneListener);
        TextView wb_upd = (TextView) findViewById(activity,rootLayout,R.id.wb_upd);
        wb_upd.setOnClickListener(updateListener);
        TextView wb_del = (TextView) findViewById(activity,rootLayout,R.id.wb_del);
        wb_del.setOnClickListener(deleteAppListener);
        TextView wb_ped = (TextView) findViewById(activity,rootLayout,R.id.wb_ped);
        wb_ped.setOnClickListener(editPostListener);
        TextView wb_pdel = (TextView) findViewById(activity,rootLayout,R.id.wb_pdel);
        wb_pdel.setOnClickListener(deletePostListener);
        LinearLayout xxbj18 = (LinearLayout) findViewById(activity,rootLayout,R.id.xxbj18);
        xxbj18.setOnClickListener(reportListener);
        LinearLayout xxbj20 = (LinearLayout) findViewById(activity,rootLayout,R.id.xxbj20);
        xxbj20.setOnClickListener(copyUrlListener);
        __layoutIsLoaded(activity, rootLayout);
        
    }
    
}
