/*
 * Fills the home pager's featured-app card and tints its panels from the app image. home stores
 * the Context, takes the outer page from index.ymgl0[0] and the pager from index.home_ymgl[0],
 * applies a white filter to three tx icons and passes main.ztl to xdbj2. The Thread given to gj.xc
 * requests newhotApp, runs the reply through AesDecryptor.decrypt and parses it. On code 200 with
 * data, it reads entry 0 and hands a Runnable to gj.jmxc that fills the pager views and asks
 * ImageColorExtractor for the dominant color. The callback fades three panels to that color and
 * sets a gradient on bj.
 */
package com.taltevio.neaol;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import i.app.iClass;
import i.runlibrary.app.AppInfo;
import i.runlibrary.app.v.tx;
import i.runlibrary.app.v.xxbj;
import i.runlibrary.app.zf$json;

import org.json.JSONArray;
import org.json.JSONObject;

public class home_code extends iClass
{
    public final home_code lei = this;
    public final home_code 类 = this;

    /**
     * Holds the Context from the most recent home call; it stays null until home runs and is
     * overwritten on each call.
     */
    public Context ay;

    public home_code(AppInfo app_info)
    {
        super(app_info);
    }

    /**
     * Reads slot 0 of index.ymgl0 and index.home_ymgl, so both arrays must already hold their
     * views before this is called; the card's text and colours are set only later, from the
     * Runnable built inside the Thread below.
     */
    public void home(final Context ay)
    {
        this.ay = ay;
        View home_pages = index.ymgl0[0];
        View home_pager = index.home_ymgl[0];
        index.selectedqj = home_pager;

        // 控件对象
        st.tx(home_pages, R.id.tx1);
        tx tx2 = st.tx(home_pages, R.id.tx2);
        tx tx3 = st.tx(home_pages, R.id.tx3);
        tx tx4 = st.tx(home_pages, R.id.tx4);
        // Color.parseColor("#FFFFFF") is opaque white, 0xFFFFFFFF, so all three icons get the same
        // white filter.
        tx2.st.setColorFilter(Color.parseColor("#FFFFFF"));
        tx3.st.setColorFilter(Color.parseColor("#FFFFFF"));
        tx4.st.setColorFilter(Color.parseColor("#FFFFFF"));
        // Both branches pass main.ztl to xdbj2's wbjsb; the else branch first refills the global
        // from xt.pm().ztl, and hy later passes the same main.ztl to its own xdbj1.
        if (!zf.dy(main.ztl, null)) {
            // 直接使用全局变量 ztl
            st.xdbj(home_pages, R.id.xdbj2).wbjsb(main.ztl);
        } else {
            main.ztl = xt.pm().ztl;
            st.xdbj(home_pages, R.id.xdbj2).wbjsb(main.ztl);
        }
        //页面绑定
        //控件绑定
        //一级父布局
        final xxbj xxbj1 = st.xxbj(home_pages, R.id.xxbj1);
        st.xxbj(home_pages, R.id.xxbj3);
        st.xdbj(home_pages, R.id.xdbj2);
        //二级控件
        st.tx(home_pager, R.id.tx1);
        st.kp(home_pager, R.id.kp4);
        st.kp(home_pager, R.id.kp5);
        // These views are final because the colour callback, nested three anonymous classes deep,
        // reads them along with xxbj1 and bj, and Java inner classes may only capture final or
        // effectively final locals.
        final xxbj xxbj20 = st.xxbj(home_pager, R.id.xxbj20);
        final xxbj xxbj23 = st.xxbj(home_pager, R.id.xxbj23);
        final xxbj bj = st.xxbj(home_pager, R.id.bj);



        //获取热门应用并提取图片主色调
        gj.xc(new Thread() {
            public void run()
            {
                String url = main.url + "ncapi.php?__nc=newhotApp";
                // page 1, limit 1 and paixu=desc ask for a single item; only entry 0 of data is
                // ever read.
                String[] params = {"paixu=desc", "limit=1", "page=1"};
                String raw = wl.hq(url, params, "utf-8");
                // The utf-8 reply is passed through AesDecryptor.decrypt with the shared key and
                // IV from main; when the result matches null under zf.dy, the thread ends with no
                // UI change and no message.
                Object plain = AesDecryptor.decrypt(raw, main.securityKey, main.securityIv);
                if (!zf.dy(plain, null)) {
                    zf$json JSONOBJECT = zf.json(plain);
                    JSONObject js = JSONOBJECT.json;
                    Object code = JSONOBJECT.hq(js, "code");
                    // Only a code that zf.dy matches with 200 fills the card, and then only if
                    // data is non-empty; any other code takes the else branch, which shows the
                    // server's msg.
                    if (zf.dy(code, 200)) {
                        JSONArray data = JSONOBJECT.dxlb(js, "data");
                        if(JSONOBJECT.cd(data) != 0){
                            JSONObject object = JSONOBJECT.dx(data, 0);
                            final Object id = JSONOBJECT.hq(object, "id");
                            final Object appname = JSONOBJECT.hq(object, "appname");
                            final Object apphenfu = JSONOBJECT.hq(object, "apphenfu");
                            final Object sortname = JSONOBJECT.hq(object, "sortname");
                            final Object appstar = JSONOBJECT.hq(object, "appstar");
                            final Object appdownnum = JSONOBJECT.hq(object, "appdownnum");
                            // For example an appdownnum of 1520 gives the text "1520人下载", which is
                            // shown in wb8.
                            final String appdown = appdownnum + "人下载";
                            final Object msg =  JSONOBJECT.hq(object, "appmsg");
                            final Object apptag = JSONOBJECT.hq(object, "apptag");
                            // apptag1 rebuilds a JSON object text around the raw apptag value: if
                            // apptag prints as [{"tag":"Tools"}], apptag1 is
                            // {"apptag":[{"tag":"Tools"}]}, written into wb25.
                            final String apptag1 = "{\"apptag\":" + apptag + "}";

                            JSONArray  apptaga =  JSONOBJECT.dxlb(object, "apptag");
                            JSONObject   apptagb = JSONOBJECT.dx(apptaga, 0);
                            final Object tag =  JSONOBJECT.hq(apptagb, "tag");
                            // appmsg 本身是一段 json 文本
                            final Object introduction = JSONOBJECT.hq(zf.json(msg).json, "Introductions");
                            gj.jmxc(new Runnable() {
                                public void run()
                                {
                                    st.tx(home_pager, R.id.tx1).tx(apphenfu);
                                    st.wb(home_pager, R.id.wb4).zf(appname);
                                    st.wb(home_pager, R.id.wb3).zf(introduction);
                                    st.wb(home_pager, R.id.wb5).zf(sortname);
                                    st.wb(home_pager, R.id.wb6).zf(tag);
                                    st.wb(home_pager, R.id.wb7).zf(appstar);
                                    st.wb(home_pager, R.id.wb8).zf(appdown);
                                    st.wb(home_pager, R.id.wb24).zf(id);
                                    st.wb(home_pager, R.id.wb25).zf(apptag1);


                                    // 列表图片主色调处理
                                    String imageUrl = String.valueOf(apphenfu);
                                    //当图片url不为空时执行提取
                                    if (!zf.dy(imageUrl,"")) {
                                        try{
                                            // Colour ints are packed ARGB, so the failure value -1
                                            // is the same int as opaque white, 0xFFFFFFFF; a pure
                                            // white dominant colour therefore takes the failure
                                            // branch.
                                            ImageColorExtractor.getColorInfo(imageUrl, new ImageColorExtractor.ColorCallback() {
                                                @Override
                                                public void onColorRetrieved(int dominantColor) {
                                                    //图片颜色不为-1时执行渐变
                                                    if (dominantColor != -1) {

                                                        LinearLayout ll1 = xxbj1.st;
                                                        LinearLayout ll20 = xxbj20.st;
                                                        LinearLayout ll23 = xxbj23.st;
                                                        // Each panel is set to white first so its visible
                                                        // colour equals the animator's start value and the
                                                        // fade has no jump.
                                                        ll1.setBackgroundColor(Color.WHITE);
                                                        ll20.setBackgroundColor(Color.WHITE);
                                                        ll23.setBackgroundColor(Color.WHITE);

                                                        // Create ObjectAnimator for background color animation
                                                        ObjectAnimator animator3 = ObjectAnimator.ofInt(ll1, "backgroundColor", Color.WHITE, dominantColor);
                                                        animator3.setDuration(200);
                                                        // Plain ofInt would step through the packed int as
                                                        // one number and flash unrelated colours;
                                                        // ArgbEvaluator blends alpha, red, green and blue
                                                        // separately over the 200 ms.
                                                        animator3.setEvaluator(new ArgbEvaluator());
                                                        animator3.start();

                                                        // Create ObjectAnimator for background color animation
                                                        ObjectAnimator animator320 = ObjectAnimator.ofInt(ll20, "backgroundColor", Color.WHITE, dominantColor);
                                                        animator320.setDuration(200);
                                                        animator320.setEvaluator(new ArgbEvaluator());
                                                        animator320.start();

                                                        // Create ObjectAnimator for background color animation
                                                        ObjectAnimator animator323 = ObjectAnimator.ofInt(ll23, "backgroundColor", Color.WHITE, dominantColor);
                                                        animator323.setDuration(200);
                                                        animator323.setEvaluator(new ArgbEvaluator());
                                                        animator323.start();

                                                        //底部渐变色渲染
                                                        GradientDrawable gradientDrawable = new GradientDrawable();
                                                        //设置渐变类型。LINEAR_GRADIENT线性渐变、RADIAL_GRADIENT径向渐变、SWEEP_GRADIENT角度渐变
                                                        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                                                        //设置渐变方向
                                                        gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                                                        // convertColor gets the dominant colour and 0.95,
                                                        // and its string is fed to Color.parseColor, which
                                                        // throws IllegalArgumentException for text it cannot
                                                        // parse; the gradient runs from fully transparent
                                                        // white at the top to that colour at the bottom.
                                                        String colorB =ColorConverter.convertColor(dominantColor, 0.95);
                                                        //设置渐变颜色
                                                        gradientDrawable.setColors(new int[]{Color.parseColor("#00ffffff"),Color.parseColor(colorB)});
                                                        //设置底部背景
                                                        bj.st.setBackground(gradientDrawable);
                                                    }else{
                                                        gj.ts("图片主颜色提取失败");
                                                    }
                                                }
                                            });
                                        } catch (Throwable e) {
                                            // A Throwable thrown while calling getColorInfo is
                                            // passed to gj.sc with the 异常捕获 prefix instead of
                                            // reaching the Runnable's caller.
                                            gj.sc("异常捕获" + e);
                                        }
                                    }
                                }
                            });

                        }
                    } else {
                        // msg is copied into a final local so the Runnable can capture it and pass
                        // it to gj.ts.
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
}
