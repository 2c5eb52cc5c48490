/*
 * Page activity that guide passes to hdct1.jm as page 2, the one that triggers the kp6 animation.
 * It loads R.layout.guide_3 and binds no listeners of its own.
 */
package com.taltevio.neaol;

import android.os.Bundle;

import i.app.iActivity;

public class guide_3 extends iActivity
{
	public final guide_3 lei = this;
	public final guide_3 类 = this;

	
	
    @Override
	public void onCreate(Bundle saveInstanceState)
	{
		super.onCreate(saveInstanceState);
		setContentView(R.layout.guide_3);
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
