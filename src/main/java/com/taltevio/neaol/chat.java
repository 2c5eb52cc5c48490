/*
 * Shows a chat list and sends text messages through the chatList and chatSend endpoints. onCreate
 * binds the back and send clicks, then calls loadChat, which posts username and usertoken,
 * decrypts the reply with main's key and IV, and adds each message as a row to an adapter built
 * from chatitem and its layout. sendMsg posts the typed text to chatSend and, on code 200, clears
 * the input box and calls loadChat again. Both requests are built inside Thread bodies passed to
 * gj.xc, and their results reach the views through Runnables passed to gj.jmxc.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import i.app.iActivity;
import i.runlibrary.app.v.v7lb;
import i.runlibrary.app.v.v7lb$UserAdapter;
import i.runlibrary.app.zf$json;

import org.json.JSONArray;
import org.json.JSONObject;

public class chat extends iActivity{
    private View.OnClickListener sendClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            onSendClick(view);
        }
    };

    private View.OnClickListener backClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            onBackClick(view);
        }
    };

    /**
     * lei and 类 both hold this activity; lei is what the Runnable passes to LinearLayoutManager,
     * because a bare this inside the Runnable would mean the Runnable.
     */
    public final chat lei = this;

    public final chat 类 = this;

    /**$线程_开始 请虽意编辑**/
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat);
        _$_viewAutomaticSettingEvent();
        xt.pm()
                .ztl("#ffffffff", 1);

        // loadChat comes after setContentView because it looks up R.id.v7lb1 in that layout.
        loadChat();
    }

    public void loadChat(){
        try {
            v7lb lb = st.v7lb(R.id.v7lb1);
            final v7lb$UserAdapter spq = lb.v7lbspq(chatitem.class, R.layout.chatitem);
            gj.xc(new Thread(){
                public void run(){
                    String url = main.url + "ncapi.php?__nc=chatList";
                    String[] args = new String[]{
                            "username=" + main.user,
                            "usertoken=" + main.token,};
                    Object back = AesDecryptor.decrypt(wl.hq(url, args, "utf-8"), main.securityKey, main.securityIv);
                    // A null decrypted reply ends the run with no prompt, no row added and
                    // wb_empty left as it was.
                    if (zf.dy(back, null)) {
                        return;
                    }
                    zf$json json = zf.json(back);
                    Object code = json.hq(json.json, "code");
                    // Any code other than 200 is ignored here, so nothing is shown and no row is
                    // added.
                    if (zf.dy(code, 200)) {
                        Object data = json.hq(json.json, "data");
                        JSONArray messages = json.dxlb(data, "list");
                        final int dcnt = json.cd(messages);
                        // The list is walked from its last index down to 0, so rows are added in
                        // reverse of the server order; with 3 messages the indexes go 2, 1, 0.
                        for (int i = dcnt - 1; i > -1; i--) {
                            JSONObject item = json.dx(messages, i);
                            Object id = json.hq(item, "id");
                            Object user_id = json.hq(item, "user_id");
                            Object nickname = json.hq(item, "nickname");
                            Object content = json.hq(item, "content");
                            Object avatar = json.hq(item, "avatar");
                            Object time = json.hq(item, "time");
                            // Each row stores its six fields under keys -1 to -6 in this order;
                            // chatitem reads -3 to -6 back as nickname, content, avatar and time,
                            // so the two must stay in step.
                            spq.j(new int[]{-1, -2, -3, -4, -5, -6}, new Object[]{id, user_id, nickname, content, avatar, time});
                        }
                        gj.jmxc(new Runnable() {  //当前线程不能改变UI
                            @Override
                            public void run() {
                                //加载完成
                                if (dcnt == 0) { //如果于返回空集合
                                    // dcnt is final so the Runnable can read it; a count of 0
                                    // shows wb_empty and any other count hides it.
                                    st.wb(R.id.wb_empty).kjd("visible");
                                } else {
                                    st.wb(R.id.wb_empty).kjd("gone");
                                }
                                spq.sx();//列表
                                LinearLayoutManager layoutManager = new LinearLayoutManager(lei);
                                lb.st.setLayoutManager(layoutManager);
                                // getItemCount() - 1 is the last row added, which is the server's
                                // first element given the reversed loop; with no rows this passes
                                // -1.
                                lb.st.scrollToPosition(spq.getItemCount() - 1);
                            }
                        });
                    }
                }
            });
        }catch (Throwable e) {

        }
    }

    public void sendMsg() {
        // content is read inside the Thread, so it must stay effectively final.
        String content = st.bjk(R.id.bjk1).zf();
        if (zf.dy(content, "") == false) {
            gj.xc(new Thread() {
                public void run() {
                    String url = main.url + "ncapi.php?__nc=chatSend";
                    String[] args = new String[]{
                            "username=" + main.user,
                            "usertoken=" + main.token,
                            "type=" + "text",
                            "content=" + content,
                    };

                    Object back = AesDecryptor.decrypt(wl.hq(url, args, "utf-8"), main.securityKey, main.securityIv);

                    if (zf.dy(back, null)) {
                        return;
                    }
                    zf$json json = zf.json(back);

                    Object code = json.hq(json.json, "code");
                    if (zf.dy(code, 200)) {
                        gj.jmxc(new Runnable() {
                            @Override
                            public void run() {
                                st.bjk(R.id.bjk1).zf(""); //发送成功清楚编辑框内容
                            }
                        });
                        // loadChat is called only on code 200, after the clearing Runnable is
                        // handed to gj.jmxc, so a failed send leaves both the box and the list as
                        // they were.
                        loadChat();
                        return;
                    }
                    // On any other code the server's msg field becomes the prompt; it is final so
                    // the Runnable can capture it.
                    final Object msg = json.hq(json.json, "msg");
                    gj.jmxc(new Runnable() {
                        @Override
                        public void run() {
                            gj.ts(msg);
                        }
                    });
                }
            });

        } else {
            gj.ts("请输入内容");
        }
    }

    /**$线程_结束**/

    /**$布局创建完毕 请虽意编辑**/
    private void _$_viewAutomaticSettingEvent() {
        _$_viewAutomaticSettingEvent(this, null);
    }

    @Override
    public void _$_viewAutomaticSettingEvent(Activity _$_savedInstanceState, View _$_pagerView) {
        // tx1 is bound to going back and wb2 to sending, and __layoutIsLoaded runs only after both
        // listeners are set.
        findViewById(_$_savedInstanceState, _$_pagerView, R.id.tx1).setOnClickListener(backClickListener);
        findViewById(_$_savedInstanceState, _$_pagerView, R.id.wb2).setOnClickListener(sendClickListener);
        __layoutIsLoaded(_$_savedInstanceState, _$_pagerView);
    }
    /**$布局创建完毕_结束**/

    /**$点击_开始 请虽意编辑**/
    private void onBackClick(View view) {
        gj.gb();
    }

    private void onSendClick(View view) {
        sendMsg();
    }

    /**$点击_结束**/


}
