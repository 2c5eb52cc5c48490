/*
 * Shows a coin balance and its history from the coinInfo endpoint. onCreate binds the back click
 * and calls loadCoin, which posts username and usertoken, decrypts the reply with main's key and
 * IV, reads data.coins and data.list, and adds one coinitem row per history entry. A Runnable
 * passed to gj.jmxc then writes the balance into wb4, shows or hides wb_empty by entry count, and
 * sets a LinearLayoutManager on the list.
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

public class coin extends iActivity{
    private View.OnClickListener backClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            onBackClick(view);
        }
    };

    public final coin lei = this;

    public final coin 类 = this;

    /**$线程_开始 请虽意编辑**/
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coin);
        _$_viewAutomaticSettingEvent();
        xt.pm()
                .ztl("#ffffffff", 1);

        loadCoin();
    }
    public void loadCoin(){
        try {
            v7lb lb = st.v7lb(R.id.v7lb1);
            final v7lb$UserAdapter spq = lb.v7lbspq(coinitem.class, R.layout.coinitem);

            gj.xc(new Thread() {
                public void run() {
                    String url = main.url + "ncapi.php?__nc=coinInfo";
                    String[] args = new String[]{
                            "username=" + main.user,
                            "usertoken=" + main.token,};
                    Object back = AesDecryptor.decrypt(wl.hq(url, args, "utf-8"), main.securityKey, main.securityIv);
                    // A null reply, like a code other than 200 below, ends the run with nothing
                    // shown and wb4 left as it was.
                    if (zf.dy(back, null)) {
                        return;
                    }
                    final zf$json json = zf.json(back);
                    Object code = json.hq(json.json, "code");
                    if (zf.dy(code, 200)) {
                        Object data = json.hq(json.json, "data");
                        // coins is final so the Runnable can read it after the loop; it is written
                        // to wb4 as read, with no formatting.
                        final Object coins = json.hq(data, "coins");
                        JSONArray somelist = json.dxlb(data, "list");
                        final int dcnt = json.cd(somelist);
                        // Entries are added from the last index down to 0, so rows appear in
                        // reverse of the server order; with 2 entries the indexes go 1, 0.
                        for (int i = dcnt - 1; i > -1; i--) {
                            JSONObject item = json.dx(somelist, i);
                            Object remark = json.hq(item, "remark");
                            Object amount = json.hq(item, "amount");
                            Object time = json.hq(item, "time");

                            // Each entry is stored twice: under keys -1 to -3 as remark, time,
                            // amount, and under view ids wb1 to wb3 as remark, time, amount, so
                            // both groups carry the same values in the same order.
                            spq.j(new int[]{-1, -2, -3, R.id.wb1, R.id.wb2, R.id.wb3}, new Object[]{remark, time, amount, remark, time, amount});
                        }
                        gj.jmxc(new Runnable() {  //当前线程不能改变UI
                            @Override
                            public void run() {

                                st.wb(R.id.wb4).zf(coins);
                                if (dcnt == 0) { //如果于返回空集合
                                    st.wb(R.id.wb_empty).kjd("visible");
                                } else {
                                    st.wb(R.id.wb_empty).kjd("gone");
                                }
                                spq.sx();
                                // lei is used because this inside the Runnable means the Runnable;
                                // unlike chat, no scroll follows setting the layout manager.
                                LinearLayoutManager layoutManager = new LinearLayoutManager(lei);
                                lb.st.setLayoutManager(layoutManager);

                            }
                        });
                    }
                }});
        }catch (Throwable e) {

        }
    }

    /**$线程_结束**/
    /**$布局创建完毕 请虽意编辑**/
    private void _$_viewAutomaticSettingEvent() {
        _$_viewAutomaticSettingEvent(this, null);
    }

    @Override
    public void _$_viewAutomaticSettingEvent(Activity activity, View view) {
        findViewById(activity, view, R.id.tx1).setOnClickListener(backClickListener);
        __layoutIsLoaded(activity, view);
    }
    /**$布局创建完毕_结束**/
    /**$点击_开始 请虽意编辑**/
    private void onBackClick(View view) {
        gj.gb();
    }
    /**$点击_结束**/
}
