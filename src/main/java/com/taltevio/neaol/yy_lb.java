/*
 * Shows R.layout.yy_lb and turns a tap on xxbj1 into a hand-off. The handler reads four strings
 * through st.wb(_v, id).zf() for ids wb4, wb1, wb2 and wb3 inside the tapped view, stores them in
 * the static fields yylb.apptb, appmc, appbb and appbm, and calls gj.tz with "fabu". It then
 * overwrites yylb.apptb with yylb.captureImageView of the tapped view's tx1 image, and finally
 * calls gj.gb.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import i.app.iActivity;

public class yy_lb extends iActivity{

    private void onItemClick(View _v){
        String v=st.wb(_v,R.id.wb4).zf();
        String name=st.wb(_v,R.id.wb1).zf();
        String version=st.wb(_v,R.id.wb2).zf();
        String packageName=st.wb(_v,R.id.wb3).zf();
        yylb.apptb=v;
        yylb.appmc=name;
        yylb.appbb=version;
        yylb.appbm=packageName;
        gj.tz("fabu");
        // Until this line yylb.apptb holds the wb4 text, so a read of it during gj.tz sees that
        // text rather than the capture result.
        ImageView ico=(ImageView) _v.findViewById(R.id.tx1);yylb.apptb=yylb.captureImageView(ico);
        gj.gb();
    }

    private View.OnClickListener itemListener = new View.OnClickListener(){
        @Override
        public void onClick(View _v){
            onItemClick(_v);
        }
    };
    public final yy_lb lei = this;
    public final yy_lb 类 = this;

    @Override
    public void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);setContentView(R.layout.yy_lb);
        _$_viewAutomaticSettingEvent();
        
    }

    private void _$_viewAutomaticSettingEvent(){
        _$_viewAutomaticSettingEvent(this, null);
    }

    @Override
    public void _$_viewAutomaticSettingEvent(Activity activity, View rootLayout) {
        LinearLayout xxbj1 = (LinearLayout) findViewById(activity,rootLayout,R.id.xxbj1);
        xxbj1.setOnClickListener(itemListener);
        __layoutIsLoaded(activity, rootLayout);
        
    }
    
}
