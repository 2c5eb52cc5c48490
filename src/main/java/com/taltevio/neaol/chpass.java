/*
 * Changes the user's password through the changePassword endpoint. onSubmitClick reads the old
 * password and the new one typed twice, and calls save only when they pass its checks. save posts
 * username, token and both passwords, decrypts the reply, and on code 200 writes the new
 * credentials to $login.txt, sets main.password, then prompts the server's message and calls
 * gj.gb. onCreate also passes main.ztl to the xdbj1 view when it is not null.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import i.app.iActivity;
import i.runlibrary.app.zf$json;

public class chpass extends iActivity{
    private View.OnClickListener submitClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            onSubmitClick(view);
        }
    };

    private View.OnClickListener backClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            onBackClick(view);
        }
    };

    public final chpass lei = this;

    public final chpass 类 = this;

    /**$线程_开始 请虽意编辑**/
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chpass);
        _$_viewAutomaticSettingEvent();
        xt.pm()
                .ztl("#ffffffff", 1);

        if(zf.dy(main.ztl,null)==false){
            st.xdbj(R.id.xdbj1).wbjsb(main.ztl);
        }
    }

    /**$线程_结束**/
    public void save(final Object oldPassword, final Object newPassword){
        gj.xc(new Thread(){
            public void run(){
                // This try wraps the whole request, so any Throwable during it ends the thread
                // with a prompt of the error.
                try{
                    String url = main.url + "ncapi.php?__nc=changePassword";
                    String[] args = new String[]{
                            "username=" + main.user,
                            "usertoken=" + main.token,
                            "oldpass=" + oldPassword,
                            "newpass=" + newPassword,

                    };
                    Object back = AesDecryptor.decrypt(wl.hq(url, args, "utf-8"), main.securityKey, main.securityIv);
                    // A null response tells the user to check the network.
                    if(zf.dy(back,null)==true) {
                        gj.jmxc(new Runnable() {
                            @Override
                            public void run() {
                                gj.ts("请检查网络连接");
                            }
                        });
                        return;
                    }
                    zf$json json = zf.json(back);
                    Object code = json.hq(json.json, "code");
                    // msg is read before the code check, so the success and failure branches show
                    // the same server field; being effectively final lets both Runnables capture
                    // it.
                    Object msg = json.hq(json.json, "msg");

                    if (zf.dy(code, 200)) {
                        // The saved line wraps the name and new password in markers: user u1 with
                        // new password p1 gives useru1user passwordp1password.
                        wj.xrwb("$login.txt", "user" + main.user + "user password" + newPassword + "password");
                        // String.valueOf turns the Object back into a String; since onSubmitClick
                        // passes a String, the text is unchanged.
                        main.password = String.valueOf(newPassword);
                        gj.jmxc(new Runnable() {
                            @Override
                            public void run() {
                                gj.ts(msg);
                                gj.gb();
                            }
                        });
                    } else {
                        gj.jmxc(new Runnable() {
                            @Override
                            public void run() {
                                gj.ts(msg);
                            }
                        });
                    }
                }catch (final Throwable e){
                    gj.jmxc(new Runnable() {
                        @Override
                        public void run() {
                            gj.ts(e);
                        }
                    });
                }
            }
        });
    }
    /**$布局创建完毕 请虽意编辑**/
    private void _$_viewAutomaticSettingEvent() {
        _$_viewAutomaticSettingEvent(this, null);
    }

    @Override
    public void _$_viewAutomaticSettingEvent(Activity activity, View view) {
        // tx1 is bound to going back and wb5 to submitting, and __layoutIsLoaded runs after both
        // listeners are set.
        findViewById(activity, view, R.id.tx1).setOnClickListener(backClickListener);
        findViewById(activity, view, R.id.wb5).setOnClickListener(submitClickListener);
        __layoutIsLoaded(activity, view);
    }

    /**$点击_开始 请虽意编辑**/
    private void onSubmitClick(View view) {
        String oldpass = st.bjk(R.id.bjk1).zf();
        String newpass = st.bjk(R.id.bjk2).zf();
        String newpass2 = st.bjk(R.id.bjk3).zf();
        // Checks run in order and stop at the first failure: empty old password, empty new
        // password, then a mismatch between the two new entries; an empty repeat entry fails as a
        // mismatch whenever the new password is not empty.
        if (zf.dy(oldpass, "")) {
            gj.ts("请输入原密码");
        } else if (zf.dy(newpass, "")) {
            gj.ts("请输入新密码");
        } else if (zf.dy(newpass, newpass2) == false) {
            //两次输入的密码不一致
            gj.ts("两次输入的新密码不一致");
        } else {
            save(oldpass, newpass);
        }
    }

    /**$点击_结束**/
    private void onBackClick(View view) {
        gj.gb();
    }

}
