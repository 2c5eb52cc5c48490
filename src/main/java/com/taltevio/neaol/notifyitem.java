/*
 * Fills one notification row and routes clicks on it. __layoutIsLoaded reads keys -3 to -6 that
 * notify stored, putting the avatar into tx1 and the name, content and time into wb1 to wb3. The
 * listener on notifyitem_v reads type and post id to choose a destination.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import i.app.iActivity;
import i.runlibrary.app.sj;
import i.runlibrary.app.sj$lb;

public class notifyitem extends iActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.notifyitem);
		_$_viewAutomaticSettingEvent();

	}
	private View.OnClickListener onItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View _v) {
			onItemClick(_v);
		}
	};
	
	public final notifyitem lei = this;
	public final notifyitem 类 = this;

	/**
	 * Overrides the hook that _$_viewAutomaticSettingEvent calls last, so the row is filled after
	 * the click listener is attached.
	 */
	@Override
	public void __layoutIsLoaded(Activity _super, View _invoke) {
		sj$lb itemData = sj.lb(_invoke);
		java.lang.Object avatarUrl = itemData.lbcfsj(-3);
		java.lang.Object userName = itemData.lbcfsj(-4);
		java.lang.Object content = itemData.lbcfsj(-5);
		java.lang.Object timeStr = itemData.lbcfsj(-6);
		java.lang.Object type = itemData.lbcfsj(-7);
		st.tx(_invoke, R.id.tx1).tx(avatarUrl);
		st.wb(_invoke, R.id.wb1).zf(userName);
		st.wb(_invoke, R.id.wb2).zf(content);
		st.wb(_invoke, R.id.wb3).zf(timeStr);
	}

	private void onItemClick(android.view.View _view) {
		sj$lb itemData = sj.lb(_view);
		java.lang.Object type = itemData.lbcfsj(-7);
		// Key -2 holds post_id as stored by notify. An "audit_res" type passes "myres" to gj.tz
		// whatever the id is, and any other type with an id of "0" does nothing.
		java.lang.Object id = itemData.lbcfsj(-2);
		if (zf.dy(type, "audit_res")) {
			gj.tz("myres");
		} else if (!zf.dy(id, "0")) {
			index.tz_id=id;
			gj.tz("tz_sq");
		}
	}

	private void _$_viewAutomaticSettingEvent() {
		_$_viewAutomaticSettingEvent(this, null);
	}

	@Override
	public void _$_viewAutomaticSettingEvent(final Activity _super,
			final View _invoke) {
		((LinearLayout) findViewById(_super, _invoke, R.id.notifyitem_v))
				.setOnClickListener(onItemClickListener);
		this.__layoutIsLoaded(_super, _invoke);
	}
}
