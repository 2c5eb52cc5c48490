/*
 * Binds one row of the titles list: __layoutIsLoaded fills the row from values titles.loadTitles
 * stored under keys -1 to -5, and a tap asks the server to set that title only when key -4 reads
 * "1". The request runs in a Thread handed to gj.xc, and its result is passed to gj.ts in a
 * Runnable handed to gj.jmxc.
 */
package com.taltevio.neaol;

import android.os.Bundle;
import android.view.View;

import i.app.iActivity;
import i.runlibrary.app.sj$lb;
import i.runlibrary.app.v.tx;
import i.runlibrary.app.zf$json;

public class titleitem extends iActivity {
    /**
     * Created as a field initializer, so it exists before onCreate binds it to titleitem_v.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onItemClick(v);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.titleitem);
        _$_viewAutomaticSettingEvent();
    }

    @Override
    public void __layoutIsLoaded(final android.app.Activity activity,View view) {
        sj$lb row;
        Object name;
        Object label;
        Object img;
        tx tx1;

        // Keys match the array built in titles.loadTitles: -2 is the title name, -3 the label
        // chosen there, -5 the image address.
        row = sj.lb(view);
        name = row.lbcfsj(-2);
        label = row.lbcfsj(-3);
        img = row.lbcfsj(-5);
        tx1 = st.tx(view,R.id.tx1);
        st.wb(view, R.id.wb1).zf(name);
        st.wb(view, R.id.wb2).zf(label);
        // An empty img sets tx1 to "gone"; otherwise Glide loads the address into the view held in
        // tx1.st.
        if (!zf.dy(img, "")) {
            com.bumptech.glide.Glide.with(activity).load(img).into(tx1.st);
        } else {
            tx1.kjd("gone");
        }
    }


    private void onItemClick(View v) {
        // id is assigned once so it stays effectively final; the Thread body reads it, and a
        // second assignment would stop this compiling.
        Object unlocked,id;
        unlocked = sj.lb(v).lbcfsj(-4);
        // Only the value "1" in key -4 sends the request; any other value, null included, shows
        // the fixed message instead.
        if (zf.dy(unlocked, "1")) {
            id = sj.lb(v).lbcfsj(-1);
            gj.xc(new Thread() {
                public void run() {
                    String url = main.url + "ncapi.php?__nc=setTitle";
                    String[] param = {"username=" + main.user, "usertoken=" + main.token, "title_id=" + id};
                    String response = wl.hq(url, param, "utf-8");
                    Object reply = AesDecryptor.decrypt(response, main.securityKey, main.securityIv);
                    // A null result from AesDecryptor.decrypt ends the thread with no message.
                    if (!zf.dy(reply, null)) {
                        zf$json zj = zf.json(reply);
                        Object code = zj.hq(zj.json, "code");
                        // On 200 only a fixed message is shown; the list is not reloaded here, so
                        // row labels change only when the screen loads again.
                        if (zf.dy(code, 200)) {
                            gj.jmxc(new Runnable() {
                                @Override
                                public void run() {
                                    gj.ts("已佩戴，重进本页查看");
                                }
                            });
                        } else {
                            // Any other code shows the server's msg field as given.
                            Object msg = zj.hq(zj.json, "msg");
                            gj.jmxc(new Runnable() {
                                @Override
                                public void run() {
                                    gj.ts(msg);
                                }
                            });
                        }
                    }
                }
            });
        } else {
            gj.ts("该称号尚未解锁");
        }
    }


    private void _$_viewAutomaticSettingEvent() {
        _$_viewAutomaticSettingEvent(this, null);
    }

    @Override
    public void _$_viewAutomaticSettingEvent(android.app.Activity _thisActivity, View _view) {
        ((android.widget.LinearLayout) findViewById(_thisActivity, _view, R.id.titleitem_v)).setOnClickListener(itemClickListener);
        __layoutIsLoaded(_thisActivity, _view);

    }


    public final titleitem lei = this;
    public final titleitem 类 = this;

}
