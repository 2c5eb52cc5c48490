/*
 * Fills one pending-resource row from the values audit.loadAudit stored under keys -1 to -5 and
 * records which resource was picked. Keys -2 to -5 go into wb1, wb2, wb3 and tx1. A click stores
 * kind "res" and the id in index for audit.doAudit, and the xxbj1 handler also sets index.appid
 * before gj.tz("yyxq").
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import i.app.iActivity;
import i.runlibrary.app.sj$lb;
import i.runlibrary.app.v.xxbj;

public class auditres extends iActivity
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auditres);
		_$_viewAutomaticSettingEvent();
	}

	@Override
	public void __layoutIsLoaded(Activity ctx, View layout)
	{
		final sj$lb tagHolder = sj.lb(layout);
		Object title = tagHolder.lbcfsj(-2);
		Object categoryVersion = tagHolder.lbcfsj(-3);
		Object content = tagHolder.lbcfsj(-4);
		Object icon = tagHolder.lbcfsj(-5);

		st.wb(layout, R.id.wb1).zf(title);
		st.wb(layout, R.id.wb2).zf(categoryVersion);
		st.wb(layout, R.id.wb3).zf(content);
		if (!zf.dy(icon,""))
			st.tx(layout, R.id.tx1).tx(icon);
		xxbj xxbjItem = st.xxbj(layout, R.id.xxbj1);
		xxbjItem.sj.dj(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				Object appId = tagHolder.lbcfsj(-1);
				index.audit_kind = "res";
				// audit_id is always a String here, so a null id becomes the text "null" rather
				// than null.
				index.audit_id = String.valueOf(appId);
				index.appid = appId;
				gj.tz("yyxq");
			}
		});
	}

	/** 点击某条待审资源：选中它，底部按钮决定通过/拒绝 */
	private void onResClick(View v)
	{
		sj$lb tagHolder = sj.lb(v);
		index.audit_kind = "res";
		index.audit_id = String.valueOf(tagHolder.lbcfsj(-1));
		gj.ts("已选中该资源，底部点通过/拒绝");
	}

	public final auditres lei = this;

	public final auditres 类 = this;

	private View.OnClickListener onResClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View p1)
		{
			onResClick(p1);
		}
	};

	private void _$_viewAutomaticSettingEvent()
	{
		_$_viewAutomaticSettingEvent(this, null);
	}

	@Override
	public void _$_viewAutomaticSettingEvent(Activity _ctx, View _layout)
	{
		// This click handler sits on xxbj2, while the one that also sets appid is attached to
		// xxbj1 through xxbjItem.
		LinearLayout xxbj2 = (LinearLayout)findViewById(_ctx, _layout, R.id.xxbj2);
		xxbj2.setOnClickListener(onResClickListener);

		__layoutIsLoaded(_ctx, _layout);
	}

}
