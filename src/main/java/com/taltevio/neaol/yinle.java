/*
 * Shows the layout R.layout.yinle and binds nothing: its setup step passes this activity and a
 * null root layout straight to __layoutIsLoaded, after setContentView has run. lei and 类 both
 * refer to this instance.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import i.app.iActivity;

public class yinle extends iActivity{
    

    public final yinle lei = this;
    public final yinle 类 = this;
    @Override
    public void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);setContentView(R.layout.yinle);
        _$_viewAutomaticSettingEvent();
        
    }

    private void _$_viewAutomaticSettingEvent(){
        _$_viewAutomaticSettingEvent(this, null);
    }

    @Override
    public void _$_viewAutomaticSettingEvent(Activity activity, View rootLayout) {
        __layoutIsLoaded(activity, rootLayout);
        
    }
    
}
