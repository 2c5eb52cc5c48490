/*
 * Bare activity shell with no onCreate and no listeners; its wiring method only calls
 * __layoutIsLoaded.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.view.View;

import i.app.iActivity;

public class bbs extends iActivity
{

	public final bbs lei = this;

	public final bbs 类 = this;

	private void _$_viewAutomaticSettingEvent()
	{
		_$_viewAutomaticSettingEvent(this, null);
	}

	@Override
	public void _$_viewAutomaticSettingEvent(Activity _ctx, View _layout)
	{

		__layoutIsLoaded(_ctx, _layout);
	}

}
