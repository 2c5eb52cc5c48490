/*
 * Activity that loads R.layout.hbfx. bindViews hands itself and a null view to
 * _$_viewAutomaticSettingEvent, whose only step is calling __layoutIsLoaded, so no listeners are
 * attached.
 */
package com.taltevio.neaol;

import android.os.Bundle;

import i.app.iActivity;

public class hbfx extends iActivity
{
	public final hbfx lei = this;
	public final hbfx 类 = this;

	
	
    @Override
	public void onCreate(Bundle saveInstanceState)
	{
		super.onCreate(saveInstanceState);
		setContentView(R.layout.hbfx);
		bindViews();
	}

    private void bindViews()
	{
_$_viewAutomaticSettingEvent(this,null);
	}

    @Override
	public void _$_viewAutomaticSettingEvent(final android.app.Activity activity, final android.view.View view)
	{
		__layoutIsLoaded(activity,view);
	}

}
