/*
 * Screen that shows R.layout.hotspota and attaches no listeners; its view-setup override only
 * forwards parent and container to __layoutIsLoaded.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import i.app.iActivity;

public class hotspota extends iActivity {

    public final hotspota lei = this;
    public final hotspota 类 = this;

    /*活动创建*/
    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.hotspota);
        _$_viewAutomaticSettingEvent();
    
    }

    /**
     * Called from onCreate after setContentView, so the layout's views exist; it passes this
     * activity as parent and null as container.
     */
    private void _$_viewAutomaticSettingEvent()
    {
        _$_viewAutomaticSettingEvent(this, null);
    }

    @Override
    public void _$_viewAutomaticSettingEvent(final Activity parent, final View container)
    {
        __layoutIsLoaded(parent, container);
    }


}
