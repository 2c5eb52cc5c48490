/*
 * Page activity that guide passes to hdct1.jm as page 0. It loads R.layout.guide_1, and its
 * binding hook only calls __layoutIsLoaded with itself and a null view.
 */
package com.taltevio.neaol;

import android.os.Bundle;

import i.app.iActivity;

public class guide_1 extends iActivity
{
	public final guide_1 lei = this;
	public final guide_1 类 = this;

	
	
    @Override
	public void onCreate(Bundle saveInstanceState)
	{
		super.onCreate(saveInstanceState);
		setContentView(R.layout.guide_1);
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
