/*
 * Class paired with R.layout.hylist when hy.member builds its plan-list adapter; its view-setup
 * override looks up xxbj2 and xxbj1 without attaching anything, then calls __layoutIsLoaded.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import i.app.iActivity;

public class hylist extends iActivity {

    public final hylist lei = this;
    public final hylist 类 = this;

    private void _$_viewAutomaticSettingEvent()
    {
        _$_viewAutomaticSettingEvent(this, null);
    }

    @Override
    public void _$_viewAutomaticSettingEvent(final Activity parent, final View container)
    {

        // xxbj2 is the view to which hy's getView gives the click handler that sets shop_id.
        LinearLayout xxbj2;
        xxbj2 = (LinearLayout) findViewById(parent, container, R.id.xxbj2);

        LinearLayout xxbj1;
        xxbj1 = (LinearLayout) findViewById(parent, container, R.id.xxbj1);

        __layoutIsLoaded(parent, container);
    }

}
