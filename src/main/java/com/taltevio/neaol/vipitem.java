/*
 * Fills one order row by reading the five values stored on it under keys -1 to -5 through
 * sj.lb(root) and writing them into that row's wb1 to wb5. viporders stores the values under the
 * same keys, so both sides must keep the same numbers.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import i.app.iActivity;
import i.runlibrary.app.sj$lb;

public class vipitem extends iActivity {
    public final vipitem 类=this;
    public final vipitem lei=this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vipitem);
        _$_viewAutomaticSettingEvent();
    }

    private void _$_viewAutomaticSettingEvent(){
        _$_viewAutomaticSettingEvent(类,null);
    }

    @Override
    public void _$_viewAutomaticSettingEvent(final Activity activity, View root){
        __layoutIsLoaded(activity,root);
    }

    /**
     * Uses the row view root for both the reads and each st.wb call, so every lookup stays tied to
     * that row.
     */
    @Override
    public void __layoutIsLoaded(final Activity activity, View root){
        sj$lb lb=sj.lb(root);
        Object planName=lb.lbcfsj(-1);
        Object time=lb.lbcfsj(-2);
        Object status=lb.lbcfsj(-3);
        Object money=lb.lbcfsj(-4);
        Object orderNo=lb.lbcfsj(-5);
//wb(-1)=plan_name wb(-2)=time wb(-3)=status wb(-4)=money wb(-5)=order_no
        st.wb(root,R.id.wb1).zf(planName);
        st.wb(root,R.id.wb2).zf(time);
        st.wb(root,R.id.wb3).zf(status);
        st.wb(root,R.id.wb4).zf(money);
        st.wb(root,R.id.wb5).zf(orderNo);
    }

}
