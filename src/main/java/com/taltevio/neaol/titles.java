/*
 * Lists the user's titles: loadTitles fetches them, builds a label for each and hands rows to a
 * titleitem adapter, while doSet asks the server to set one title and then calls loadTitles again.
 * Both requests carry main.user and main.token, their replies pass through AesDecryptor.decrypt,
 * and a reply is used only when its code is 200. Network work runs in a Thread handed to gj.xc and
 * view changes in Runnables handed to gj.jmxc.
 */
package com.taltevio.neaol;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import i.app.iActivity;
import i.runlibrary.app.v.v7lb;
import i.runlibrary.app.v.v7lb$UserAdapter;
import i.runlibrary.app.zf$json;

import org.json.JSONArray;
import org.json.JSONObject;

public class titles extends iActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.titles); _$_viewAutomaticSettingEvent();
        xt.pm().ztl("#ffffffff", 1);
        // Loading starts as soon as the layout is set and the back listener is bound.
        loadTitles();
    }


    public void loadTitles() {
        try {
            final v7lb v7lb1;
            v7lb1 = st.v7lb(R.id.v7lb1);
            final v7lb$UserAdapter adp;
            // Each call asks v7lb1 for a new titleitem adapter before the request starts.
            adp = v7lb1.v7lbspq(titleitem.class, R.layout.titleitem);
            gj.xc(new Thread() {
                public void run() {
                    String url = main.url+"ncapi.php?__nc=myTitles";
                    String[] param = {"username="+main.user,"usertoken="+main.token};
                    String response = wl.hq(url, param, "utf-8");
                    Object reply = AesDecryptor.decrypt(response, main.securityKey, main.securityIv);
                    if (!zf.dy(reply, null)) {
                        zf$json zj = zf.json(reply);
                        Object code = zj.hq(zj.json, "code");
                        if (zf.dy(code, 200)) {
                            // The rows sit one level down, under data and then list, unlike
                            // listApp in sousuo, whose data is the array itself.
                            Object data = zj.hq(zj.json, "data");
                            JSONArray rows = zj.dxlb(data,"list");
                            final int dcnt = zj.cd(rows);
                            // Rows go to adp.j from last to first: with 4 titles, i runs 4 down to
                            // 1 and reads indexes 3 to 0.
                            for (int i = dcnt;i>0;i--) {
                                JSONObject d = zj.dx(rows, i - 1);
                                Object titleId = zj.hq(d, "id");
                                Object titleName = zj.hq(d, "name");
                                Object unlocked = zj.hq(d, "unlocked");
                                Object wearing = zj.hq(d, "wearing");
                                Object img = zj.hq(d, "img");
                                // Later checks win: the default label is replaced when unlocked is
                                // not "1", and wearing "1" replaces either one, so unlocked "0"
                                // with wearing "1" still shows the wearing label.
                                String label = "点击佩戴";
                                if (!zf.dy(unlocked, "1")) label = "未解锁";
                                if (zf.dy(wearing, "1")) label = "佩戴中";
                                // Keys and values pair by position; titleitem reads -1 as id, -2
                                // name, -3 label, -4 unlocked and -5 img, so any change of order
                                // here must be matched there.
                                int[] keys = new int[]{-1,-2,-3,-4,-5};
                                Object[] values = new Object[]{titleId,titleName,label,unlocked,img};
                                 adp.j(keys,values);
                            }
                            gj.jmxc(new Runnable() {
                                @Override
                                public void run() {
                                    // Zero titles shows wb_empty and any other count hides it; a
                                    // null reply or a non-200 code skips this Runnable, leaving
                                    // wb_empty as it was.
                                    if (dcnt == 0) {
                                        st.wb(R.id.wb_empty).kjd("visible");
                                    } else {
                                        st.wb(R.id.wb_empty).kjd("gone");
                                    }
                                    adp.sx();
                                    // lei supplies the activity as Context inside the Runnable; no
                                    // orientation is set, so LinearLayoutManager keeps its default
                                    // vertical layout.
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(lei);
                                    v7lb1.st.setLayoutManager(linearLayoutManager);
                                }
                            });
                        }
                    }
                }
            });
        } catch (final Throwable e) {
            gj.jmxc(new Runnable() {
                @Override
                public void run() {
                    gj.ts(e);
                }
            });
        }
    }


    /**
     * id is turned into text by concatenation, so a null id is sent as "null".
     */
    public void doSet(final Object id){
        gj.xc(new Thread() {
            public void run() {
                String url = main.url+"ncapi.php?__nc=setTitle";
                String[] param = {"username="+main.user,"usertoken="+main.token,"title_id="+id};
                String response = wl.hq(url, param, "utf-8");
                Object reply = AesDecryptor.decrypt(response, main.securityKey, main.securityIv);
                if (!zf.dy(reply, null)) {
                    zf$json zj = zf.json(reply);
                    Object code = zj.hq(zj.json, "code");
                    // On success loadTitles is called from inside this run body after the message
                    // Runnable is handed on, so labels are rebuilt from the server, e.g. the
                    // chosen title now gets the wearing label.
                    if (zf.dy(code, 200)) {
                        gj.jmxc(new Runnable() {
                            @Override
                            public void run() {
                                gj.ts("已佩戴");
                            }
                        });
                        loadTitles();
                    } else {
                        // Any other code shows the server's msg, and nothing is reloaded.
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
    }


    private void onBackClick(View v) {
        gj.gb();
    }


    private View.OnClickListener backClickListener =new View.OnClickListener()
        {@Override public void onClick(View v) {onBackClick(v); } };

    private void _$_viewAutomaticSettingEvent() {
        _$_viewAutomaticSettingEvent(this,null);
    }
    @Override
    public void _$_viewAutomaticSettingEvent(android.app.Activity _thisActivity,View _view) {
        ((android.widget.ImageView) findViewById(_thisActivity,_view,R.id.tx1)).setOnClickListener(backClickListener);
        __layoutIsLoaded(_thisActivity, _view);

    }


     public final titles lei = this;
     public final titles 类 = this;

}
