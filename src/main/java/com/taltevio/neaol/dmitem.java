/*
 * Binds one conversation row and handles taps on it. __layoutIsLoaded reads nickname, last
 * message, avatar and time from the view's stored values under keys -3 to -6, matching what
 * dm.loadDm stores. A tap copies key -1, the peer_id, into index.dm_peer before passing "dmchat"
 * to gj.tz.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import i.app.iActivity;
import i.runlibrary.app.sj;
import i.runlibrary.app.sj$lb;

/**
 * 私信item
 */
public class dmitem extends iActivity {
	
	private View.OnClickListener onItemClickListener = new View.OnClickListener() {

		                  @Override
		                  public void onClick(View view) {
			                  onItemClick(view);
		                  }
	};
	
	public final dmitem lei = this;
	public final dmitem 类 = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dmitem);
		_$_viewAutomaticSettingEvent();
	}
	
	@Override
	public void __layoutIsLoaded(Activity _self, View result) {
		sj$lb viewTag = sj.lb(result);
		Object nickname = viewTag.lbcfsj(-3);
		Object last = viewTag.lbcfsj(-4);
		Object avatar = viewTag.lbcfsj(-5);
		Object time = viewTag.lbcfsj(-6);

		st.wb(result, R.id.wb1).zf(nickname);
		st.wb(result, R.id.wb2).zf(last);
		st.tx(result, R.id.tx1).tx(avatar);
		st.wb(result, R.id.wb3).zf(time);
		
	}

	private void onItemClick(View view) {
		// Reads from the tapped view itself, so each row supplies its own peer; dmchat reads this
		// field in loadMsg and sendMsg.
		index.dm_peer = sj.lb(view).lbcfsj(-1);
		gj.tz("dmchat");
	}

	/////////////////////////////////////////
	// 下列代码请勿修改
	/////////////////////////////////////////
	

	private void _$_viewAutomaticSettingEvent() {
		_$_viewAutomaticSettingEvent(dmitem.this, null);
	}

	@Override
	public void _$_viewAutomaticSettingEvent(Activity _self, View result) {

		// The row's root LinearLayout carries the click listener, so a tap on the row root reaches
		// onItemClick.
		LinearLayout dmitem_v = (LinearLayout) findViewById(_self, result, R.id.dmitem_v);
		dmitem_v.setOnClickListener(onItemClickListener);
		__layoutIsLoaded(_self, result);
	}

}
