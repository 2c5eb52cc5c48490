/*
 * Fills one chat row from the values that chat.loadChat stored for it. When the row layout is
 * loaded, __layoutIsLoaded reads keys -3 to -6 from the row's stored data and writes nickname,
 * content and time into wb1, wb2 and wb3 and the avatar into tx1.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import i.app.iActivity;
import i.runlibrary.app.sj$lb;

public class chatitem extends iActivity{
    public final chatitem lei = this;

    public final chatitem 类 = this;

    /**$线程_开始 请虽意编辑**/
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatitem);
        _$_viewAutomaticSettingEvent();
    }
    /**$线程_结束**/
    /**$布局创建完毕 请虽意编辑**/
    private void _$_viewAutomaticSettingEvent() {
        _$_viewAutomaticSettingEvent(this, null);
    }

    @Override
    public void _$_viewAutomaticSettingEvent(Activity _$_savedInstanceState, View _$_pagerView) {
        __layoutIsLoaded(_$_savedInstanceState, _$_pagerView);
    }
    /**$布局创建完毕_结束**/
    /**$IActivity子类_开始 请虽意编辑**/
    @Override
    public void __layoutIsLoaded(Activity _$_savedInstanceState, View _$_pagerView) {
        // Keys -1 and -2 (id and user_id) are stored by chat but not read here; the -3 to -6 order
        // must match the order chat.loadChat uses.
        sj$lb lb = sj.lb(_$_pagerView);

        Object nickname = lb.lbcfsj(-3);
        Object content = lb.lbcfsj(-4);
        Object avatar = lb.lbcfsj(-5);
        Object time = lb.lbcfsj(-6);
        st.wb(_$_pagerView, R.id.wb1).zf(nickname);
        st.wb(_$_pagerView, R.id.wb2).zf(content);
        st.tx(_$_pagerView, R.id.tx1).tx(avatar);
        st.wb(_$_pagerView, R.id.wb3).zf(time);
    }
    /**$IActivity子类_结束**/
}
