/*
 * Membership purchase screen. onCreate inflates R.layout.hy, attaches the listener fields to eight
 * views and passes main.ztl to xdbj1. Then me and member each hand a Thread to gj.xc that calls an
 * ncapi.php endpoint, decrypts the reply with AesDecryptor and parses the JSON. me writes head,
 * nickname and viptime into tx2, wb15 and wb16; member fills a horizontal plan list whose rows
 * store their id in the static shop_id. The pay handlers set pay, and buyShop sends user, token,
 * shop_id and pay to BuyShop and, on code 200, stores payurl in main.browser before calling
 * gj.tz("llq").
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import i.app.iActivity;
import i.runlibrary.app.sj$lb;
import i.runlibrary.app.v.tx;
import i.runlibrary.app.v.v7lb;
import i.runlibrary.app.v.v7lb$OnUserAdapterView;
import i.runlibrary.app.v.v7lb$UserAdapter;
import i.runlibrary.app.v.wb;
import i.runlibrary.app.v.xxbj;
import i.runlibrary.app.zf$json;

import org.json.JSONArray;
import org.json.JSONObject;

public class hy extends iActivity
{
    /**
     * Static, so the choice outlives this activity and a later hy starts with it; member sets it
     * to the first plan's id, a row click replaces it, and buyShop refuses to order while it
     * matches null.
     */
    public static Object shop_id;
    /**
     * Holds "wxpay", "alipay" or "qqpay" once set; buyShop sends it unchanged as the paytype
     * parameter.
     */
    public Object pay = null;

    public final hy lei = this;
    public final hy 类 = this;

    /*活动创建*/
    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.hy);
        _$_viewAutomaticSettingEvent();

        // 状态栏颜色设置
        xt.pm().ztl("#00000000", 1); // 设置状态栏颜色
        // Unlike home_code, this screen does not refill main.ztl from xt.pm() when it matches
        // null; xdbj1 is then left as it is.
        if (!zf.dy(main.ztl, null)) {
            st.xdbj(R.id.xdbj1).wbjsb(main.ztl);
        }

        me();
        member(); //界面加载时自动加载会员
        // pay is set after me and member are started, but it is only read in buyShop, which runs
        // from a click after onCreate returns.
        pay = "wxpay"; //设置默认下单支付类型为微信支付
        //下单支付按钮点击判定
        wb wb14 = (wb) st.wb(R.id.wb14);
        wb14.sj.dj(new View.OnClickListener() {
            public void onClick(View v)
            {
                buyShop();
            }
        });
    }

    /**
     * These listener fields are built when the instance is constructed, so they already exist when
     * onCreate calls _$_viewAutomaticSettingEvent to attach them; each only forwards to one
     * private handler.
     */
    private View.OnClickListener buyShopListener = new View.OnClickListener()
    {
        public void onClick(View v) { onBuyShopClick(v); }
    };
    private View.OnClickListener qqPayListener = new View.OnClickListener()
    {
        public void onClick(View v) { onQqPayClick(v); }
    };
    private View.OnClickListener alipayListener = new View.OnClickListener()
    {
        public void onClick(View v) { onAlipayClick(v); }
    };
    private View.OnClickListener wxPayListener = new View.OnClickListener()
    {
        public void onClick(View v) { onWxPayClick(v); }
    };
    private View.OnClickListener decorListener = new View.OnClickListener()
    {
        public void onClick(View v) { onDecorClick(v); }
    };
    private View.OnClickListener cardKeyListener = new View.OnClickListener()
    {
        public void onClick(View v) { onCardKeyClick(v); }
    };
    private View.OnClickListener vipOrdersListener = new View.OnClickListener()
    {
        public void onClick(View v) { onVipOrdersClick(v); }
    };
    private View.OnClickListener backListener = new View.OnClickListener()
    {
        public void onClick(View v) { onBackClick(v); }
    };

    /**
     * The shop_id check runs on the calling thread, so 请先选择套餐 is shown without any request; the
     * order itself is sent from the Thread handed to gj.xc.
     */
    public void buyShop()
    {
        //检查是否选择购买套餐，若没有则提示用户选择
        if (!zf.dy(shop_id, null)) {
            //加载中提示
            gj.ts("正在下单…");
            //购买套餐，在后台线程执行
            gj.xc(new Thread() {
                public void run()
                {

                    try {
                        String url = main.url + "ncapi.php?__nc=BuyShop";
                        // With shop_id 3 and pay "alipay" the request carries shopid=3 and
                        // paytype=alipay along with the current main.user and main.token.
                        String[] userArr = {"username=" + main.user, "usertoken=" + main.token, "shopid=" + shop_id, "paytype="+pay};
                        String rul = wl.hq(url, userArr, "utf-8");
                        //将服务器返回AES密文进行解密
                        Object parseerg = AesDecryptor.decrypt(rul, main.securityKey, main.securityIv);
                        if (!zf.dy(parseerg, null)) {
                            zf$json JSONOBJECT = zf.json(parseerg);
                            JSONObject js = JSONOBJECT.json;
                            Object code = JSONOBJECT.hq(js, "code");
                            // msg is read before the code check so the failure Runnable can
                            // capture it as a final local.
                            final Object msg = JSONOBJECT.hq(js,"msg");
                            if (zf.dy(code, 200)) {
                                Object data = JSONOBJECT.hq(js,"data");
                                // payurl is read from inside data; the link is handed on through
                                // the shared static main.browser, assigned before gj.tz("llq") is
                                // called.
                                final Object payurl = JSONOBJECT.hq(data,"payurl");
                                //当需要返回UI线程的时候用到此方法
                                gj.jmxc(new Runnable() {
                                    public void run()
                                    {
                                        //跳转浏览器打开支付链接
                                        main.browser = String.valueOf(payurl);
                                        gj.tz("llq");
                                    }

                                });

                            } else {
                                gj.jmxc(new Runnable() {
                                    public void run()
                                    {
                                        gj.ts(msg);
                                    }
                                });
                            }
                        }
                    } catch (Throwable e) {
                    }



                }
            });



        } else {
            gj.ts("请先选择套餐");
        }
    }

    //加载会员信息方法
    public void me()
    {
        // Each outcome is reported from a Runnable given to gj.jmxc: code 200 fills tx2, wb15 and
        // wb16, another code shows the server msg, a result matching null shows 请检查网络连接, and any
        // Throwable is passed to gj.ts as the object itself.
        gj.xc(new Thread() {
            public void run()
            {
                try
                {
                    String url = main.url + "ncapi.php?__nc=getUserInfo";
                    String[] userArr = {"username=" + main.user};
                    String rul = wl.hq(url, userArr, "utf-8");
                    //将服务器返回AES密文进行解密
                    Object parseerg = AesDecryptor.decrypt(rul, main.securityKey, main.securityIv);
                    if (!zf.dy(parseerg, null)) {
                        zf$json JSONOBJECT = zf.json(parseerg);
                        JSONObject js = JSONOBJECT.json;
                        Object code = JSONOBJECT.hq(js, "code");
                        if (zf.dy(code, 200)) {
                            Object data = JSONOBJECT.hq(js,"data");
                            final Object head = JSONOBJECT.hq(data,"head");
                            final Object nickname = JSONOBJECT.hq(data,"nickname");
                            final Object viptime = JSONOBJECT.hq(data,"viptime");
                            //当需要返回UI线程的时候用到此方法
                            gj.jmxc(new Runnable() {
                                public void run()
                                {
                                    st.tx(R.id.tx2).tx(head);
                                    st.wb(R.id.wb15).zf(nickname);
                                    st.wb(R.id.wb16).zf(viptime);
                                }

                            });

                        } else {
                            final Object msg = JSONOBJECT.hq(js, "msg");
                            gj.jmxc(new Runnable() {
                                public void run()
                                {
                                    gj.ts(msg);
                                }
                            });
                        }
                    } else {
                        gj.jmxc(new Runnable() {
                            public void run()
                            {
                                gj.ts("请检查网络连接");
                            }
                        });
                    }

                }
                catch (final Throwable e)
                {
                    // e is final in the catch clause so this Runnable can capture it.
                    gj.jmxc(new Runnable() {
                        public void run()
                        {
                            gj.ts(e);
                        }
                    });
                }
            }
        });
    }

    //支付界面加载会员方法
    public void member()
    {

        // The adapter, its row callback and all rows are built inside the Thread; only spq1.sx and
        // the layout manager change are deferred to the Runnable at the end.
        gj.xc(new Thread() {
            public void run()
            {
                // 控件对象
                final v7lb spq = st.v7lb(R.id.v7lb1);

                // getView runs with each row's view: it finds that row's xxbj2 and makes a click
                // on it copy lb1.lbcfsj(-1) into shop_id; -1 is the same key paired with each
                // plan's id when rows are added below.
                final v7lb$UserAdapter spq1 = spq.v7lbspq(hylist.class, R.layout.hylist, new v7lb$OnUserAdapterView(){public void getView(v7lb$UserAdapter adapter, int position, final View view){

                    final xxbj xxbj2 = st.xxbj(view, R.id.xxbj2);
                    // 监听函数
                    final sj$lb lb1 = sj.lb(view);
                    xxbj2.sj.dj(new View.OnClickListener() {
                        public void onClick(View v)
                        {
                            shop_id = lb1.lbcfsj(-1);
                            gj.ts("已选择");
                        }
                    });



                }});

                String url = main.url + "ncapi.php?__nc=GetShopList";
                //将服务器返回AES密文进行解密
                String rul = wl.hq(url, "utf-8");
                Object parseerg = AesDecryptor.decrypt(rul, main.securityKey, main.securityIv);
                // When the decrypted result matches null the thread ends with no rows and no
                // message.
                if (!zf.dy(parseerg, null)) {

                    zf$json JSONOBJECT = zf.json(parseerg);
                    JSONObject js = JSONOBJECT.json;
                    Object code = JSONOBJECT.hq(js, "code");
                    if (zf.dy(code, 200)) {
                        JSONArray data = JSONOBJECT.dxlb(js, "data");
                        int data_cd = JSONOBJECT.cd(data);
                        //设置默认选择项
                        if (data_cd > 0) {
                            JSONObject dataa = JSONOBJECT.dx(data, 0);
                            shop_id = JSONOBJECT.hq(dataa, "id");
                        }
                        // The loop counts data_cd down before reading, so it visits the last entry
                        // first and entry 0 last; with three plans j is called for entries 2, 1
                        // and 0 in that order.
                        for (; data_cd > 0;) {
                            data_cd -= 1;
                            JSONObject data1 = JSONOBJECT.dx(data, data_cd);
                            Object id = JSONOBJECT.hq(data1, "id");
                            Object name = JSONOBJECT.hq(data1, "name");
                            Object detail = JSONOBJECT.hq(data1, "detail");
                            Object price = JSONOBJECT.hq(data1, "price");
                            // viewIds and values are parallel arrays: -1 pairs with id, R.id.wb1
                            // with name and R.id.wb2 with price.
                            final int[] viewIds = new int[]{-1, R.id.wb1, R.id.wb2};
                            final Object[] values = new Object[]{id, name, price};
                            spq1.j(viewIds, values);


                        }
                        // sx runs once, after every row is added, and the LinearLayoutManager set
                        // to HORIZONTAL with lei as its Context lays the plans out side by side.
                        gj.jmxc(new Runnable() {
                            public void run()
                            {
                                //适配器通知更新
                                spq1.sx();
                                //水平列表
                                v7lb list = spq;
                                LinearLayoutManager manager = new LinearLayoutManager(lei);
                                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                list.st.setLayoutManager(manager);
                            }
                        });
                    } else {
                        final Object msg = JSONOBJECT.hq(js, "msg");
                        gj.jmxc(new Runnable() {
                            public void run()
                            {
                                gj.ts(msg);
                            }
                        });
                    }
                }
            }
        });


    }

    //各类点击方法收集
    private void onBackClick(View v)
    {
        gj.gb();
    }

    /**
     * These three handlers only pass a screen name to gj.tz; they are wired to wb2, wb_card and
     * wb_deco2.
     */
    private void onVipOrdersClick(View v)
    {
        gj.tz("viporders");
    }

    private void onCardKeyClick(View v)
    {
        gj.tz("cardkey");
    }

    private void onDecorClick(View v)
    {
        gj.tz("decor");
    }

    /**
     * Each of the three pay handlers puts ic_unselected_labela on exactly one of tx8, tx4 and tx6
     * and ic_unselected_label on the other two, then records its pay type; here tx4 gets labela
     * and pay becomes "wxpay".
     */
    private void onWxPayClick(View v)
    {
        tx wx = st.tx(R.id.tx8);
        wx.tx(R.mipmap.ic_unselected_label);
        tx al = st.tx(R.id.tx4);
        al.tx(R.mipmap.ic_unselected_labela);
        tx qq = st.tx(R.id.tx6);
        qq.tx(R.mipmap.ic_unselected_label);
        pay = "wxpay";
    }

    /**
     * After this handler tx6 shows ic_unselected_labela and buyShop would send paytype=alipay.
     */
    private void onAlipayClick(View v)
    {
        tx wx = st.tx(R.id.tx8);
        wx.tx(R.mipmap.ic_unselected_label);
        tx al = st.tx(R.id.tx4);
        al.tx(R.mipmap.ic_unselected_label);
        tx qq = st.tx(R.id.tx6);
        qq.tx(R.mipmap.ic_unselected_labela);
        pay = "alipay";
    }

    /**
     * After this handler tx8 shows ic_unselected_labela and pay becomes "qqpay".
     */
    private void onQqPayClick(View v)
    {
        tx wx = st.tx(R.id.tx8);
        wx.tx(R.mipmap.ic_unselected_labela);
        tx al = st.tx(R.id.tx4);
        al.tx(R.mipmap.ic_unselected_label);
        tx qq = st.tx(R.id.tx6);
        qq.tx(R.mipmap.ic_unselected_label);
        pay = "qqpay";
    }

    private void onBuyShopClick(View v)
    {
        buyShop();
    }

    /**
     * Passes this activity as parent and null as container to the overload below.
     */
    private void _$_viewAutomaticSettingEvent()
    {
        _$_viewAutomaticSettingEvent(this, null);
    }

    /**
     * Every cast must match the view type in R.layout.hy or a ClassCastException is thrown;
     * __layoutIsLoaded is called only after all eight listeners are attached.
     */
    @Override
    public void _$_viewAutomaticSettingEvent(final Activity parent, final View container)
    {

        ImageView imageView1;
        imageView1 = (ImageView) findViewById(parent, container, R.id.tx1);
        imageView1.setOnClickListener(backListener);

        TextView textView2;
        textView2 = (TextView) findViewById(parent, container, R.id.wb2);
        textView2.setOnClickListener(vipOrdersListener);

        TextView textView3;
        textView3 = (TextView) findViewById(parent, container, R.id.wb_card);
        textView3.setOnClickListener(cardKeyListener);

        TextView textView4;
        textView4 = (TextView) findViewById(parent, container, R.id.wb_deco2);
        textView4.setOnClickListener(decorListener);

        RelativeLayout relativeLayout5;
        relativeLayout5 = (RelativeLayout) findViewById(parent, container, R.id.xdbj4);
        relativeLayout5.setOnClickListener(wxPayListener);

        RelativeLayout relativeLayout6;
        relativeLayout6 = (RelativeLayout) findViewById(parent, container, R.id.xdbj5);
        relativeLayout6.setOnClickListener(alipayListener);

        RelativeLayout relativeLayout7;
        relativeLayout7 = (RelativeLayout) findViewById(parent, container, R.id.xdbj6);
        relativeLayout7.setOnClickListener(qqPayListener);

        TextView textView8;
        textView8 = (TextView) findViewById(parent, container, R.id.wb14);
        textView8.setOnClickListener(buyShopListener);

        __layoutIsLoaded(parent, container);
    }

}
