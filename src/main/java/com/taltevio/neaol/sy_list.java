/*
 * Handles a list row click by copying three values stored on the row into static fields of index
 * and then calling gj.tz with "yyxq".
 */
package com.taltevio.neaol;

import android.os.Bundle;
import android.view.View;

import i.app.iActivity;
import i.runlibrary.app.sj$lb;

public class sy_list extends iActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sy_list); _$_viewAutomaticSettingEvent();
    }


    private void onItemClick(View v) {
        // Keys -1, -2 and -3 hold the id, pf and tag values; they are written to index before
        // gj.tz runs, so they are already set when that call is made.
        sj$lb sa = sj.lb(v);
        Object id = sa.lbcfsj(-1);
        Object pf = sa.lbcfsj(-2);
        Object tag = sa.lbcfsj(-3);
        index.appid = id;
        index.apppf = pf;
        index.tag = tag;
        gj.tz("yyxq");
    }


    private View.OnClickListener itemClickListener =new View.OnClickListener()
        {@Override public void onClick(View v) {onItemClick(v); } };

    private void _$_viewAutomaticSettingEvent() {
        _$_viewAutomaticSettingEvent(this,null);
    }
    /**
     * Binds the row container xxbj1, so a tap anywhere on it reaches onItemClick.
     */
    @Override
    public void _$_viewAutomaticSettingEvent(android.app.Activity _thisActivity,View _view) {
        ((android.widget.LinearLayout) findViewById(_thisActivity,_view,R.id.xxbj1)).setOnClickListener(itemClickListener);
        __layoutIsLoaded(_thisActivity, _view);

    }


     public final sy_list lei = this;
     public final sy_list 类 = this;

}
