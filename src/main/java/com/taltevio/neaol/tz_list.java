/*
 * Binds one row of a post list and handles its tap: __layoutIsLoaded copies values stored on the
 * row under keys -3 to -8 into its views, and a tap stores key -1 in index.tz_id before calling
 * gj.tz with "tz_sq".
 */
package com.taltevio.neaol;

import android.os.Bundle;
import android.view.View;

import i.app.iActivity;
import i.runlibrary.app.sj$lb;
import i.runlibrary.app.v.tx;

public class tz_list extends iActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tz_list); _$_viewAutomaticSettingEvent();
    }

    @Override
    public void __layoutIsLoaded(final android.app.Activity activity,View view) {
        sj$lb sa;
        Object name;
        Object reply;
        Object like;
        Object img1;
        Object img2;
        Object content;
        tx tx1;

        // Keys read here: -3 goes to tx1.tx, -4 to wb3, -5 to wb5, -6 and -7 are image addresses,
        // and -8 is the text for wb6.
        sa = sj.lb(view);
        name = sa.lbcfsj(-3);
        reply = sa.lbcfsj(-4);
        like = sa.lbcfsj(-5);
        tx1 = st.tx(view,R.id.tx1);
        img1 = sa.lbcfsj(-6);
        img2 = sa.lbcfsj(-7);
        content = sa.lbcfsj(-8);
        tx1.tx(name);
        st.wb(view, R.id.wb5).zf(like);
        st.wb(view, R.id.wb3).zf(reply);
        // A like value of "0" hides kp5; any other shows it, as a recycled row may come hidden.
        if (zf.dy(like, "0")) {
            st.kp(view, R.id.kp5).kjd("gone");
        } else {
            st.kp(view, R.id.kp5).kjd("visible");
        }

        // Both branches set tx6 explicitly, like kp5 above; an empty address hides it and skips
        // the Glide load.
        if (!zf.dy(img1, "")) {
            st.tx(view, R.id.tx6).kjd("visible");
            com.bumptech.glide.Glide.with(activity).load(img1).into(st.tx(view, R.id.tx6).st);
        } else {
            st.tx(view, R.id.tx6).kjd("gone");
        }
        // tx7 follows the same rule with img2.
        if (!zf.dy(img2, "")) {
            st.tx(view, R.id.tx7).kjd("visible");
            com.bumptech.glide.Glide.with(activity).load(img2).into(st.tx(view, R.id.tx7).st);
        } else {
            st.tx(view, R.id.tx7).kjd("gone");
        }
        st.wb(view,R.id.wb6).zf(content);
    }


    private void onItemClick(View v) {
        Object id = sj.lb(v).lbcfsj(-1);
        // index.tz_id is set before gj.tz runs, so it already holds this row's id when that call
        // is made.
        index.tz_id = id;
        gj.tz("tz_sq");
    }


    private View.OnClickListener itemClickListener =new View.OnClickListener()
        {@Override public void onClick(View v) {onItemClick(v); } };

    private void _$_viewAutomaticSettingEvent() {
        _$_viewAutomaticSettingEvent(this,null);
    }
    /**
     * Binds the row container xxbj1, then runs the override above.
     */
    @Override
    public void _$_viewAutomaticSettingEvent(android.app.Activity _thisActivity,View _view) {
        ((android.widget.LinearLayout) findViewById(_thisActivity,_view,R.id.xxbj1)).setOnClickListener(itemClickListener);
        __layoutIsLoaded(_thisActivity, _view);

    }


     public final tz_list lei = this;
     public final tz_list 类 = this;

}
