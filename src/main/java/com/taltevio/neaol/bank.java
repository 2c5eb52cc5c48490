/*
 * Binds a single-text list row: __layoutIsLoaded puts tag -2 into wb1. The click listener on xxbj1
 * stores tag -1 in the shared index.id_sq before gj.tz("lunsq").
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import i.app.iActivity;
import i.runlibrary.app.sj$lb;

public class bank extends iActivity
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank);
		_$_viewAutomaticSettingEvent();
	}

	@Override
	public void __layoutIsLoaded(Activity ctx, View layout)
	{
		sj$lb tagHolder = sj.lb(layout);
		Object data = tagHolder.lbcfsj(-2);
		st.wb(layout, R.id.wb1).zf(data);
	}

	/** 点击条目：记下其 -1 项并跳转 lunsq 页 */
	private void onItemClick(View v)
	{
		// Tags come from sj.lb on the clicked view v, not from the layout passed to
		// __layoutIsLoaded.
		sj$lb tagHolder = sj.lb(v);
		index.id_sq = tagHolder.lbcfsj(-1);
		gj.tz("lunsq");
	}

	public final bank lei = this;

	public final bank 类 = this;

	private View.OnClickListener onItemClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View p1)
		{
			onItemClick(p1);
		}
	};

	private void _$_viewAutomaticSettingEvent()
	{
		_$_viewAutomaticSettingEvent(this, null);
	}

	@Override
	public void _$_viewAutomaticSettingEvent(Activity _ctx, View _layout)
	{
		LinearLayout xxbj1 = (LinearLayout)findViewById(_ctx, _layout, R.id.xxbj1);
		xxbj1.setOnClickListener(onItemClickListener);

		__layoutIsLoaded(_ctx, _layout);
	}

}
