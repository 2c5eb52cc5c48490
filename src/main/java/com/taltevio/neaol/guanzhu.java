/*
 * Activity that only loads R.layout.guanzhu. bindViews hands the activity and a null view to
 * _$_viewAutomaticSettingEvent, whose only step is the __layoutIsLoaded call.
 */
package com.taltevio.neaol;

import android.os.Bundle;

import i.app.iActivity;

public class guanzhu extends iActivity
{
	public final guanzhu lei = this;
	public final guanzhu 类 = this;


    @Override
	public void onCreate(Bundle saveInstanceState)
	{
		super.onCreate(saveInstanceState);
		setContentView(R.layout.guanzhu);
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
