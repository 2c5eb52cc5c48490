/*
 * Binds a coin history row with no click listeners of its own: onCreate sets R.layout.coinitem and
 * then reaches __layoutIsLoaded through the two-argument _$_viewAutomaticSettingEvent with a null
 * pager view.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import i.app.iActivity;

public class coinitem extends iActivity{
    public final coinitem lei = this;

    public final coinitem 类 = this;

    /**$线程_开始 请虽意编辑**/
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coinitem);
        _$_viewAutomaticSettingEvent();
    }
    /**$布局创建完毕 请虽意编辑**/
    private void _$_viewAutomaticSettingEvent() {
        _$_viewAutomaticSettingEvent(this, null);
    }

    @Override
    public void _$_viewAutomaticSettingEvent(Activity activity, View view) {
        __layoutIsLoaded(activity, view);
    }
    /**$布局创建完毕_结束**/
}
