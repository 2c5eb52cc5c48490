/*
 * Runs a search screen: on creation it fills a horizontal list from the entries that wj.lb returns
 * for main.Route, and each search fetches matching apps from the server into a second list. A
 * search click passes the edit box text to list and, when the text is not empty, passes main.Route
 * plus that text to wj.xrwb; main.Route is the same location the history loop reads. The clear
 * button passes main.Route to wj.sc. Network work and list filling run in a Thread handed to
 * gj.xc, while adapter refresh and view changes run in Runnables handed to gj.jmxc.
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

public class sousuo extends iActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners are bound right after setContentView, because _$_viewAutomaticSettingEvent
        // looks up tx1, wb2 and tx2 in the layout that was just set.
        setContentView(R.layout.sousuo); _$_viewAutomaticSettingEvent();
        xt.pm().ztl("#00000000", 1);
        if (!zf.dy(main.ztl, null)) {
            st.xdbj(R.id.xdbj1).wbjsb(main.ztl);
        }

        // The history list is built inside the Thread body; any Throwable there ends in an empty
        // Runnable, so a failure leaves the list as the layout set it and shows no message.
        gj.xc(new Thread() {
            public void run() {
                try {
v7lb v7lb1 = st.v7lb(R.id.v7lb1);
v7lb$UserAdapter v7 = v7lb1.v7lbspq(list_ss.class, R.layout.list_ss);
String[] Route = wj.lb(main.Route, false);
for (String wz:Route) {
    // Only the last path part becomes the row text, e.g. an entry "/data/h/kotlin" shows as
    // "kotlin".
    String lj = new java.io.File(wz).getName();
     v7.j(new int[]{R.id.wb1},new String[]{lj});
}
gj.jmxc(new Runnable() {
    @Override
    public void run() {
        // sx runs first and the layout manager is attached after it, both in one Runnable that is
        // handed on only after every entry has gone to v7.j.
        v7.sx();
        // lei stands in for this, which inside the Runnable would be the Runnable and not the
        // activity used as Context.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(lei);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        v7lb1.st.setLayoutManager(linearLayoutManager);
    }
});
                } catch (final Throwable e) {
                    gj.jmxc(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
        });
    }


    /**
     * sourceData goes into the appname parameter by string concatenation, so a null is sent as
     * "null" and an empty string is still sent.
     */
    public void list(final Object sourceData){
        try {
            // Before the request xxbj7 and xxbj6 are set to "gone" and xxbj8 to "visible"; they
            // are switched back only on a 200 reply, so a null decrypt result or any other code
            // leaves this state in place.
            st.xxbj(R.id.xxbj7).kjd("gone");
            st.xxbj(R.id.xxbj6).kjd("gone");
            st.xxbj(R.id.xxbj8).kjd("visible");
            // A new adapter for fl_xqlb rows is requested on each call, before the Thread starts,
            // and kept final so the inner classes can use it.
            final v7lb$UserAdapter v7 = st.v7lb(R.id.v7lb2).v7lbspq(fl_xqlb.class, R.layout.fl_xqlb);
            gj.xc(new Thread() {
                public void run() {
                    String url = main.url+"ncapi.php?__nc=listApp";
                    // The query is fixed to descending order, limit 10 and page 1, so repeating a
                    // search asks for the same page.
                    String[] param = {"appname="+sourceData,"username="+main.user,"sortOrder=desc","limit=10","page=1"};
                    String json = wl.hq(url, param, "utf-8");
                    Object json_ = AesDecryptor.decrypt(json, main.securityKey, main.securityIv);
                    if (!zf.dy(json_, null)) {
                        zf$json zj = zf.json(json_);
                        Object code = zj.hq(zj.json, "code");
                        if (zf.dy(code, 200)) {
                            JSONArray cx = zj.dxlb(zj.json, "data");
                            final int dcnt = zj.cd(cx);
                            // Walks the array from its end, so rows reach v7.j in reverse reply
                            // order: with 3 entries, i runs 3, 2, 1 and reads indexes 2, 1, 0.
                            for (int i = dcnt;i>0;i--) {
                                JSONObject d = zj.dx(cx, i - 1);
                                Object id = zj.hq(d, "id");
                                Object appname = zj.hq(d, "appname");
                                Object appicon = zj.hq(d, "appicon");
                                Object appbb = zj.hq(d, "appbb");
                                Object sortname = zj.hq(d, "sortname");
                                Object appstar = zj.hq(d, "appstar");
                                Object appmsg = zj.hq(d, "appmsg");
                                // appmsg is itself JSON text and is parsed a second time to take
                                // Introductions from it.
                                zf$json zj2 = zf.json(appmsg);
                                Object Introductions = zj2.hq(zj2.json, "Introductions");
                                // The two arrays pair by position: tx1 gets appicon, wb2 appname,
                                // wb11 appstar, wb5 sortname and wb7 Introductions, so both must
                                // keep the same length and order.
                                int[] x = new int[]{R.id.tx1,R.id.wb2,R.id.wb11,R.id.wb5,R.id.wb7};
                                Object[] a = new Object[]{appicon,appname,appstar,sortname,Introductions};
                                v7.j(x,a);
                            }
                            gj.jmxc(new Runnable() {
                                @Override
                                public void run() {
                                    st.xxbj(R.id.xxbj7).kjd("visible");
                                    st.xxbj(R.id.xxbj8).kjd("gone");
                                    // dcnt is final so the Runnable can read it; a count of zero
                                    // shows wb_empty and any other count hides it.
                                    if (dcnt == 0) {
                                        st.wb(R.id.wb_empty).kjd("visible");
                                    } else {
                                        st.wb(R.id.wb_empty).kjd("gone");
                                    }
                                    v7.sx();
                                }
                            });
                        }
                    }
                }
            });
        } catch (final Throwable e) {
            gj.ts("异常");
        }
    }


    private void onBackClick(View v) {
        gj.gb();
    }

    private void onSearchClick(View v) {
        // list runs even for empty text; only non-empty text reaches wj.xrwb, with content "1",
        // and a failure there is dropped after the search has already started.
        String wzyq = st.bjk(R.id.bjk1).zf();
        list(wzyq);
        if (!zf.dy(wzyq, "")) {
            try {
                String wz = main.Route+wzyq;
                wj.xrwb(wz, "1");
            } catch (final Throwable e) {

            }
        }
    }

    private void onClearHistoryClick(View v) {
        // Nothing here rebuilds the visible history list; onCreate is where that list is filled.
        wj.sc(main.Route, true);
        gj.ts("删除成功");
    }


    private View.OnClickListener clearHistoryClickListener =new View.OnClickListener()
        {@Override public void onClick(View v) {onClearHistoryClick(v); } };
    private View.OnClickListener searchClickListener =new View.OnClickListener()
        {@Override public void onClick(View v) {onSearchClick(v); } };
    private View.OnClickListener backClickListener =new View.OnClickListener()
        {@Override public void onClick(View v) {onBackClick(v); } };

    private void _$_viewAutomaticSettingEvent() {
        _$_viewAutomaticSettingEvent(this,null);
    }
    @Override
    public void _$_viewAutomaticSettingEvent(android.app.Activity _thisActivity,View _view) {
        ((android.widget.ImageView) findViewById(_thisActivity,_view,R.id.tx1)).setOnClickListener(backClickListener);
        ((android.widget.TextView) findViewById(_thisActivity,_view,R.id.wb2)).setOnClickListener(searchClickListener);
        ((android.widget.ImageView) findViewById(_thisActivity,_view,R.id.tx2)).setOnClickListener(clearHistoryClickListener);
        // Runs after all three listeners are bound.
        __layoutIsLoaded(_thisActivity, _view);

    }


     /**
      * lei and 类 both hold this; the inner classes use lei where they need this activity as
      * Context.
      */
     public final sousuo lei = this;
     public final sousuo 类 = this;

    /**
     * Returns false for every item, so this screen handles no menu item.
     */
    @Override
    public boolean onOptionsItemSelected(final android.view.MenuItem item) { return false; }

}
