/*
 * Shows the anli layout; its settings hook attaches nothing and only calls __layoutIsLoaded.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import i.app.iActivity;

public class anli extends iActivity {
    public final anli lei = this;
    public final anli 类 = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the hook so its views exist when the hook runs.
        setContentView(R.layout.anli);
        _$_viewAutomaticSettingEvent();
    }

    private void _$_viewAutomaticSettingEvent() {
        _$_viewAutomaticSettingEvent(this, null);
    }

    @Override
    public void _$_viewAutomaticSettingEvent(
        Activity _activity,
        View _view
    ) {
        __layoutIsLoaded(_activity, _view);
    }
}
