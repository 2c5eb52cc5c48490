/*
 * Lists the user's VIP orders. loadVipOrders builds the row adapter on v7lb1 with vipitem as the
 * row class and fetches myVipOrders inside a Thread handed to gj.xc. It adds one row per order
 * through spq.j. Then, in a Runnable passed to gj.jmxc, it shows or hides wb_empty, calls spq.sx
 * and sets a LinearLayoutManager.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import i.app.iActivity;
import i.runlibrary.app.v.v7lb;
import i.runlibrary.app.v.v7lb$UserAdapter;
import i.runlibrary.app.zf$json;

import org.json.JSONArray;
import org.json.JSONObject;

//会员订单
//联网

public class viporders extends iActivity {
    public final viporders 类=this;
    public final viporders lei=this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viporders);
        _$_viewAutomaticSettingEvent();
        xt.pm().ztl("#ffffffff",1);
        loadVipOrders();
    }

    public void loadVipOrders(){
        try {
            // lb and spq are fetched before the request so both the Thread and the later Runnable
            // can capture them as finals.
            final v7lb lb = st.v7lb(R.id.v7lb1);
            final v7lb$UserAdapter spq=lb.v7lbspq(vipitem.class,R.layout.vipitem);
            gj.xc(new Thread() {
                public void run() {
                    final String apiUrl = main.url+"ncapi.php?__nc=myVipOrders";
                    final String[] parm = {"username=" + main.user, "usertoken=" +main.token };

                    final String inStr = wl.hq(apiUrl, parm, "utf-8");
                    final Object reply = AesDecryptor.decrypt(inStr, main.securityKey, main.securityIv);
                    if (zf.dy(reply, null)) return;
                    zf$json json = zf.json(reply);
                    JSONObject root = json.json;
                    Object code = json.hq(root, "code");
                    // A null decrypt result or a code other than 200 returns here, so wb_empty is
                    // never toggled and no layout manager is set.
                    if (!zf.dy(code, 200)) return;

                    JSONArray data = json.dxlb(root, "data");
                    int dcnt = json.cd(data);
                    // dcnt counts down in the loop, so its starting value is kept in a final copy
                    // for the Runnable's empty check.
                    final int dcnt0=dcnt;
                    // Orders are walked from the last index to the first: with three orders, spq.j
                    // first gets the order at index 2, then 1, then 0.
                    while (dcnt > 0) {
                        dcnt--;
                        JSONObject order = json.dx(data, dcnt);
                        Object plan_name = json.hq(order, "plan_name");
                        Object time = json.hq(order, "time");
                        Object status = json.hq(order, "status");
                        Object money = json.hq(order, "money");
                        Object order_no = json.hq(order, "order_no");

                        // Position i of key pairs with position i of value. -1 to -5 are the keys
                        // vipitem reads back, and wb1 to wb5 take the same five values, so both
                        // arrays must stay in step.
                        int[] key={-1,-2,-3,-4,-5,
                            R.id.wb1,R.id.wb2,R.id.wb3,R.id.wb4,R.id.wb5};
                        Object[] value={plan_name,time,status,money,order_no,
                            plan_name,time,status,money,order_no};
                        spq.j(key,value);
                    }

                    gj.jmxc(new Runnable() {
                        @Override
                        public void run() {
                            // An empty data array shows wb_empty; any order hides it.
                            if(dcnt0==0)
                                st.wb(R.id.wb_empty).kjd("visible");
                            else st.wb(R.id.wb_empty).kjd("gone");

                            spq.sx();
                            LinearLayoutManager layoutManager=new LinearLayoutManager(lei);
                            lb.st.setLayoutManager(layoutManager);
                        }
                    });
                }
            });
        }catch(Throwable tu){}
    }

    private void _$_viewAutomaticSettingEvent(){
        _$_viewAutomaticSettingEvent(类,null);
    }

    @Override
    public void _$_viewAutomaticSettingEvent(final Activity activity, View root){
        ( (ImageView)findViewById( activity,root,R.id.tx1 )).setOnClickListener(backClickListener);
        __layoutIsLoaded(activity,root);
    }



    private View.OnClickListener backClickListener=new View.OnClickListener() {
        public void onClick(View v) {
            onBackClick(v);
        }
    };
    private void onBackClick(View v) {
        gj.gb();
    }

}
