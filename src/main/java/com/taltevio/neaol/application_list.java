/*
 * Binds a click listener to the xxbj2 container. A click reads the values at -1, -2 and -3 from
 * sj.lb for the clicked view, copies them into index's static appid, apppf and tag, then calls
 * gj.tz with yyxq.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import i.app.iActivity;
import i.runlibrary.app.sj$lb;

public class application_list extends iActivity {
    public final application_list lei = this;
    public final application_list 类 = this;

    private android.view.View.OnClickListener itemClickListener =
        new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view) {
                application_list.this.onItemClick(view);
            }
        };

    private void onItemClick(View _view) {
        sj$lb lb = sj.lb(_view);
        Object appid = lb.lbcfsj(-1);
        Object apppf = lb.lbcfsj(-2);
        Object tag = lb.lbcfsj(-3);
        // The three values are written before gj.tz runs, so they are in place by that call; each
        // later click overwrites them.
        index.appid = appid;
        index.apppf = apppf;
        index.tag = tag;
        gj.tz("yyxq");
    }

    private void _$_viewAutomaticSettingEvent() {
        _$_viewAutomaticSettingEvent(this, null);
    }

    @Override
    public void _$_viewAutomaticSettingEvent(
        Activity _activity,
        View _view
    ) {
        ((LinearLayout) findViewById(_activity, _view, R.id.xxbj2))
            .setOnClickListener(itemClickListener);
        LinearLayout layout = (LinearLayout) findViewById(_activity, _view, R.id.xxbj1);
        __layoutIsLoaded(_activity, _view);
    }
}
