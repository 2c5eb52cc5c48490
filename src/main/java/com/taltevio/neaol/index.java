/*
 * Builds the app's main screen: a four-page pager of home, category, community and user pages,
 * with pagers nested inside three of them, plus the update, notice, publish and permission
 * dialogs. Most list loaders follow one pattern. A Thread handed to gj.xc posts to main.url +
 * "ncapi.php?__nc=..." with wl.hq, decrypts the reply with AesDecryptor.decrypt using
 * main.securityKey and main.securityIv, and parses it with zf.json. It reads rows only when "code"
 * is 200, feeds them to an adapter through j(keys, values), and hands adapter.sx() and layout
 * setup to a Runnable passed to gj.jmxc. State is shared through public static fields such as
 * permp, gx_cached, hd_path and the page views. onCreate binds the listeners and inflates the
 * dialogs first, then builds the pages, then starts the loaders; the category and community pages
 * load on their first selection.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.lumyuan.lt.seven.Widget.BlurView;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import i.app.iActivity;
import i.runlibrary.app.gj$Animationx;
import i.runlibrary.app.gj$dh;
import i.runlibrary.app.sj$lb;
import i.runlibrary.app.st;
import i.runlibrary.app.v.hdct;
import i.runlibrary.app.v.tx;
import i.runlibrary.app.v.v7lb;
import i.runlibrary.app.v.v7lb$OnUserAdapterView;
import i.runlibrary.app.v.v7lb$UserAdapter;
import i.runlibrary.app.v.wb;
import i.runlibrary.app.v.xdbj;
import i.runlibrary.app.v.xxbj;
import i.runlibrary.app.zf$json;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.json.JSONArray;
import org.json.JSONObject;

import xg.db;

/**
 * Extends iActivity and overrides its two hooks, _$_viewAutomaticSettingEvent and
 * __layoutIsLoaded, which run in that order from onCreate. Most fields are public static, so their
 * values outlive a single instance and can be read from any class. The instance fields ct1 to ph
 * and spq1 are reset whenever a new instance is created.
 */
public class index extends iActivity {
    public static Object appid;
    public static Object apppf;
    /**
     * Set to the activity in onCreate, right after the first BlurView is set up.
     */
    public static Context as;
    /**
     * auditNum, isAud2 and notifyNum are filled by auditBadge through String.valueOf and then
     * compared with "0" and "1" by its Runnable.
     */
    public static String auditNum = "";
    public static String audit_id = "";
    public static String audit_kind = "";
    public static Object bbs;
    public static Object bbs1;
    public static Object delck;
    public static Object delres;
    public static Object dm_peer;
    public static Object fbid;
    public static Object fbname;
    public static int fj_ad_i;
    public static Object fj_ad_img;
    public static Object flid;
    /**
     * Stays "0" until update() stores the result of Updater.cached; when it is "1", the update
     * dialog shows different labels and a different toast on the download button.
     */
    public static String gx_cached = "0";
    public static Object gx_url;
    public static Object gxv;
    /**
     * Reset to 0 by gzload before its thread starts and set to 1 for each followed user parsed; if
     * it is still 0 after the loop, the empty view of the follow page gets "visible".
     */
    public static int gzEmpty;
    public static int hd_ok;
    /**
     * Holds the path returned by Updater.download, or "" when the download threw; the wb9 button
     * in the update dialog passes it to Updater.openWithMt, so that button gets "" before any
     * download has run.
     */
    public static String hd_path = "";
    /**
     * hdct0 holds the main four-page pager set in onCreate, and the click handlers pass page
     * indices 0 to 3 to its zsjm.
     */
    public static hdct hdct0;
    public static hdct hdct1;
    public static hdct hdct2;
    public static hdct hdct3;
    public static Object head;
    public static View home;
    /**
     * home_hdct and home_ymgl describe the home page's inner pager; home_ymgl is indexed like
     * homeClasses in onCreate, so index 0 is the selected page and indices 1 to 4 are the pages
     * homeTabs loads.
     */
    public static hdct home_hdct;
    public static View[] home_ymgl;
    public static Object id_sq;
    public static String isAud2 = "";
    public static String isown = "";
    public static String law_tab = "";
    public static Object me;
    public static String mu_abind = "";
    public static String mu_bind = "";
    public static String mu_now = "";
    public static String mu_st = "";
    public static Object name;
    public static String notifyNum = "";
    /**
     * Reset to 0 on every Notice call and set to 1 when the once-only marker file for that notice
     * already exists, which makes the notice thread return before showing anything.
     */
    public static int ntc_shown;
    public static Object ntv;
    /**
     * Set to "1" while the permission dialog is open and cleared by both of its buttons; Notice
     * returns early while it is "1", so the two dialogs never queue at the same time.
     */
    public static String permp = "";
    public static Object permv;
    public static String pisown = "";
    public static Object project;
    public static Object pubv;
    public static String pv_bind = "";
    public static String qa_err = "";
    public static Object report_target;
    public static Object report_type;
    public static Object selectedqj;
    public static String share_text = "";
    public static Object tag;
    public static String tool_fn = "";
    public static String tool_mode = "";
    public static String tool_name = "";
    public static String tool_ui = "";
    public static String tool_url = "";
    public static Object tz_id;
    public static String tz_locked = "";
    public static String tz_pay = "";
    public static String tz_price = "";
    public static Object upd_id;
    public static Object viptime;
    public static Object wacv;
    public static String wcity = "";
    public static String wdesc = "";
    public static String wfeel = "";
    public static String wicon = "";
    public static String wisday = "1";
    public static Object wo;
    public static String wtemp = "";
    public static MagicIndicator xg0;
    public static MagicIndicator xg0s;
    public static MagicIndicator xg0ss;
    public static MagicIndicator xg7s;
    public static MagicIndicator xg7ss;
    /**
     * The four views of the main pager in pageClasses order: home, bbs, app, user.
     */
    public static View[] ymgl0;
    public static View[] ymgl1;
    public static View[] ymgl2;
    public static View[] ymgl3;
    /**
     * Adapter made by sticky() and filled from its background thread; it is replaced on every
     * sticky() call, for example on each pull-to-refresh.
     */
    public v7lb$UserAdapter spq1 = null;
    /**
     * ct1 and ct2 start null and become "yes" once handlePageSelected has started the category and
     * community loaders, so those loads run once per activity instance.
     */
    public Object ct1 = null;
    public Object ct2 = null;
    public Object ct3 = null;
    public Object ct4 = null;
    public Object bk = null;
    public Object bkx = null;
    /**
     * gz, gc, lt and ph are the community pager's pages in communityClasses order, and gzload,
     * auditBadge, PostList and phload use them in turn; fxv is the second page of the category
     * pager, which holds the music controls.
     */
    public Object gz = null;
    public Object gc = null;
    public Object fxv = null;
    public Object lt = null;
    public Object ph = null;
    /**
     * Each listener field forwards to a private on...Click handler; _$_viewAutomaticSettingEvent
     * binds them to their views.
     */
    private View.OnClickListener wb4Listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onWb4Click(v);
        }
    };
    private View.OnClickListener xxbj5Listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onXxbj5Click(v);
        }
    };
    private View.OnClickListener xxbj4Listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onXxbj4Click(v);
        }
    };
    private View.OnClickListener kp2Listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onKp2Click(v);
        }
    };
    private View.OnClickListener xxbj11Listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onXxbj11Click(v);
        }
    };
    private View.OnClickListener xxbj3Listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onXxbj3Click(v);
        }
    };
    private View.OnClickListener xxbj2Listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onXxbj2Click(v);
        }
    };
    /**
     * Registered on the main ViewPager R.id.hdct1; only onPageSelected has work to do, in
     * handlePageSelected.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            handlePageSelected(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            handlePageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            handlePageScrollStateChanged(state);
        }
    };
    /**
     * Both fields refer to this activity, so that anonymous Runnables, Threads and listeners can
     * reach it where `this` would mean the inner object.
     */
    public final index lei = this;
    public final index 类 = this;

    @Override
    public void onCreate(Bundle bundle) {
        // setContentView has to come before _$_viewAutomaticSettingEvent, which looks up views by
        // id. That method ends by calling __layoutIsLoaded, so the update and notice threads start
        // before any page below is built.
        super.onCreate(bundle);
        setContentView(R.layout.index);
        _$_viewAutomaticSettingEvent();
        // The same call handlePageSelected makes for position 0, so the first screen matches the
        // state that selecting page 0 produces.
        xt.pm().ztl("#00000000", 0);
        // Passes "visible" to kjd on xdbj3 here and "gone" at the end of onCreate, bracketing the
        // whole page setup.
        st.xdbj(R.id.xdbj3).kjd("visible");
        tx table_tx2 = st.tx(R.id.table_tx2);
        tx table_tx3 = st.tx(R.id.table_tx3);
        tx table_tx4 = st.tx(R.id.table_tx4);
        tx table_tx5 = st.tx(R.id.table_tx5);
        // The four tab images start with the same sources that handlePageSelected gives position
        // 0, where only the first tab uses its selected image.
        table_tx2.tx("https://cdn.example/src/dhl/sy.png");
        table_tx3.tx("https://cdn.example/src/dhl/fla.png");
        table_tx4.tx("https://cdn.example/src/dhl/fxa.png");
        table_tx5.tx("https://cdn.example/src/dhl/wda.png");
        hdct index_hdct = st.hdct(R.id.hdct1);

        // pageClasses and pageLayouts are parallel arrays of equal length, and the code reads
        // pageViews by the same indices: 0 for home, 1 for bbs, 2 for project and 3 for wo.
        Class[] pageClasses = new Class[]{home.class, bbs.class, app.class, user.class};
        int[] pageLayouts = new int[]{R.layout.home, R.layout.bbs, R.layout.app, R.layout.user};
        View[] pageViews = index_hdct.jm(pageClasses, pageLayouts);

        // This assigns the static View field home, not the class home used in pageClasses; Java
        // resolves the two by context.
        home = pageViews[0];
        View bbsPage = pageViews[1];
        project = pageViews[2];
        wo = pageViews[3];
        bbs = bbsPage;

        // Kept in static fields so that the click handlers and later calls can reach the main
        // pager and its pages.
        hdct0 = index_hdct;
        ymgl0 = pageViews;

        // ARGB overlay colors: #d6ffffff is white at 214 of 255 alpha, about 84 percent, and
        // #30000000 on gsmh2 is black at 48 of 255, about 19 percent; both blur with a radius of
        // 50.
        BlurView gsmh1 = (BlurView) lei.findViewById(R.id.gsmh1);
        gsmh1.setOverlayColor(Color.parseColor("#d6ffffff"));
        gsmh1.setBlurRadius(50f);
        as = lei;
        BlurView gsmh2 = (BlurView) lei.findViewById(R.id.gsmh2);
        gsmh2.setOverlayColor(Color.parseColor("#30000000"));
        gsmh2.setBlurRadius(50f);

        // Loops the asset named by the string until onKeyDown cancels it and fades the view out.
        LottieAnimationView jsondh1 = (LottieAnimationView) findViewById(R.id.jsondh1);
        jsondh1.setAnimation("加载.json");
        jsondh1.loop(true);
        jsondh1.playAnimation();

        // When zf.dy(main.user, "") holds, main.user and main.password are refilled from
        // $login.txt through zf.qc. This must run before me(), userLoad() and auditBadge(), which
        // send main.user in their requests.
        if (zf.dy(main.user, "")) {
            String auth2 = wj.dqwb("$login.txt");
            String user2 = zf.qc(auth2, "user", "user");
            String password2 = zf.qc(auth2, "password", "password");
            main.user = user2;
            main.password = password2;
        }

        // The home page has its own pager; homeViews is read in homeClasses order, so homeViews[0]
        // is the selected page that holds the refresh layout.
        home_hdct = st.hdct(home, R.id.hdct1);
        Class homeClasses[] = {selected.class, fresha.class, exclusivea.class, sharea.class, hotspota.class};
        int homeLayouts[] = {R.layout.selected, R.layout.fresha, R.layout.exclusivea, R.layout.sharea, R.layout.hotspota};
        View homeViews[] = home_hdct.jm(homeClasses, homeLayouts);
        home_ymgl = homeViews;
        View selectedPage = homeViews[0];
        // Two indicators, dbdhl1 and dbdhl2, are both tied to the same inner pager home_hdct.st
        // with the same five labels, one through db.xg7s and one through db.xg7ss.
        View fx_v = st.st(home, R.id.dbdhl1);
        View gc_v = st.st(home, R.id.dbdhl2);
        xg7s = (MagicIndicator) fx_v;
        xg7ss = (MagicIndicator) gc_v;

        String[] tabs = {"精选", "抢鲜体验", "独家", "安利墙", "热点资讯"};
        db.xg7s(xg7s, home_hdct.st, tabs, this);
        db.xg7ss(xg7ss, home_hdct.st, tabs, this);

        // The pull-to-refresh layout sits inside the selected page. Its footer uses
        // SpinnerStyle.Scale with black as both primary colors, and its header is a default
        // ClassicsHeader.
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) st.st(selectedPage, R.id.v1);
        ClassicsFooter cfooter = new ClassicsFooter(this);
        cfooter.setSpinnerStyle(SpinnerStyle.Scale);
        cfooter.setPrimaryColors(Color.parseColor("#FF000000"), Color.parseColor("#FF000000"));
        refreshLayout.setRefreshFooter(cfooter);

        ClassicsHeader cheader = new ClassicsHeader(this);
        refreshLayout.setRefreshHeader(cheader);

        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        // A pull-down refresh re-runs the same three loaders that onCreate starts and calls
        // finishRefresh as soon as they return, without waiting for their results.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                sx();
                app();
                sticky();
                refreshLayout.finishRefresh();
            }
        });
        // Load-more only closes the footer; nothing else is requested.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                refreshLayout.finishLoadMore();
            }
        });

        hdct fenlei_h = st.hdct(bbsPage, R.id.hdct1);
        // When main.ztl is null it is first copied from xt.pm().ztl, so both branches pass the
        // same value on to wbjsb of the bbs page's xdbj1.
        if (!zf.dy(main.ztl, null)) {
            st.xdbj(bbsPage, R.id.xdbj1).wbjsb(main.ztl);
        } else {
            main.ztl = xt.pm().ztl;
            st.xdbj(bbsPage, R.id.xdbj1).wbjsb(main.ztl);
        }

        // Category pager inside the bbs page: index 0 becomes bbs1, used by fl, fldl and fenleiAd,
        // and index 1 becomes the instance field fxv, used by the music methods.
        Class fenleiClasses[] = {fenlei.class, faxian.class};
        int fenleiLayouts[] = {R.layout.fenlei, R.layout.faxian};
        View[] fenleiViews = fenlei_h.jm(fenleiClasses, fenleiLayouts);
        bbs1 = fenleiViews[0];
        fxv = fenleiViews[1];

        xg0 = (MagicIndicator) st.st(bbsPage, R.id.dbdhl1);
        String[] cateTabs2 = {"分类", "发现"};
        db.xg0(xg0, fenlei_h.st, cateTabs2, this);
        // Startup loaders run only after home, wo, bbs1, fxv and the home pager exist, because
        // their results are written into those views; home_code(_APPINFO).home(lei) is the same
        // call that sx() makes on refresh.
        new home_code(_APPINFO).home(lei);
        app();
        sticky();
        me();
        auditBadge();
        homeTabs();
        toolboxLoad();
        userLoad();
        // The community pager lives inside project, the main pager's third page; its pages are
        // loaded by handlePageSelected when position 2 is first selected.
        hdct2 = st.hdct(project, R.id.hdct1);
        if (!zf.dy(main.ztl, null)) { st.xdbj(project, R.id.xdbj1).wbjsb(main.ztl); }
        Class communityClasses[] = {guanzhu.class, guangchang.class, luntan.class, wanjiabang.class};
        int communityLayouts[] = {R.layout.guanzhu, R.layout.guangchang, R.layout.luntan, R.layout.wanjiabang};
        View[] cViews = hdct2.jm(communityClasses, communityLayouts);
        ymgl2 = cViews;
        gz = cViews[0];
        gc = cViews[1];
        lt = cViews[2];
        ph = cViews[3];
        xg0s = (MagicIndicator) st.st(project, R.id.v1);
        String[] communityTabs = {"关注", "消息", "论坛", "玩家榜"};
        db.xg0s(xg0s, hdct2.st, communityTabs, this);
        // 2 is the index of luntan in communityClasses, the page whose list PostList fills.
        hdct2.zsjm(2);
        st.xdbj(R.id.xdbj3).kjd("gone");

    }

    /**
     * Fades in from alpha 0 to 1 over 1000 ms and only sets VISIBLE in onAnimationEnd.
     */
    private void showViewWithAnimation(View view) {
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(1000);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.VISIBLE);
                view.setAlpha(1.0f);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(fadeIn);
    }

    /**
     * Fades out over 1000 ms, then sets INVISIBLE. AlphaAnimation only changes how the view is
     * drawn, not its alpha property, and setAlpha(1.0f) keeps that property at full so a later
     * VISIBLE shows the view opaque.
     */
    private void hideViewWithAnimation(View view) {
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(1000);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.INVISIBLE);
                view.setAlpha(1.0f);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(fadeOut);
    }

    /**
     * Only 0 selects mode "1" and the "yylb" target; any other value, such as 1 or 5, gives mode
     * "2" and "fabu".
     */
    public void pubChoose(int mode) {
        if (mode == 0) {
            main.pubmode = "1";
            gj.tz("yylb");
        } else {
            main.pubmode = "2";
            gj.tz("fabu");
        }
    }

    /**
     * Returns with a toast when zf.dy(main.mu_tracks, "") holds; otherwise stores the name from
     * Mu.playRandom in mu_now, writes it and a fixed status text into the fxv page, and passes
     * "gone" to tx_play and "visible" to tx_pause.
     */
    public void muRand() {
        if (zf.dy(main.mu_tracks, "")) {
            gj.ts("暂时没有音乐，请先在后台添加");
            return;
        }
        mu_now = Mu.playRandom(main.mu_tracks, main.url);
        st.wb(fxv, R.id.wb_msong).zf(mu_now);
        st.wb(fxv, R.id.wb_martist).zf("\u968f\u673a\u64ad\u653e\u4e2d");
        st.tx(fxv, R.id.tx_play).kjd("gone");
        st.tx(fxv, R.id.tx_pause).kjd("visible");
    }

    /**
     * The value from Mu.toggle picks the buttons: "pause" makes tx_play visible, "play" makes
     * tx_pause visible, and any other value, including an empty one, falls through to muRand.
     */
    public void muToggle() {
        mu_st = Mu.toggle();
        if (zf.dy(mu_st, "pause")) {
            st.tx(fxv, R.id.tx_play).kjd("visible");
            st.tx(fxv, R.id.tx_pause).kjd("gone");
        } else if (zf.dy(mu_st, "play")) {
            st.tx(fxv, R.id.tx_play).kjd("gone");
            st.tx(fxv, R.id.tx_pause).kjd("visible");
        } else {
            muRand();
        }
    }

    /**
     * pubv is inflated once in __layoutIsLoaded and reused for every dialog, so this returns at
     * once when called before that.
     */
    public void pubDlg() {
        if (zf.dy(pubv, null)) return;
        try {
            // detach the view from a previous dialog before reusing it
            if (pubv instanceof View) {
                // A View can have only one parent, and adding one that still has a parent throws
                // IllegalStateException, so the previous dialog's container must drop it first;
                // any failure here is swallowed.
                View v = (View) pubv;
                ViewParent p = v.getParent();
                if (p != null && p instanceof ViewGroup) {
                    ((ViewGroup) p).removeView(v);
                }
            }
        } catch (Throwable ignored) {
        }

        // new ColorDrawable() has color 0, which is fully transparent, so it replaces the window's
        // default frame and only the inflated layout shows, over a 0.62 dim.
        AlertDialog dlg = st.tc(null, pubv);
        ColorDrawable wrapped = new ColorDrawable();
        dlg.getWindow().setBackgroundDrawable(wrapped);
        dlg.getWindow().setDimAmount(0.62f);
        dlg.setCanceledOnTouchOutside(true);

        // Failures in NightMode.applyObj are swallowed so the dialog still opens with its default
        // colors.
        try {
            NightMode.applyObj(lei, pubv);
        } catch (Throwable ignored) {
        }

        // Each button dismisses the dialog before calling pubChoose: kp2 gives mode 0, which
        // stores "1" in main.pubmode, and kp4 gives mode 1, which stores "2".
        st.kp(pubv, R.id.kp2).sj.dj(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                pubChoose(0);
            }
        });
        st.kp(pubv, R.id.kp4).sj.dj(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                pubChoose(1);
            }
        });
    }

    /**
     * Called only from __layoutIsLoaded on first launch; returns when permv is null.
     */
    public void permDlg() {
        if (zf.dy(permv, null)) return;
        // Set before the dialog is built so that a Notice thread checking permp in the meantime
        // already skips its dialog.
        permp = "1";
        AlertDialog pdlg = st.tc(null, permv);
        ColorDrawable wp = new ColorDrawable();
        pdlg.getWindow().setBackgroundDrawable(wp);
        pdlg.getWindow().setDimAmount(0.6f);
        // The dialog does not close on an outside touch, so the wb_c and wb_o buttons are the ways
        // shown here to close it and clear permp.
        pdlg.setCanceledOnTouchOutside(false);

        try {
            NightMode.applyObj(lei, permv);
        } catch (Throwable ignored) {
        }

        ((wb) st.wb(permv, R.id.wb_c)).sj.dj(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons clear permp so later Notice calls can show again; only wb_o goes on
                // to Updater.ensureStorage, after the dialog is dismissed.
                permp = "";
                pdlg.dismiss();
            }
        });

        ((wb) st.wb(permv, R.id.wb_o)).sj.dj(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permp = "";
                pdlg.dismiss();
                Updater.ensureStorage(lei);
            }
        });
    }

    /**
     * Re-runs the same home_code call that onCreate makes; the refresh listener calls it.
     */
    public void sx() {
        new home_code(_APPINFO).home(lei);
    }

    /**
     * Starts three steps: a user-info request that fills the wo page, a one-time binding of the
     * music admin entry, and an admin check that may reveal that entry. The outer catch covers
     * only the code that starts them.
     */
    public void userLoad() {
        try {
            gj.xc(new Thread() {
                public void run() {
                    // The same getUserInfo request that me() makes; both write to wb2, tx4 and wb3
                    // of wo.
                    String url = main.url + "ncapi.php?__nc=getUserInfo";
                    String[] params = {"username=" + main.user};
                    String raw = wl.hq(url, params, "utf-8");
                    Object dec = AesDecryptor.decrypt(raw, main.securityKey, main.securityIv);
                    // When the decrypted result is null the thread ends with no UI change, unlike
                    // me(), which shows a toast in that case.
                    if (zf.dy(dec, null)) return;

                    zf$json _j = zf.json(dec);
                    JSONObject root = _j.json;
                    Object code = _j.hq(root, "code");
                    if (zf.dy(code, 200)) {
                        Object data = _j.hq(root, "data");
                        Object woname = _j.hq(data, "nickname");
                        Object wohead = _j.hq(data, "head");
                        Object wouser = _j.hq(data, "username");
                        gj.jmxc(new Runnable() {
                            @Override
                            public void run() {
                                st.wb(wo, R.id.wb2).zf(woname);
                                st.tx(wo, R.id.tx4).tx(wohead);
                                st.wb(wo, R.id.wb3).zf("ID：" + wouser);
                            }
                        });
                    }
                }
            });
            gj.jmxc(new Runnable() {
                @Override
                public void run() {
                    // mu_abind is static, so once it is "1" every later call returns here and the
                    // click listener on xxbj_music is attached at most once while the field keeps
                    // that value.
                    if (zf.dy(mu_abind, "1")) return;
                    mu_abind = "1";
                    xxbj musicEntry = st.xxbj(wo, Integer.valueOf(R.id.xxbj_music));
                    // The entry starts with "gone"; only the AdminCheck thread below passes
                    // "visible" to it.
                    musicEntry.kjd("gone");
                    musicEntry.sj.dj(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gj.tz("musicadmin");
                        }
                    });
                }
            });
            // Sends main.token and main.user; only a data.admin value that zf.dy matches with "1"
            // reveals the entry, and any exception inside run is swallowed.
            gj.xc(new Thread() {
                @Override
                public void run() {
                    try {
                        String macUrl = main.url + "ncapi.php?__nc=AdminCheck";
                        String[] macParams = {"usertoken=" + main.token, "username=" + main.user};
                        String macRaw = wl.hq(macUrl, macParams, "utf-8");
                        Object macDec = AesDecryptor.decrypt(macRaw, main.securityKey, main.securityIv);
                        if (zf.dy(macDec, null)) return;
                        zf$json macJ = zf.json(macDec);
                        JSONObject macObj = macJ.json;
                        Object macData = macJ.hq(macObj, "data");
                        Object isAdmin = macJ.hq(macData, "admin");
                        if (zf.dy(isAdmin, "1")) {
                            gj.jmxc(new Runnable() {
                                @Override
                                public void run() {
                                    st.xxbj(wo, R.id.xxbj_music).kjd("visible");
                                }
                            });
                        }
                    } catch (Throwable ignored) {
                    }
                }
            });
        } catch (Throwable ignored) {
        }
    }

    public void toolboxLoad() {
        try {
            gj.xc(new Thread() {
                public void run() {
                }
            });
        } catch (Throwable ignored) {
        }
    }

    /**
     * Builds the horizontal hot-app list in the view held by selectedqj, then fills it from
     * newhotApp; the whole method, including the adapter, is rebuilt on every refresh.
     */
    public void app() {
        try {
            v7lb list = st.v7lb(selectedqj, R.id.v7lb1);
            // getView reads keys -4, -5 and -6, which the loop below pairs with nickname, usertx
            // and appdownnum; a download count of 12 becomes the string "12" followed by the fixed
            // suffix.
            v7lb$UserAdapter adapter = list.v7lbspq(sy_list.class, R.layout.sy_list, new v7lb$OnUserAdapterView() {
                public void getView(v7lb$UserAdapter itemAdapter, int index, View v) {
                    sj$lb _lb = sj.lb(v);
                    Object nickname = _lb.lbcfsj(-4);
                    Object avatar = _lb.lbcfsj(-5);
                    String downloads = _lb.lbcfsj(-6) + "人下载";
                    st.tx(v, R.id.tx2).tx(avatar);
                    st.wb(v, R.id.wb2).zf(nickname);
                    st.wb(v, R.id.wb3).zf(downloads);
                }
            });
            gj.xc(new Thread() {
                public void run() {
                    String url = main.url + "ncapi.php?__nc=newhotApp";
                    // The request asks for page 1 with at most 10 rows and passes "desc" as paixu;
                    // sticky() and stickygx() send the same parameters.
                    String[] params = {"paixu=desc", "limit=10", "page=1"};
                    String raw = wl.hq(url, params, "utf-8");
                    Object dec = AesDecryptor.decrypt(raw, main.securityKey, main.securityIv);
                    if (zf.dy(dec, null)) return;

                    zf$json _j = zf.json(dec);
                    JSONObject root = _j.json;
                    Object code = _j.hq(root, "code");
                    if (zf.dy(code, 200)) {
                        JSONArray data = _j.dxlb(root, "data");
                        int total = _j.cd(data);
                        // Rows are visited from the last index down: with 3 rows, total becomes 2,
                        // 1 and then 0, so adapter.j receives them in reverse of the array order.
                        while (total > 0) {
                            total--;
                            JSONObject _obj = _j.dx(data, total);
                            Object appId = _j.hq(_obj, "id");
                            Object appName = _j.hq(_obj, "appname");
                            Object appIcon = _j.hq(_obj, "appicon");
                            Object appCover = _j.hq(_obj, "apphenfu");
                            Object sortName = _j.hq(_obj, "sortname");
                            Object appStar = _j.hq(_obj, "appstar");
                            Object nickname = _j.hq(_obj, "nickname");
                            Object userAvatar = _j.hq(_obj, "usertx");
                            Object downloadCount = _j.hq(_obj, "appdownnum");
                            Object appMsg = _j.hq(_obj, "appmsg");
                            // Wraps the string form of the apptag value in a JSON object, so
                            // [{"tag":"x"}] becomes {"apptag":[{"tag":"x"}]}, and stores it under
                            // key -3.
                            String apptagAll = "{\"apptag\":" + _j.hq(_obj, "apptag") + "}";
                            JSONArray appTags = _j.dxlb(_obj, "apptag");
                            JSONObject firstTag = _j.dx(appTags, 0);
                            Object apptag = _j.hq(firstTag, "tag");
                            Object introduction = _j.hq(zf.json(appMsg).json, "Introductions");
                            // negative keys are stored on the item, positive ones are view ids
                            int[] keys = {-1, -2, -3, R.id.tx1, R.id.wb1, -4, -5, -6};
                            Object[] values = {appId, appStar, apptagAll, appCover, appName, nickname, userAvatar, downloadCount};
                            // keys[i] pairs with values[i]: -1 is the id, -2 appStar, -3 the
                            // wrapped tags, R.id.tx1 the cover, R.id.wb1 the name, and -4 to -6
                            // the fields getView reads.
                            adapter.j(keys, values);
                        }
                        gj.jmxc(new Runnable() {
                            @Override
                            public void run() {
                                // Runs once after the loop: sx on the adapter, then a horizontal
                                // LinearLayoutManager on the list's st.
                                adapter.sx();
                                v7lb horizontalList = list;
                                LinearLayoutManager manager = new LinearLayoutManager(lei);
                                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                horizontalList.st.setLayoutManager(manager);
                            }
                        });
                    }
                }
            });
        } catch (Throwable ignored) {}
    }

    /**
     * Stores the inflated gx layout in gxv, then fetches getUpdate on a background thread;
     * Updater.cached also runs on that thread before the dialog Runnable is queued.
     */
    public void update(Object view) {
        gxv = view;
        gj.xc(new Thread() {
            public void run() {
                String url = main.url + "ncapi.php?__nc=getUpdate";
                String raw = wl.hq(url, "utf-8");
                Object dec = AesDecryptor.decrypt(raw, main.securityKey, main.securityIv);
                if (zf.dy(dec, null)) return;
                zf$json _j = zf.json(dec);
                JSONObject root = _j.json;
                Object code = _j.hq(root, "code");
                if (zf.dy(code, 200)) {
                    Object data = _j.hq(root, "data");
                    Object versioncode = _j.hq(data, "versioncode");
                    xdbj updateBadge = st.xdbj(R.id.gx1);
                    Object apk_url = _j.hq(data, "download");
                    gx_cached = Updater.cached(lei, apk_url, "nx_update.apk");
                    gj.jmxc(new Runnable() {
                        public void run() {
                            // No dialog appears when versioncode matches "" or main.ver: with
                            // main.ver "12", a reply of "12" only passes "gone" to gx1, while "13"
                            // opens the dialog.
                            if (zf.dy(versioncode, "")) {
                                updateBadge.kjd("gone");
                                return;
                            }
                            if (zf.dy(main.ver, versioncode)) {
                                updateBadge.kjd("gone");
                                return;
                            }
                            Object content = _j.hq(data, "content");
                            Object silentUp = _j.hq(data, "silentup");
                            // Like the other dialogs here, the window background is a transparent
                            // ColorDrawable and outside touches do not cancel it.
                            AlertDialog dlg = st.tc(null, gxv);
                            ColorDrawable wp = new ColorDrawable();
                            dlg.getWindow().setBackgroundDrawable(wp);
                            dlg.setCanceledOnTouchOutside(false);
                            try {
                                NightMode.applyObj(lei, gxv);
                            } catch (Throwable t) { }
                            // Animates the ai_card child from alpha 0 and scale 0.86 to alpha 1
                            // and scale 1 over 280 ms; it is skipped when the layout has no such
                            // child.
                            try {
                                if (gxv instanceof android.view.View) {
                                    android.view.View wv = (android.view.View) gxv;
                                    android.view.View card = wv.findViewById(R.id.ai_card);
                                    if (card != null) {
                                        card.setAlpha(0f);
                                        card.setScaleX(0.86f);
                                        card.setScaleY(0.86f);
                                        card.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(280).start();
                                    }
                                }
                            } catch (Throwable t) { }
                            // When silentup is "0", back presses are blocked and both close
                            // controls, kp1 and tx2, get "gone", leaving wb3 as the only action.
                            if (zf.dy(silentUp, "0")) {
                                dlg.setCancelable(false);
                                st.kp(gxv, R.id.kp1).kjd("gone");
                                st.tx(gxv, R.id.tx2).kjd("gone");
                            }
                            st.wb(gxv, R.id.wb2).zf(content);
                            st.wb(gxv, R.id.wb_ver).zf("最新版本 " + versioncode);
                            // With gx_cached at "1", wb3 and wb1 get the texts for installing the
                            // package already on disk.
                            if (zf.dy(gx_cached, "1")) {
                                st.wb(gxv, R.id.wb3).zf("立即安装");
                                st.wb(gxv, R.id.wb1).zf("更新包已下载，点击直接安装");
                            }
                            ((tx) st.tx(gxv, R.id.tx2)).sj.dj(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dlg.dismiss();
                                }
                            });
                            ((wb) st.wb(gxv, R.id.wb3)).sj.dj(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Shows one of two toasts depending on gx_cached, then
                                    // downloads on a separate thread so the click handler returns
                                    // at once.
                                    gj.jmxc(new Runnable() {
                                        public void run() {
                                            if (zf.dy(gx_cached, "1")) {
                                                gj.ts("正在安装已下载的更新包…");
                                            } else {
                                                gj.ts("正在下载更新包…");
                                            }
                                        }
                                    });
                                    gj.xc(new Thread() {
                                        public void run() {
                                            try {
                                                // Updater.ensureStorage runs before Updater.download
                                                // writes "nx_update.apk"; an exception from either
                                                // leaves hd_path at "", which the Runnable below
                                                // turns into an error toast.
                                                Updater.ensureStorage(lei);
                                                String path = Updater.download(lei, gx_url, "nx_update.apk");
                                                hd_path = path;
                                            } catch (Throwable t) {
                                                hd_path = "";
                                            }
                                            gj.jmxc(new Runnable() {
                                                public void run() {
                                                    // On failure the dialog stays open so wb3 can be
                                                    // tapped again; on success Updater.install receives
                                                    // hd_path and the dialog is dismissed.
                                                    if (zf.dy(hd_path, "")) {
                                                        gj.ts("下载失败，请检查网络后重试");
                                                    } else {
                                                        Updater.install(lei, hd_path);
                                                        dlg.dismiss();
                                                    }
                                                }
                                            });
                                        }
                                    });
                                }
                            });
                            // kp1 only dismisses; in silentup "0" mode it has already received
                            // "gone".
                            st.kp(gxv, R.id.kp1).sj.dj(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dlg.dismiss();
                                }
                            });
                            ((wb) st.wb(gxv, R.id.wb9)).sj.dj(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Passes whatever hd_path holds when tapped, which is "" until
                                    // a download has finished.
                                    Updater.openWithMt(lei, hd_path);
                                }
                            });
                            // gx_url is assigned last in this Runnable; the wb3 download reads it
                            // when tapped, and onWb4Click copies it into main.browser.
                            gx_url = apk_url;
                        }
                    });
                }
            }
        });
    }

    /**
     * Fills a second list, R.id.v7lbz inside selectedqj, from the same newhotApp request as app();
     * the adapter goes into spq1, and its getView reads keys -2 and -4.
     */
    public void sticky() {
        try {
            spq1 = st.v7lb(selectedqj, R.id.v7lbz).v7lbspq(application_list.class, R.layout.application_list, new v7lb$OnUserAdapterView() {
                public void getView(v7lb$UserAdapter itemAdapter, int index, View v) {
                    sj$lb _lb = sj.lb(v);
                    Object appStar = _lb.lbcfsj(-2);
                    Object appCover = _lb.lbcfsj(-4);
                    st.tx(v, R.id.tx1).tx(appCover);
                    st.wb(v, R.id.wb8).zf(appStar);
                }
            });
            gj.xc(new Thread() {
                public void run() {
                    String url = main.url + "ncapi.php?__nc=newhotApp";
                    String[] params = {"paixu=desc", "limit=10", "page=1"};
                    String raw = wl.hq(url, params, "utf-8");
                    Object dec = AesDecryptor.decrypt(raw, main.securityKey, main.securityIv);
                    if (zf.dy(dec, null)) return;
                    zf$json _j = zf.json(dec);
                    JSONObject root = _j.json;
                    Object code = _j.hq(root, "code");
                    if (zf.dy(code, 200)) {
                        JSONArray data = _j.dxlb(root, "data");
                        int total = _j.cd(data);
                        while (total > 0) {
                            total--;
                            JSONObject _obj = _j.dx(data, total);
                            Object apid_val = _j.hq(_obj, "id");
                            Object appnm_val = _j.hq(_obj, "appname");
                            Object apppic = _j.hq(_obj, "appicon");
                            Object apppf_val = _j.hq(_obj, "apphenfu");
                            Object apptype = _j.hq(_obj, "sortname");
                            Object appstar = _j.hq(_obj, "appstar");
                            Object Introductions = _j.hq(_obj, "appmsg");
                            String apptagAll = "{\"apptag\":" + _j.hq(_obj, "apptag") + "}";
                            JSONArray appTags = _j.dxlb(_obj, "apptag");
                            JSONObject firstTag = _j.dx(appTags, 0);
                            Object apptag = _j.hq(firstTag, "tag");
                            Object introduction = _j.hq(zf.json(Introductions).json, "Introductions");
                            // apphenfu is stored twice, under -4 for getView and under R.id.tx1;
                            // appicon goes to R.id.tx2, and the first tag, the sort name and the
                            // Introductions text go to wb2, wb3 and wb6.
                            int[] keys = {-1, -2, -3, -4, R.id.tx1, R.id.tx2, R.id.wb1, R.id.wb2, R.id.wb3, R.id.wb6};
                            Object[] values = {apid_val, appstar, apptagAll, apppf_val, apppf_val, apppic, appnm_val, apptag, apptype, introduction};
                            spq1.j(keys, values);
                        }
                        gj.jmxc(new Runnable() {
                            @Override
                            public void run() {
                                spq1.sx();
                            }
                        });
                    }
                }
            });
        } catch (Throwable ignored) {
        }
    }

    /**
     * Same request and key layout as sticky(), but it adds rows to the adapter it is given instead
     * of creating one, so rows already in that adapter are kept.
     */
    public void stickygx(v7lb$UserAdapter adapter) {
        try {
            gj.xc(new Thread() {
                public void run() {
                    String url = main.url + "ncapi.php?__nc=newhotApp";
                    String[] params = {"paixu=desc", "limit=10", "page=1"};
                    String raw = wl.hq(url, params, "utf-8");
                    Object dec = AesDecryptor.decrypt(raw, main.securityKey, main.securityIv);
                    if (zf.dy(dec, null)) return;
                    zf$json _j = zf.json(dec);
                    JSONObject root = _j.json;
                    Object code = _j.hq(root, "code");
                    if (zf.dy(code, 200)) {
                        JSONArray data = _j.dxlb(root, "data");
                        int total = _j.cd(data);
                        while (total > 0) {
                            total--;
                            JSONObject _obj = _j.dx(data, total);
                            Object apid_val = _j.hq(_obj, "id");
                            Object appnm_val = _j.hq(_obj, "appname");
                            Object apppic = _j.hq(_obj, "appicon");
                            Object apppf_val = _j.hq(_obj, "apphenfu");
                            Object apptype = _j.hq(_obj, "sortname");
                            Object appstar = _j.hq(_obj, "appstar");
                            Object Introductions = _j.hq(_obj, "appmsg");
                            String apptagAll = "{\"apptag\":" + _j.hq(_obj, "apptag") + "}";
                            JSONArray appTags = _j.dxlb(_obj, "apptag");
                            JSONObject firstTag = _j.dx(appTags, 0);
                            Object apptag = _j.hq(firstTag, "tag");
                            Object introduction = _j.hq(zf.json(Introductions).json, "Introductions");
                            int[] keys = {-1, -2, -3, -4, R.id.tx1, R.id.tx2, R.id.wb1, R.id.wb2, R.id.wb3, R.id.wb6};
                            Object[] values = {apid_val, appstar, apptagAll, apppf_val, apppf_val, apppic, appnm_val, apptag, apptype, introduction};
                            adapter.j(keys, values);
                        }
                        gj.jmxc(new Runnable() {
                            @Override
                            public void run() {
                                adapter.sx();
                            }
                        });
                    }
                }
            });
        } catch (Throwable ignored) {
        }
    }

    /**
     * Loads the category grid into bbs1's v7lb1 from listSection; handlePageSelected calls it on
     * the first visit to page 1.
     */
    public void fl() {
        try {
            v7lb sectionList = st.v7lb(bbs1, R.id.v7lb1);
            v7lb$UserAdapter sectionAdapter = sectionList.v7lbspq(fl_lb.class, R.layout.fl_lb);
            gj.xc(new Thread() {
                public void run() {
                    String url = main.url + "ncapi.php?__nc=listSection";
                    String raw = wl.hq(url, "utf-8");
                    Object dec = AesDecryptor.decrypt(raw, main.securityKey, main.securityIv);
                    if (zf.dy(dec, null)) return;
                    zf$json _j = zf.json(dec);
                    JSONObject root = _j.json;
                    Object code = _j.hq(root, "code");
                    if (zf.dy(code, 200)) {
                        JSONArray data = _j.dxlb(root, "data");
                        int total = _j.cd(data);
                        while (total > 0) {
                            total--;
                            JSONObject _obj = _j.dx(data, total);
                            Object apid_val = _j.hq(_obj, "id");
                            Object apptype = _j.hq(_obj, "sortname");
                            Object apppic = _j.hq(_obj, "sorticon");
                            // Each row stores its id under -1, its sortname under R.id.wb1 and its
                            // sorticon under R.id.tx1.
                            int[] keys = {-1, R.id.wb1, R.id.tx1};
                            Object[] values = {apid_val, apptype, apppic};
                            sectionAdapter.j(keys, values);
                        }
                        gj.jmxc(new Runnable() {
                            @Override
                            public void run() {
                                sectionAdapter.sx();
                                // A vertical StaggeredGridLayoutManager with 5 spans, so 12
                                // sections fill two full rows of 5 and a third row of 2.
                                StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL);
                                sectionList.st.setLayoutManager(manager);
                            }
                        });
                        // This return keeps the msg toast below for replies whose code is not 200;
                        // a null decryption result ends the thread silently earlier on.
                        return;
                    }
                    Object msg = _j.hq(root, "msg");
                    gj.jmxc(new Runnable() {
                        @Override
                        public void run() {
                            gj.ts(msg);
                        }
                    });
                }
            });
        } catch (Throwable at) {
            // This catch only sees exceptions thrown while building the adapter and starting the
            // thread, not those inside run; the message goes through the static qa_err, which
            // fl_rq and fldl also write.
            qa_err = String.valueOf(at);
            gj.jmxc(new Runnable() {
                @Override
                public void run() {
                    gj.ts(qa_err);
                }
            });
        }
    }

    /**
     * Fills the app strip of one category row: itemView is the row view and id its section id,
     * sent as appsortid to newhotAppe.
     */
    public void fl_rq(Object id, Object itemView) {
        try {
            v7lb appList = st.v7lb(itemView, R.id.v7lb1);
            v7lb$UserAdapter appAdapter = appList.v7lbspq(rm_list.class, R.layout.rm_list);
            gj.xc(new Thread() {
                public void run() {
                    String strUrl = main.url + "ncapi.php?__nc=newhotAppe";
                    String[] params = {"sortOrder=desc", "limit=10", "page=1", "appsortid=" + id};

                    String raw = wl.hq(strUrl, params, "utf-8");
                    Object res = AesDecryptor.decrypt(raw, main.securityKey, main.securityIv);
                    if (zf.dy(res, null)) return;

                    zf$json _j = zf.json(res);
                    JSONObject root = _j.json;
                    Object code = _j.hq(root, "code");
                    if (zf.dy(code, 200)) {
                        JSONArray data = _j.dxlb(root, "data");
                        // hasapp takes the row count before the loop counts total down to 0, so it
                        // still tells whether any app came back.
                        int hasapp = _j.cd(data);
                        int total = _j.cd(data);
                        while (total > 0) {
                            total--;
                            JSONObject _obj = _j.dx(data, total);
                            Object apid_val = _j.hq(_obj, "id");
                            Object appnm_val = _j.hq(_obj, "appname");
                            Object apppic = _j.hq(_obj, "appicon");
                            Object apppf_val = _j.hq(_obj, "apphenfu");
                            Object apptype = _j.hq(_obj, "sortname");
                            Object appstar = _j.hq(_obj, "appstar");
                            Object Introductions = _j.hq(_obj, "appmsg");
                            String apptagAll = "{\"apptag\":" + _j.hq(_obj, "apptag") + "}";
                            JSONArray appTags = _j.dxlb(_obj, "apptag");
                            JSONObject firstTag = _j.dx(appTags, 0);
                            Object apptag = _j.hq(firstTag, "tag");
                            Object introduction = _j.hq(zf.json(Introductions).json, "Introductions");
                            int[] keys = {-1, -2, -3, R.id.tx1, R.id.wb2};
                            Object[] values = {apid_val, appstar, apptagAll, apppic, appnm_val};
                            appAdapter.j(keys, values);
                        }
                        gj.jmxc(new Runnable() {
                            @Override
                            public void run() {
                                // With at least one app, wb_empty gets "gone", otherwise
                                // "visible"; both branches skip the call when the row has no
                                // wb_empty.
                                if (hasapp > 0) {
                                    wb emptyView = st.wb(itemView, R.id.wb_empty);
                                    if (!zf.dy(emptyView, null)) emptyView.kjd("gone");
                                } else {
                                    wb emptyView = st.wb(itemView, R.id.wb_empty);
                                    if (!zf.dy(emptyView, null)) emptyView.kjd("visible");
                                }
                                appAdapter.sx();
                                v7lb horizontalList = appList;
                                LinearLayoutManager manager = new LinearLayoutManager(lei);
                                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                horizontalList.st.setLayoutManager(manager);
                            }
                        });
                    }
                }
            });
        } catch (Throwable at) {
            qa_err = String.valueOf(at);
            gj.jmxc(new Runnable() {
                @Override
                public void run() {
                    gj.ts(qa_err);
                }
            });
        }
    }

    /**
     * Lists the section rows in bbs1's v7lb7, and each row's getView loads that section's apps
     * through fl_rq.
     */
    public void fldl() {
        try {
            v7lb sectionList = st.v7lb(bbs1, R.id.v7lb7);
            v7lb$UserAdapter sectionAdapter = sectionList.v7lbspq(fl_rqa.class, R.layout.fl_rqa, new v7lb$OnUserAdapterView() {
                public void getView(v7lb$UserAdapter itemAdapter, int index, View v) {
                    sj$lb _lb = sj.lb(v);
                    Object sectionId = _lb.lbcfsj(-1);
                    // Runs on every getView for a row, so each bind of a row starts a new
                    // newhotAppe request and a new adapter for that row's strip.
                    fl_rq(sectionId, v);
                }
            });
            gj.xc(new Thread() {
                public void run() {
                    String strUrl = main.url + "ncapi.php?__nc=listSection";
                    String raw = wl.hq(strUrl, "utf-8");
                    Object res = AesDecryptor.decrypt(raw, main.securityKey, main.securityIv);
                    if (zf.dy(res, null)) return;

                    zf$json _j = zf.json(res);
                    JSONObject root = _j.json;
                    Object code = _j.hq(root, "code");
                    if (zf.dy(code, 200)) {
                        JSONArray data = _j.dxlb(root, "data");
                        int total = _j.cd(data);
                        while (total > 0) {
                            total--;
                            JSONObject _obj = _j.dx(data, total);
                            Object apid_val = _j.hq(_obj, "id");
                            Object apptype = _j.hq(_obj, "sortname");
                            // Only the id, under -1, and the name, under R.id.wb1, are kept;
                            // getView reads -1 back as the section id.
                            int[] keys = {-1, R.id.wb1};
                            Object[] values = {apid_val, apptype};
                            sectionAdapter.j(keys, values);
                        }
                        gj.jmxc(new Runnable() {
                            @Override
                            public void run() {
                                sectionAdapter.sx();
                            }
                        });
                        return;
                    }
                    Object msg = _j.hq(root, "msg");
                    gj.jmxc(new Runnable() {
                        @Override
                        public void run() {
                            gj.ts(msg);
                        }
                    });
                }
            });
        } catch (Throwable at) {
            qa_err = String.valueOf(at);
            gj.jmxc(new Runnable() {
                @Override
                public void run() {
                    gj.ts(qa_err);
                }
            });
        }
    }

    /**
     * Cycles the ad banner on bbs1 from adList on one background thread that lives until the
     * activity is finishing or destroyed.
     */
    public void fenleiAd() {
        try {
            gj.xc(new Thread() {
                public void run() {
                    String strUrl = main.url + "ncapi.php?__nc=adList";
                    String raw = wl.hq(strUrl, "utf-8");
                    Object res = AesDecryptor.decrypt(raw, main.securityKey, main.securityIv);
                    if (zf.dy(res, null)) return;

                    zf$json _j = zf.json(res);
                    JSONObject root = _j.json;
                    Object code = _j.hq(root, "code");
                    if (zf.dy(code, 200)) {
                        JSONArray data = _j.dxlb(root, "data");
                        int total = _j.cd(data);
                        // With an empty list, total is 0 and the thread ends without touching the
                        // banner.
                        if (total != 0) {
                            fj_ad_i = 0;
                            // rotates the banner until the screen is finished, one ad every 3 seconds
                            while (!isFinishing() && !isDestroyed()) {
                                // Wraps the index: with 3 ads the rounds use 0, 1, 2, then fj_ad_i
                                // is 3, which becomes 0 again.
                                int adIndex = fj_ad_i;
                                if (adIndex >= total) {
                                    adIndex = 0;
                                }
                                JSONObject _obj = _j.dx(data, adIndex);
                                fj_ad_img = _j.hq(_obj, "image");
                                Object fj_ad_url = _j.hq(_obj, "url");
                                // Overwritten on every round, so main.browser follows the url of
                                // the ad picked last.
                                main.browser = String.valueOf(fj_ad_url);
                                gj.jmxc(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Checks bbs1 against null before passing the image to the
                                        // banner view, and reads the static fj_ad_img, which the
                                        // next round may already have replaced.
                                        if (!zf.dy(bbs1, null)) {
                                            st.tx(bbs1, R.id.nc_ad_img).tx(fj_ad_img);
                                        }
                                    }
                                });
                                adIndex++;
                                fj_ad_i = adIndex;
                                gj.zt(3000);
                            }
                        }
                    }
                }
            });
        } catch (Throwable ignored) {
        }
    }

    /**
     * Fills the horizontal section list on the project page from getSectionList, with xxbj21 as a
     * loading view that receives "visible" before the request and "gone" after the rows are added.
     */
    public void plate_community() {
        try {
            xxbj loadingView = st.xxbj(project, R.id.xxbj21);
            v7lb sectionList = st.v7lb(project, R.id.v7lb1);
            if (!zf.dy(loadingView, null)) loadingView.kjd("visible");
            if (!zf.dy(sectionList, null)) {
                v7lb$UserAdapter sectionAdapter = sectionList.v7lbspq(bank.class, R.layout.bank);
                gj.xc(new Thread() {
                    public void run() {
                        String url = main.url + "ncapi.php?__nc=getSectionList";
                        String raw = wl.hq(url, "utf-8");
                        Object res = AesDecryptor.decrypt(raw, main.securityKey, main.securityIv);
                        if (zf.dy(res, null)) return;
                        zf$json _j = zf.json(res);
                        JSONObject root = _j.json;
                        Object code = _j.hq(root, "code");
                        if (zf.dy(code, 200)) {
                            // This endpoint returns its rows under "msg", not "data", as do
                            // getSortedPosts in PostList.
                            JSONArray sections = _j.dxlb(root, "msg");
                            int total = _j.cd(sections);
                            while (total > 0) {
                                total--;
                                JSONObject _obj = _j.dx(sections, total);
                                // parseInt needs id to be a decimal integer string; any other
                                // value throws NumberFormatException out of run, and the catch
                                // around the method does not reach it.
                                int sectionId = Integer.parseInt(String.valueOf(_j.hq(_obj, "id")));
                                Object sectionName = _j.hq(_obj, "name");
                                String icon_url = String.valueOf(_j.hq(_obj, "icon_url"));
                                Object total_posts = _j.hq(_obj, "total_posts");
                                Object total_follows = _j.hq(_obj, "total_follows");
                                Object description = _j.hq(_obj, "description");
                                Object background_url = _j.hq(_obj, "background_url");
                                Object[] values = {sectionId, icon_url, sectionName, icon_url, total_posts, total_follows, description, background_url};
                                // icon_url is stored under -6 and also under R.id.tx1; the name
                                // goes to -2, and the post and follow counts, description and
                                // background to -3, -4, -5 and -7.
                                sectionAdapter.j(new int[]{-1, -6, -2, R.id.tx1, -3, -4, -5, -7}, values);
                            }
                            gj.jmxc(new Runnable() {
                                @Override
                                public void run() {
                                    if (!zf.dy(loadingView, null)) loadingView.kjd("gone");
                                    sectionAdapter.sx();
                                    v7lb horizontalList = sectionList;
                                    LinearLayoutManager lm = new LinearLayoutManager(lei);
                                    lm.setOrientation(LinearLayoutManager.HORIZONTAL);
                                    horizontalList.st.setLayoutManager(lm);
                                }
                            });
                        }
                    }
                });
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Fills the post grid in lt, the luntan page, from getSortedPosts; the inner try swallows any
     * failure while parsing.
     */
    public void PostList() {
        try {
            v7lb postList = st.v7lb(lt, R.id.v7lb2);
            v7lb$UserAdapter postAdapter = postList.v7lbspq(tz_list.class, R.layout.tz_list);
            gj.xc(new Thread() {
                public void run() {
                    try {
                        String url = main.url + "ncapi.php?__nc=getSortedPosts";
                        String raw = wl.hq(url, "utf-8");
                        Object res = AesDecryptor.decrypt(raw, main.securityKey, main.securityIv);
                        if (zf.dy(res, null)) return;
                        zf$json _j = zf.json(res);
                        JSONObject root = _j.json;
                        Object code = _j.hq(root, "code");
                        if (zf.dy(code, 200)) {
                            JSONArray posts = _j.dxlb(root, "msg");
                            int total = _j.cd(posts);
                            while (total > 0) {
                                total--;
                                JSONObject _obj = _j.dx(posts, total);
                                Object postId = _j.hq(_obj, "id");
                                Object nickname = _j.hq(_obj, "nickname");
                                Object userId = _j.hq(_obj, "user_id");
                                Object title = _j.hq(_obj, "title");
                                Object content = _j.hq(_obj, "content");
                                Object image1 = _j.hq(_obj, "image1");
                                Object likeCount = _j.hq(_obj, "like_count");
                                Object avatar = _j.hq(_obj, "avatar");
                                Object level = _j.hq(_obj, "level");
                                Object titleText = _j.hq(_obj, "title_text");
                                Object avatar_border_url = _j.hq(_obj, "avatar_frame_url");
                                Object title_image_url = _j.hq(_obj, "title_url");
                                Object badge_url = _j.hq(_obj, "badge_url");
                                Object sex = _j.hq(_obj, "sex");
                                Object image_count = _j.hq(_obj, "image_count");
                                // The section icon and name come from the nested section_info
                                // object of each post, not from the post itself.
                                Object section_info = _j.hq(_obj, "section_info");
                                Object sectionIcon = _j.hq(section_info, "icon_url");
                                Object sectionName = _j.hq(section_info, "name");
                                // Thirteen keys pair with thirteen values: wb1 the title, wb2 the
                                // nickname, tx2 the avatar, tx4 the section icon, wb4 the section
                                // name, and -1 to -8 the ids, first image, likes, image count,
                                // title image, frame and title text.
                                int[] keys = {-1, -2, -3, R.id.wb1, R.id.wb2, R.id.tx2, R.id.tx4, R.id.wb4, -4, -5, -6, -7, -8};
                                Object[] values = {postId, userId, image1, title, nickname, avatar, sectionIcon, sectionName, likeCount, image_count, title_image_url, avatar_border_url, titleText};
                                postAdapter.j(keys, values);
                            }
                            gj.jmxc(new Runnable() {
                                @Override
                                public void run() {
                                    postAdapter.sx();
                                    // Two vertical columns; a StaggeredGridLayoutManager places
                                    // items of different heights in whichever column is shorter.
                                    StaggeredGridLayoutManager lm = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                                    postList.st.setLayoutManager(lm);
                                }
                            });
                        }
                    } catch (Throwable ignored) {
                    }
                }
            });
        } catch (Throwable ignored) {
        }
    }

    /**
     * Fills the follow list in gz from followUsers with type=following for main.user, and shows an
     * empty view when nothing is returned.
     */
    public void gzload() {
        try {
            v7lb followList = st.v7lb(gz, R.id.v7lb1);
            v7lb$UserAdapter followAdapter = followList.v7lbspq(gzitem.class, R.layout.gzitem);
            gzEmpty = 0;
            gj.xc(new Thread() {
                public void run() {
                    String strUrl = main.url + "ncapi.php?__nc=followUsers";
                    String usernameParam = "username=" + main.user;
                    String typeParam = "type=following";
                    String[] paramsArr = {usernameParam, typeParam};
                    String raw = wl.hq(strUrl, paramsArr, "utf-8");
                    Object rawResult = AesDecryptor.decrypt(raw, main.securityKey, main.securityIv);
                    if (zf.dy(rawResult, null)) return;
                    zf$json _j = zf.json(rawResult);
                    JSONObject root = _j.json;
                    Object code = _j.hq(root, "code");
                    if (zf.dy(code, 200)) {
                        JSONArray arr = _j.dxlb(root, "data");
                        int total = _j.cd(arr);
                        while (total > 0) {
                            // Set on every pass through the loop; only a reply with zero rows
                            // leaves the 0 that gzload stored before the thread started.
                            gzEmpty = 1;
                            total--;
                            JSONObject item = _j.dx(arr, total);
                            Object id = _j.hq(item, "uid");
                            Object username = _j.hq(item, "username");
                            Object nickname = _j.hq(item, "nickname");
                            Object bio = _j.hq(item, "sign");
                            Object avatar = _j.hq(item, "avatar");
                            Object level = _j.hq(item, "level");
                            int[] k = {-1, -2, -3, -4, -5, -6};
                            Object[] v = {id, nickname, bio, avatar, level, username};
                            followAdapter.j(k, v);
                        }
                        gj.jmxc(new Runnable() {
                            @Override
                            public void run() {
                                // Receives "visible" only when no row was parsed, then refreshes
                                // the adapter and sets a vertical LinearLayoutManager.
                                if (gzEmpty == 0) {
                                    st.xxbj(gz, R.id.xxbj_empty).kjd("visible");
                                } else {
                                    st.xxbj(gz, R.id.xxbj_empty).kjd("gone");
                                }
                                followAdapter.sx();
                                LinearLayoutManager manager = new LinearLayoutManager(lei);
                                followList.st.setLayoutManager(manager);
                            }
                        });
                    }
                }
            });
        } catch (Throwable ignored) {
        }
    }

    /**
     * Fills the ranking list in ph from rank_list with type=coin.
     */
    public void phload() {
        try {
            v7lb rankList = st.v7lb(ph, R.id.v7lb1);
            v7lb$UserAdapter rankAdapter = rankList.v7lbspq(phitem.class, R.layout.phitem);
            gj.xc(new Thread() {
                public void run() {
                    String url = main.url + "ncapi.php?__nc=rank_list";
                    String typeParam = "type=coin";
                    String[] paramsArr = {typeParam};
                    String raw = wl.hq(url, paramsArr, "utf-8");
                    Object rawResult = AesDecryptor.decrypt(raw, main.securityKey, main.securityIv);
                    if (zf.dy(rawResult, null)) return;
                    zf$json _j = zf.json(rawResult);
                    JSONObject root = _j.json;
                    Object code = _j.hq(root, "code");
                    if (zf.dy(code, 200)) {
                        JSONArray arr = _j.dxlb(root, "data");
                        int total = _j.cd(arr);
                        while (total > 0) {
                            // Walks the array from the end and stores total, the 1-based index,
                            // under key -6: with 3 rows, index 2 is stored with 3, index 1 with 2
                            // and index 0 with 1.
                            int position = total - 1;
                            JSONObject item = _j.dx(arr, position);
                            Object userId = _j.hq(item, "uid");
                            Object username = _j.hq(item, "username");
                            Object nickname = _j.hq(item, "nickname");
                            Object avatar = _j.hq(item, "avatar");
                            Object level = _j.hq(item, "level");
                            Object metric = _j.hq(item, "metric");
                            // the rank shown is the 1-based position
                            int[] k = {-1, -2, -3, -4, -5, -6, -7};
                            Object[] v = {userId, nickname, avatar, level, metric, total, username};
                            rankAdapter.j(k, v);
                            total = position;
                        }
                        gj.jmxc(new Runnable() {
                            @Override
                            public void run() {
                                rankAdapter.sx();
                                LinearLayoutManager manager = new LinearLayoutManager(lei);
                                rankList.st.setLayoutManager(manager);
                            }
                        });
                    }
                }
            });
        } catch (Throwable ignored) {
        }
    }

    /**
     * The fxv parameter hides the field of the same name, so the list filled is the one inside the
     * view passed in, not the category page.
     */
    public void fxload(Object fxv, Object sort) {
        try {
            v7lb resList = st.v7lb(fxv, R.id.v7lb1);
            v7lb$UserAdapter resAdapter = resList.v7lbspq(fxitem.class, R.layout.fxitem);
            gj.xc(new Thread() {
                public void run() {
                    String strUrl = main.url + "ncapi.php?__nc=resList";
                    // The sort value is concatenated into the request as it is, so "hot" sends
                    // "sort=hot"; only page 1 is ever requested.
                    String sortParam = "sort=" + sort;
                    String pageParam = "page=1";
                    String[] paramsArr = {sortParam, pageParam};
                    String raw = wl.hq(strUrl, paramsArr, "utf-8");
                    Object rawResult = AesDecryptor.decrypt(raw, main.securityKey, main.securityIv);
                    if (zf.dy(rawResult, null)) return;
                    zf$json _j = zf.json(rawResult);
                    JSONObject root = _j.json;
                    Object code = _j.hq(root, "code");
                    if (zf.dy(code, 200)) {
                        JSONArray arr = _j.dxlb(root, "data");
                        int total = _j.cd(arr);
                        while (total > 0) {
                            total--;
                            JSONObject item = _j.dx(arr, total);
                            Object resId = _j.hq(item, "id");
                            Object resName = _j.hq(item, "appname");
                            Object resCover = _j.hq(item, "apphenfu");
                            Object sortName = _j.hq(item, "sortname");
                            Object downloadCount = _j.hq(item, "appdownnum");
                            Object starCount = _j.hq(item, "appstar");
                            // Six item keys: -1 id, -2 appname, -3 apphenfu, -4 sortname, -5
                            // appdownnum and -6 appstar.
                            int[] k = {-1, -2, -3, -4, -5, -6};
                            Object[] v = {resId, resName, resCover, sortName, downloadCount, starCount};
                            resAdapter.j(k, v);
                        }
                        gj.jmxc(new Runnable() {
                            @Override
                            public void run() {
                                resAdapter.sx();
                                LinearLayoutManager manager = new LinearLayoutManager(lei);
                                resList.st.setLayoutManager(manager);
                            }
                        });
                    }
                }
            });
        }
        catch (Throwable ignored) {
        }
    }

    /**
     * Index 0, the selected page, is not passed to fxload because app() and sticky() fill it;
     * index 1 uses "new" and indices 2 to 4 use "hot".
     */
    public void homeTabs() {
        try {
            fxload(home_ymgl[1], "new");
            fxload(home_ymgl[2], "hot");
            fxload(home_ymgl[3], "hot");
            fxload(home_ymgl[4], "hot");
        } catch(Throwable ignored) {
        }
    }

    /**
     * Runs in onCreate and again on the first visit to the community page, refreshing the
     * notification badge on gc and the audit entries on wo and gc.
     */
    public void auditBadge() {
        gj.xc(new Thread() {
            public void run() {
                try {
                    String url = main.url + "ncapi.php?__nc=auditInfo";
                    String[] params = {"username=" + main.user, "usertoken=" + main.token};
                    String raw = wl.hq(url, params, "utf-8");
                    Object dec = AesDecryptor.decrypt(raw, main.securityKey, main.securityIv);
                    if (zf.dy(dec, null)) return;
                    zf$json _j = zf.json(dec);
                    JSONObject root = _j.json;
                    Object code = _j.hq(root, "code");
                    if (zf.dy(code, 200)) {
                        Object data = _j.hq(root, "data");
                        // String.valueOf turns each field into text before it is compared with "0"
                        // and "1" on the UI side.
                        isAud2 = String.valueOf(_j.hq(data, "is_auditor"));
                        auditNum = String.valueOf(_j.hq(data, "total"));
                        notifyNum = String.valueOf(_j.hq(data, "unread"));
                        gj.jmxc(new Runnable() {
                            @Override
                            public void run() {
                                // The notification count is written and kp_gc_notify becomes
                                // visible for any value other than "0".
                                if (!zf.dy(notifyNum, "0")) {
                                    st.wb(gc, R.id.wb_gc_notify).zf(notifyNum);
                                    st.kp(gc, R.id.kp_gc_notify).kjd("visible");
                                } else {
                                    st.kp(gc, R.id.kp_gc_notify).kjd("gone");
                                }
                                // Only for auditors: both audit entries become visible, and the
                                // count badge shows unless the total is "0"; non-auditors get both
                                // entries hidden.
                                if (zf.dy(isAud2, "1")) {
                                    st.xxbj(wo, R.id.xxbj_audit).kjd("visible");
                                    st.xxbj(gc, R.id.xxbj_gc_audit).kjd("visible");
                                    if (!zf.dy(auditNum, "0")) {
                                        st.wb(wo, R.id.wb_auditnum).zf(auditNum);
                                        st.kp(wo, R.id.kp_auditnum).kjd("visible");
                                    } else {
                                        st.kp(wo, R.id.kp_auditnum).kjd("gone");
                                    }
                                } else {
                                    st.xxbj(wo, R.id.xxbj_audit).kjd("gone");
                                    st.xxbj(gc, R.id.xxbj_gc_audit).kjd("gone");
                                }
                            }
                        });
                    }
                } catch (Throwable ignored) {
                }
            }
        });
    }

    /**
     * Fetches getUserInfo for main.user and fills the avatar on home plus the profile fields on
     * wo; unlike userLoad it reports every failure with a toast.
     */
    public void me() {
        gj.xc(new Thread() {
            public void run() {
                try {
                    String url = main.url + "ncapi.php?__nc=getUserInfo";
                    String[] params = {"username=" + main.user};
                    String raw = wl.hq(url, params, "utf-8");
                    Object dec = AesDecryptor.decrypt(raw, main.securityKey, main.securityIv);
                    // A null decryption result is treated as a network failure and shown as a
                    // fixed toast before the thread ends.
                    if (zf.dy(dec, null)) {
                        gj.jmxc(new Runnable() {
                            @Override
                            public void run() {
                                gj.ts("请检查网络连接");
                            }
                        });
                        return;
                    }
                    zf$json _j = zf.json(dec);
                    JSONObject root = _j.json;
                    Object code = _j.hq(root, "code");
                    if (zf.dy(code, 200)) {
                        // Stores the raw response string before decryption in index.me, and the
                        // nickname and head in index.name and index.head, for later use.
                        index.me = raw;
                        Object data = _j.hq(root, "data");
                        Object headval = _j.hq(data, "head");
                        Object nicknameval = _j.hq(data, "nickname");
                        Object usernameval = _j.hq(data, "username");
                        Object iaval = _j.hq(data, "is_auditor");
                        Object vipVal = _j.hq(data, "vip");
                        Object vipTimeVal = _j.hq(data, "viptime");
                        Object moneyVal = _j.hq(data, "money");
                        // Stores the invite code in yaoq.yqm straight from the background thread.
                        yaoq.yqm = _j.hq(data, "invitecode");
                        Object signDays = _j.hq(data, "continuity_days");
                        String userText = "ID：" + usernameval;
                        index.name = nicknameval;
                        index.head = headval;
                        gj.jmxc(new Runnable() {
                            @Override
                            public void run() {
                                st.tx(home, R.id.tx5).tx(headval);
                                st.tx(wo, R.id.tx4).tx(headval);
                                st.wb(wo, R.id.wb2).zf(nicknameval);
                                st.wb(wo, R.id.wb3).zf(userText);
                                if (zf.dy(iaval, "1")) {
                                    st.xxbj(wo, R.id.xxbj_audit).kjd("visible");
                                } else {
                                    st.xxbj(wo, R.id.xxbj_audit).kjd("gone");
                                }
                                st.wb(wo, R.id.wb13).zf(moneyVal);
                                // The day count is appended to a fixed prefix, so a value of 5
                                // ends the text in "5".
                                String qdText = "已经连续签到了" + signDays;
                                st.wb(wo, R.id.wb1).zf(qdText);
                                // A vip value matching "1" shows the expiry from viptime after a
                                // fixed prefix; any other value shows the no-membership text.
                                if (zf.dy(vipVal, "1")) {
                                    String vipText = "你的大会员有效期至 " + vipTimeVal;
                                    st.wb(wo, R.id.wb5).zf(vipText);
                                } else {
                                    st.wb(wo, R.id.wb5).zf("你还未开通会员");
                                }
                            }
                        });
                    } else {
                        Object msg = _j.hq(root, "msg");
                        gj.jmxc(new Runnable() {
                            @Override
                            public void run() {
                                gj.ts(msg);
                            }
                        });
                    }
                } catch (Throwable at) {
                    // Any Throwable from the request or parsing is passed to gj.ts on the UI side.
                    gj.jmxc(new Runnable() {
                        @Override
                        public void run() {
                            gj.ts(at);
                        }
                    });
                }
            }
        });
    }

    /**
     * Stores the notice layout in the static ntv and fetches noticeLatest; the dialog appears only
     * after the reply passes the checks below.
     */
    public void Notice(Object nv) {
        ntv = nv;
        try {
            gj.xc(new Thread() {
                public void run() {
                    String url = main.url + "ncapi.php?__nc=noticeLatest";
                    String raw = wl.hq(url, "utf-8");
                    Object dec = AesDecryptor.decrypt(raw, main.securityKey, main.securityIv);
                    if (zf.dy(dec, null)) return;
                    zf$json _j = zf.json(dec);
                    JSONObject root = _j.json;
                    Object code = _j.hq(root, "code");
                    // Returns unless code is 200 and has_notice matches 1.
                    if (!zf.dy(code, 200)) return;
                    Object data = _j.hq(root, "data");
                    Object hasNotice = _j.hq(data, "has_notice");
                    if (!zf.dy(hasNotice, 1)) return;
                    Object ntitle = _j.hq(data, "title");
                    Object ncontent = _j.hq(data, "content");
                    Object nbtn = _j.hq(data, "btn_text");
                    Object showMode = _j.hq(data, "show_mode");
                    Object nid = _j.hq(data, "id");
                    // Reset on every call so a value left by an earlier notice does not block this
                    // one.
                    ntc_shown = 0;
                    // show mode 2: only show each notice once
                    if (zf.dy(showMode, 2)) {
                        // The marker file name embeds the notice id, so notice 7 uses
                        // "$notice_7.txt".
                        String spKey = "$notice_" + nid + ".txt";
                        boolean shown = wj.cz(spKey);
                        if (shown) ntc_shown = 1;
                    }
                    if (ntc_shown != 0) return;
                    // This return comes before the marker is written, so a mode-2 notice skipped
                    // while the permission dialog is open is still shown on a later launch.
                    if (zf.dy(permp, "1")) return;
                    if (zf.dy(showMode, 2)) {
                        String spKey0 = "$notice_" + nid + ".txt";
                        // The marker is written before the dialog Runnable is queued, so the
                        // notice counts as shown even if the dialog never opens.
                        wj.xrwb(spKey0, "1");
                    }
                    gj.jmxc(new Runnable() {
                        public void run() {
                            AlertDialog dlg = st.tc(null, ntv);
                            ColorDrawable wp = new ColorDrawable();
                            dlg.getWindow().setBackgroundDrawable(wp);
                            dlg.setCanceledOnTouchOutside(false);
                            try {
                                NightMode.applyObj(lei, ntv);
                            } catch (Throwable t) { }
                            // String.valueOf gives the text "null" for a null reference, so both
                            // "null" and "" fall back to the default title.
                            String t = String.valueOf(ntitle);
                            if (t == null || t.equals("null") || t.length() == 0) {
                                t = "公告";
                            }
                            // short titles are spread over single-character views, long ones use a plain text view
                            android.widget.LinearLayout row = (android.widget.LinearLayout) dlg.getWindow().getDecorView().findViewById(R.id.tk_row);
                            // A title of 7 or more characters goes into tk_plain and hides tk_row;
                            // one of up to 6 characters goes into tk_row and hides tk_plain.
                            android.widget.TextView plain = (android.widget.TextView) dlg.getWindow().getDecorView().findViewById(R.id.tk_plain);
                            if (t.length() > 6) {
                                if (row != null) row.setVisibility(android.view.View.GONE);
                                if (plain != null) {
                                    plain.setText(t);
                                    plain.setVisibility(android.view.View.VISIBLE);
                                }
                            } else {
                                if (row != null) row.setVisibility(android.view.View.VISIBLE);
                                if (plain != null) plain.setVisibility(android.view.View.GONE);
                                int[] ids = {R.id.tk_d1, R.id.tk_d2, R.id.tk_d3, R.id.tk_d4, R.id.tk_d5, R.id.tk_d6};
                                int k = 0;
                                // k runs from 0 to 5: for "ABCD", tk_d1 to tk_d4 get A, B, C and
                                // D, and tk_d5 and tk_d6 get GONE.
                                for (int m = 6; m - k > 0; k++) {
                                    android.widget.TextView ch = (android.widget.TextView) dlg.getWindow().getDecorView().findViewById(ids[k]);
                                    if (ch != null) {
                                        if (t.length() - k > 0) {
                                            ch.setText(t.substring(k, k + 1));
                                            ch.setVisibility(android.view.View.VISIBLE);
                                        } else {
                                            ch.setVisibility(android.view.View.GONE);
                                        }
                                    }
                                }
                            }
                            // wb2 gets the content and wb3 the button text; tapping wb3 only
                            // dismisses the dialog.
                            st.wb(ntv, R.id.wb2).zf(ncontent);
                            st.wb(ntv, R.id.wb3).zf(nbtn);
                            ((wb)st.wb(ntv, R.id.wb3)).sj.dj(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dlg.dismiss();
                                }
                            });
                        }
                    });
                }
            });
        } catch (Throwable ignored) {
        }
    }

    /**
     * On the back key, both overlays fade out over 1000 ms and the Lottie animation is cancelled
     * before gj.gb() is called. The method returns false for every key and does not call
     * super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BlurView gsmh2 = (BlurView) lei.findViewById(R.id.gsmh2);
            LottieAnimationView jsondh1 = (LottieAnimationView) findViewById(R.id.jsondh1);
            hideViewWithAnimation(gsmh2);
            jsondh1.cancelAnimation();
            hideViewWithAnimation(jsondh1);
            gj.gb();
        }
        return false;
    }

    /**
     * Runs from _$_viewAutomaticSettingEvent during onCreate. The four dialog layouts are inflated
     * with a null parent here, so pubDlg and permDlg find pubv and permv set once this has run.
     */
    @Override
    public void __layoutIsLoaded(Activity p, View v) {
        View gx1v = View.inflate(lei, R.layout.gx, null);
        update(gx1v);
        View ntcv = View.inflate(lei, R.layout.notice, null);
        Notice(ntcv);
        pubv = View.inflate(lei, R.layout.pubmode, null);
        permv = View.inflate(lei, R.layout.permdlg, null);
        // the permission dialog is only shown on first launch
        boolean hasShown = wj.cz("$permdlg.txt");
        // Writes $permdlg.txt before showing the dialog, so the permission dialog is queued only
        // on the launch where the file did not yet exist.
        if (hasShown) return;
        wj.xrwb("$permdlg.txt", "1");
        gj.xc(new Thread() {
            public void run() {
                // The thread calls gj.zt(700) before handing permDlg to gj.jmxc, so the dialog
                // follows the rest of the startup.
                gj.zt(700);
                gj.jmxc(new Runnable() {
                    public void run() {
                        permDlg();
                    }
                });
            }
        });
    }

    /**
     * Gives the selected tab its selected image and the label color #323848 with the fade
     * animation, and gives the other three tabs their plain image and #BFBFBF.
     */
    private void handlePageSelected(int position) {
        tx table_tx2 = st.tx(R.id.table_tx2);
        tx table_tx3 = st.tx(R.id.table_tx3);
        tx table_tx4 = st.tx(R.id.table_tx4);
        tx table_tx5 = st.tx(R.id.table_tx5);
        wb table_wb1 = st.wb(Integer.valueOf(R.id.table_wb1));
        wb table_wb2 = st.wb(Integer.valueOf(R.id.table_wb2));
        wb table_wb3 = st.wb(Integer.valueOf(R.id.table_wb3));
        wb table_wb4 = st.wb(Integer.valueOf(R.id.table_wb4));
        // One animation object from jbtm(0, 1), with 300 passed to cxsc, is shared by the tab
        // image and the label that each branch animates.
        gj$dh animHelper = gj.dh();
        gj$Animationx fadeIn = animHelper.jbtm(0, 1);
        fadeIn.cxsc(300);

        if (position == 0) {
            // The second argument to ztl is 0 only for page 0; pages 1 to 3 pass 1.
            xt.pm().ztl("#00000000", 0);
            table_tx2.tx("https://cdn.example/src/dhl/sy.png");
            table_tx2.dh(fadeIn);
            table_tx3.tx("https://cdn.example/src/dhl/fla.png");
            table_tx4.tx("https://cdn.example/src/dhl/fxa.png");
            table_tx5.tx("https://cdn.example/src/dhl/wda.png");
            table_wb1.zfys("#323848");
            table_wb1.dh(fadeIn);
            table_wb2.zfys("#BFBFBF");
            table_wb3.zfys("#BFBFBF");
            table_wb4.zfys("#BFBFBF");
        } else if (position == 1) {
            xt.pm().ztl("#00000000", 1);
            table_tx2.tx("https://cdn.example/src/dhl/sya.png");
            table_tx3.tx("https://cdn.example/src/dhl/fl.png");
            table_tx3.dh(fadeIn);
            table_tx4.tx("https://cdn.example/src/dhl/fxa.png");
            table_tx5.tx("https://cdn.example/src/dhl/wda.png");
            table_wb1.zfys("#BFBFBF");
            table_wb2.zfys("#323848");
            table_wb2.dh(fadeIn);
            table_wb3.zfys("#BFBFBF");
            table_wb4.zfys("#BFBFBF");
            // the category page is loaded on its first visit only
            if (zf.dy(ct1, null)) {
                // The bbs header's tx1 gets an opaque black color filter and tx2 #27e6e6e6, a
                // light gray at 39 of 255 alpha, before the loaders start.
                tx tx1 = st.tx(bbs, R.id.tx1);
                tx tx2 = st.tx(bbs, R.id.tx2);
                tx1.st.setColorFilter(Color.parseColor("#000000"));
                tx2.st.setColorFilter(Color.parseColor("#27e6e6e6"));
                fl();
                fenleiAd();
                fldl();
                // After fl, fenleiAd and fldl, an IndexLoadThread built with this activity is
                // handed to gj.xc, then ct1 is marked so none of this repeats.
                gj.xc(new IndexLoadThread(this));
                ct1 = "yes";
            }
        } else if (position == 2) {
            xt.pm().ztl("#00000000", 1);
            table_tx2.tx("https://cdn.example/src/dhl/sya.png");
            table_tx3.tx("https://cdn.example/src/dhl/fla.png");
            table_tx4.tx("https://cdn.example/src/dhl/fx.png");
            table_tx4.dh(fadeIn);
            table_tx5.tx("https://cdn.example/src/dhl/wda.png");
            table_wb1.zfys("#BFBFBF");
            table_wb2.zfys("#BFBFBF");
            table_wb3.zfys("#323848");
            table_wb3.dh(fadeIn);
            table_wb4.zfys("#BFBFBF");
            // the community page is loaded on its first visit only
            if (zf.dy(ct2, null)) {
                // When project is null this returns before ct2 is set, so the community loaders
                // are tried again on the next visit.
                if (zf.dy(project, null)) return;
                plate_community();
                PostList();
                gzload();
                // auditBadge runs here a second time, after its call in onCreate, once the
                // community page is shown.
                auditBadge();
                phload();
                ct2 = "yes";
            }
        } else if (position == 3) {
            xt.pm().ztl("#00000000", 1);
            // The user page gets main.ztl through wbjsb only when it is non-null; it has no
            // first-visit loading because me() and userLoad() already ran in onCreate.
            if (!zf.dy(main.ztl, null)) {
                st.xdbj(wo, R.id.xdbj1).wbjsb(main.ztl);
            }
            table_tx2.tx("https://cdn.example/src/dhl/sya.png");
            table_tx3.tx("https://cdn.example/src/dhl/fla.png");
            table_tx4.tx("https://cdn.example/src/dhl/fxa.png");
            table_tx5.tx("https://cdn.example/src/dhl/wd.png");
            table_tx5.dh(fadeIn);
            table_wb1.zfys("#BFBFBF");
            table_wb2.zfys("#BFBFBF");
            table_wb3.zfys("#BFBFBF");
            table_wb4.zfys("#323848");
            table_wb4.dh(fadeIn);
        }
    }

    /**
     * The tab handlers pass the main pager index to zsjm: xxbj2 and xxbj11 both go to 0, xxbj3 to
     * 1, xxbj4 to 2 and xxbj5 to 3, while kp2 opens the publish dialog instead.
     */
    private void onXxbj2Click(View v) {
        hdct0.zsjm(0);
    }

    private void onXxbj3Click(View v) {
        hdct0.zsjm(1);
    }

    private void onXxbj11Click(View v) {
        hdct0.zsjm(0);
    }

    private void onKp2Click(View v) {
        pubDlg();
    }

    private void onXxbj4Click(View v) {
        hdct0.zsjm(2);
    }

    private void onXxbj5Click(View v) {
        hdct0.zsjm(3);
    }

    /**
     * Copies gx_url into main.browser and passes "llq" to gj.tz; before update() has assigned
     * gx_url, String.valueOf makes this the text "null".
     */
    private void onWb4Click(View v) {
        main.browser = String.valueOf(gx_url);
        gj.tz("llq");
    }

    /**
     * Passes this activity and a null view to the overridden method below.
     */
    private void _$_viewAutomaticSettingEvent() {
        _$_viewAutomaticSettingEvent(this, null);
    }

    /**
     * Binds each listener field to its view by id, then calls __layoutIsLoaded last, so the dialog
     * views and the update and notice threads exist before onCreate builds the pages.
     */
    @Override
    public void _$_viewAutomaticSettingEvent(Activity p, View v) {
        ((ViewPager) findViewById(p, v, R.id.hdct1)).setOnPageChangeListener(pageChangeListener);
        ((LinearLayout) findViewById(p, v, R.id.xxbj2)).setOnClickListener(xxbj2Listener);
        ((LinearLayout) findViewById(p, v, R.id.xxbj3)).setOnClickListener(xxbj3Listener);
        ((LinearLayout) findViewById(p, v, R.id.xxbj11)).setOnClickListener(xxbj11Listener);
        LinearLayout xxbj12 = (LinearLayout) findViewById(p, v, R.id.xxbj12);
        ((CardView) findViewById(p, v, R.id.kp2)).setOnClickListener(kp2Listener);
        ((LinearLayout) findViewById(p, v, R.id.xxbj4)).setOnClickListener(xxbj4Listener);
        ((LinearLayout) findViewById(p, v, R.id.xxbj5)).setOnClickListener(xxbj5Listener);
        RelativeLayout xdbj3 = (RelativeLayout) findViewById(p, v, R.id.xdbj3);
        ((TextView) findViewById(p, v, R.id.wb4)).setOnClickListener(wb4Listener);
        __layoutIsLoaded(p, v);
    }

    private void handlePageScrollStateChanged(int state) {
    }

    private void handlePageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
