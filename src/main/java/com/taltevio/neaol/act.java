/*
 * Screen for a server-run draw event. onCreate sets the layout, wires the tx1 image to going back
 * and the wb4 text to draw, then calls loadAct. loadAct requests activityInfo for main.user and
 * updates views wb2 and wb3 from the name, open, cost, daily and my_today fields. draw posts
 * activityDraw and passes the label or the server's msg to gj.ts. The static at_open links the
 * two: loadAct records the open flag and draw checks it.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import i.app.iActivity;
import i.runlibrary.app.zf$json;

import org.json.JSONObject;

public class act extends iActivity {
    public final act lei = this;
    public final act 类 = this;
    /**
     * Static, so it outlives this screen and a new instance starts with the last loaded value. It
     * begins at 1, so a draw can go out before any info reply arrives.
     */
    public static String at_open = "1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act);
        _$_viewAutomaticSettingEvent();
        xt.pm().ztl("#ffffffff", 1);
        loadAct();
    }

    public void loadAct() {
        try {
            gj.xc(
                new Thread() {
                    @Override
                    public void run() {
                        // Both requests share this pattern: a URL from main.url plus an ncapi.php
                        // query, name=value params, and a reply passed through
                        // AesDecryptor.decrypt with main.securityKey and main.securityIv before
                        // JSON parsing.
                        String Url = main.url + "ncapi.php?__nc=activityInfo";
                        String[] paramsArray = { "username=" + main.user };
                        Object reply = AesDecryptor.decrypt(
                            lei.wl.hq(Url, paramsArray, "utf-8"),
                            main.securityKey,
                            main.securityIv
                        );
                        // The early return on the null check and the guard on code against 200
                        // mean a failed load leaves the labels and at_open as they were.
                        if (lei.zf.dy(reply, null)) {
                            return;
                        }
                        zf$json json = lei.zf.json(reply);
                        JSONObject root = json.json;
                        Object code = json.hq(root, "code");
                        if (lei.zf.dy(code, 200)) {
                            Object data = json.hq(root, "data");
                            final Object nm = json.hq(data, "name");
                            final Object op = json.hq(data, "open");
                            final Object cst = json.hq(data, "cost");
                            final Object dly = json.hq(data, "daily");
                            final Object myt = json.hq(data, "my_today");
                            // Assigned in run before the UI Runnable is queued, so draw can see
                            // the new flag before the labels change.
                            at_open = String.valueOf(op);
                            lei.gj.jmxc(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        lei.st.wb(R.id.wb2).zf(nm);
                                        if (lei.zf.dy(op, "0")) {
                                            lei.st.wb(R.id.wb3).zf("活动暂未开启");
                                        }
                                        if (lei.zf.dy(op, "1")) {
                                            // With cost 10, my_today 2 and daily 5 this reads
                                            // 每次消耗10游币，今日已抽2/5次.
                                            lei.st.wb(R.id.wb3)
                                                .zf(
                                                    "每次消耗" +
                                                        String.valueOf(cst) +
                                                        "游币，今日已抽" +
                                                        String.valueOf(myt) +
                                                        "/" +
                                                        String.valueOf(dly) +
                                                        "次"
                                                );
                                        }
                                    }
                                }
                            );
                        }
                    }
                }
            );
        } catch (Throwable t) {}
    }

    public void draw() {
        // at_open starts as 1 and changes only in loadAct. The server decides the outcome, so the
        // client checks no cost or daily limit itself.
        if (zf.dy(at_open, "0")) {
            gj.ts("活动暂未开启");
            return;
        }
        gj.xc(
            new Thread() {
                @Override
                public void run() {
                    String Url = main.url + "ncapi.php?__nc=activityDraw";
                    // Unlike activityInfo, the draw request also sends main.token.
                    String[] paramsArray = {
                        "username=" + main.user,
                        "usertoken=" + main.token
                    };
                    Object reply = AesDecryptor.decrypt(
                        lei.wl.hq(Url, paramsArray, "utf-8"),
                        main.securityKey,
                        main.securityIv
                    );
                    if (lei.zf.dy(reply, null)) {
                        return;
                    }
                    zf$json json = lei.zf.json(reply);
                    JSONObject root = json.json;
                    Object code = json.hq(root, "code");
                    if (lei.zf.dy(code, 200)) {
                        Object data = json.hq(root, "data");
                        final Object lb = json.hq(data, "label");
                        lei.gj.jmxc(
                            new Runnable() {
                                @Override
                                public void run() {
                                    lei.gj.ts("抽中：" + String.valueOf(lb));
                                }
                            }
                        );
                        // Returns so the msg branch below runs only when code fails the 200 check.
                        return;
                    }
                    final Object mg = json.hq(root, "msg");
                    lei.gj.jmxc(
                        new Runnable() {
                            @Override
                            public void run() {
                                lei.gj.ts(mg);
                            }
                        }
                    );
                }
            }
        );
    }

    /**
     * Each listener is a field holding an anonymous class that forwards to a private handler, so
     * the handlers can be bound by id in _$_viewAutomaticSettingEvent.
     */
    private android.view.View.OnClickListener backClickListener =
        new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view) {
                act.this.onBackClick(view);
            }
        };

    private void onBackClick(View _view) {
        gj.gb();
    }

    private android.view.View.OnClickListener drawClickListener =
        new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view) {
                act.this.onDrawClick(view);
            }
        };

    private void onDrawClick(View _view) {
        draw();
    }

    private void _$_viewAutomaticSettingEvent() {
        _$_viewAutomaticSettingEvent(this, null);
    }

    @Override
    public void _$_viewAutomaticSettingEvent(
        Activity _activity,
        View _view
    ) {
        ((ImageView) findViewById(_activity, _view, R.id.tx1))
            .setOnClickListener(backClickListener);
        ((TextView) findViewById(_activity, _view, R.id.wb4))
            .setOnClickListener(drawClickListener);
        // Called after both listeners are attached, with this activity and a null view from
        // onCreate.
        __layoutIsLoaded(_activity, _view);
    }
}
