/*
 * Shows the layout R.layout.yanzhengma; its setup step looks up the EditText yanzm and the
 * TextView wb3 by id, attaches no listeners, and then calls __layoutIsLoaded.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import i.app.iActivity;

public class yanzhengma extends iActivity{
    

    public final yanzhengma lei = this;
    public final yanzhengma 类 = this;
    @Override
    public void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);setContentView(R.layout.yanzhengma);
        _$_viewAutomaticSettingEvent();
        
    }

    /**
     * Passes this activity and a null root layout, and runs right after setContentView so the ids
     * resolve against the layout just set.
     */
    private void _$_viewAutomaticSettingEvent(){
        _$_viewAutomaticSettingEvent(this, null);
    }

    @Override
    public void _$_viewAutomaticSettingEvent(Activity activity, View rootLayout) {
        EditText yanzm = (EditText) findViewById(activity,rootLayout,R.id.yanzm);
        TextView wb3 = (TextView) findViewById(activity,rootLayout,R.id.wb3);
        __layoutIsLoaded(activity, rootLayout);
        
    }
    
}
