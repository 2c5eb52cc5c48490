/*
 * Fills one pending-post row from the values audit.loadAudit stored under keys -1 to -6 and
 * records which post the reviewer picked. __layoutIsLoaded, called at the end of
 * _$_viewAutomaticSettingEvent, copies keys -2 to -6 into the row's views. Clicks on xxbj1 store
 * kind "post" and the id in index.audit_kind and index.audit_id, which audit.doAudit later reads.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import i.app.iActivity;
import i.runlibrary.app.sj$lb;
import i.runlibrary.app.v.xxbj;

public class auditpost extends iActivity
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auditpost);
		_$_viewAutomaticSettingEvent();
	}

	@Override
	public void __layoutIsLoaded(Activity ctx, View layout)
	{
		final sj$lb tagHolder = sj.lb(layout);
		Object title = tagHolder.lbcfsj(-2);
		Object byline = tagHolder.lbcfsj(-3);
		Object content = tagHolder.lbcfsj(-4);
		Object cover = tagHolder.lbcfsj(-5);
		Object media = tagHolder.lbcfsj(-6);

		st.wb(layout, R.id.wb1).zf(title);
		st.wb(layout, R.id.wb2).zf(byline);
		st.wb(layout, R.id.wb3).zf(content);
		st.wb(layout, R.id.wb4).zf(media);
		// When audit found no images it stored "" as cover, and then tx1 is left as laid out.
		if (!zf.dy(cover,""))
			st.tx(layout, R.id.tx1).tx(cover);
		xxbj xxbjItem = st.xxbj(layout, R.id.xxbj1);
		xxbjItem.sj.dj(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				Object postId = tagHolder.lbcfsj(-1);
				index.audit_kind = "post";
				// String.valueOf turns a null id into the text "null", while index.tz_id keeps the
				// raw id object for gj.tz("tz_sq").
				index.audit_id = String.valueOf(postId);
				index.tz_id = postId;
				gj.tz("tz_sq");
			}
		});
	}

	/** 点击某条待审帖子：选中它，底部按钮决定通过/拒绝 */
	private void onPostClick(View v)
	{
		sj$lb tagHolder = sj.lb(v);
		index.audit_kind = "post";
		index.audit_id = String.valueOf(tagHolder.lbcfsj(-1));
		gj.ts("已选中该帖，底部点通过/拒绝");
	}

	public final auditpost lei = this;

	public final auditpost 类 = this;

	private View.OnClickListener onPostClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View p1)
		{
			onPostClick(p1);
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
		xxbj1.setOnClickListener(onPostClickListener);

		__layoutIsLoaded(_ctx, _layout);
	}

}
