/*
 * Shows the sqlm layout and runs the shared after-layout hook; it binds no listeners and makes no
 * requests.
 */
package com.taltevio.neaol;

import android.os.Bundle;
import android.view.View;

import i.app.iActivity;

public class sqlm extends iActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sqlm); _$_viewAutomaticSettingEvent();
    }


    private void _$_viewAutomaticSettingEvent() {
        _$_viewAutomaticSettingEvent(this,null);
    }
    @Override
    public void _$_viewAutomaticSettingEvent(android.app.Activity _thisActivity,View _view) {
        __layoutIsLoaded(_thisActivity, _view);

    }


     /**
      * lei and 类 both refer to this activity.
      */
     public final sqlm lei = this;
     public final sqlm 类 = this;
}
