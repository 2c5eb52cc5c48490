/*
 * Shows the layout R.layout.xq_app and wires one tap target. A tap on xdbj1 reads three values
 * from that view through sj.lb and stores them in the shared static fields index.appid,
 * index.apppf and index.tag. Only then does it call gj.tz with "yyxq", so anything that reads
 * those fields afterwards sees the tapped item's values.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import i.app.iActivity;
import i.runlibrary.app.sj$lb;

public class xq_app extends iActivity{
    
    private View.OnClickListener appClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View _v){
            onAppClick(_v);
        }
    };


    private void onAppClick(View v) {
        sj$lb lb= sj.lb(v);
        index.appid=lb.lbcfsj(-1);
        index.apppf=lb.lbcfsj(-2);
        index.tag=lb.lbcfsj(-3);
        gj.tz("yyxq");
    }
    /**
     * lei and 类 both hold this same activity instance.
     */
    public final xq_app lei = this;
    public final xq_app 类 = this;
    @Override
    public void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);setContentView(R.layout.xq_app);
        _$_viewAutomaticSettingEvent();
        
    }

    private void _$_viewAutomaticSettingEvent(){
        _$_viewAutomaticSettingEvent(this, null);
    }

    @Override
    public void _$_viewAutomaticSettingEvent(Activity activity, View rootLayout) {
        RelativeLayout xdbj1 = (RelativeLayout) findViewById(activity,rootLayout,R.id.xdbj1);
        xdbj1.setOnClickListener(appClickListener);
        __layoutIsLoaded(activity, rootLayout);
        
    }
    
}
