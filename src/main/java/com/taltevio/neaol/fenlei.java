/*
 * Lists five categories and one card. Tapping xxbj5, xxbj8, xxbj11, xxbj14 or xxbj17 stores
 * st.wb(...).zf() of the matching view in index.flid and then calls gj.tz with fllb, while kp1
 * calls gj.tz with llq. fl_lb also writes index.flid before the same fllb call, so whichever page
 * ran last decides its value.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import i.app.iActivity;

public class fenlei extends iActivity {
	
	public final fenlei lei = this;
	public final fenlei 类 = this;
	
	
	
	/**===========================接口-开始===========================*/
	
	public void goMore(int position) {
		// Positions 1 to 5 map to the odd ids wb1, wb3, wb5, wb7 and wb9, so goMore(3) reads wb5.
		// Any other position leaves index.flid as it was but still calls gj.tz with fllb.
		if (position == 1){
			index.flid = st.wb(R.id.wb1).zf();
		}else if (position == 2){
			index.flid = st.wb(R.id.wb3).zf();
		}else if (position == 3){
			index.flid = st.wb(R.id.wb5).zf();
		}else if (position == 4){
			index.flid = st.wb(R.id.wb7).zf();
		}else if (position == 5){
			index.flid = st.wb(R.id.wb9).zf();
		}
		gj.tz("fllb");
	}
	
	private void onWebBrowserClick(View _view) {
		// 打开 llq 页面
		gj.tz("llq");
	}
	
	private void onCategory1Click(View _view) {
		//分类1
		goMore(1);
	}
	
	private void onCategory2Click(View _view) {
		//分类2
		goMore(2);
	}
	
	private void onCategory3Click(View _view) {
		//分类3
		goMore(3);
	}
	
	private void onCategory4Click(View _view) {
		//分类4
		goMore(4);
	}
	
	private void onCategory5Click(View _view) {
		//分类5
		goMore(5);
	}
	
	
	/**===========================接口-结束===========================*/
	
	
	/**===========================事件-开始===========================*/
	
	@Override
	public void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.fenlei);
				_$_viewAutomaticSettingEvent();

	}

	
	/**
	 * Each listener only forwards to its on...Click method, and each category method calls goMore
	 * with a fixed position.
	 */
	private View.OnClickListener webBrowserListener = new View.OnClickListener() {
		@Override
		public void onClick(View _view) {
			onWebBrowserClick(_view);
		}
	};
	
	private View.OnClickListener category1Listener = new View.OnClickListener() {
		@Override
		public void onClick(View _view) {
			onCategory1Click(_view);
		}
	};
	
	private View.OnClickListener category2Listener = new View.OnClickListener() {
		@Override
		public void onClick(View _view) {
			onCategory2Click(_view);
		}
	};
	
	private View.OnClickListener category3Listener = new View.OnClickListener() {
		@Override
		public void onClick(View _view) {
			onCategory3Click(_view);
		}
	};
	
	private View.OnClickListener category4Listener = new View.OnClickListener() {
		@Override
		public void onClick(View _view) {
			onCategory4Click(_view);
		}
	};
	
	private View.OnClickListener category5Listener = new View.OnClickListener() {
		@Override
		public void onClick(View _view) {
			onCategory5Click(_view);
		}
	};
	
		
    private void _$_viewAutomaticSettingEvent() {
		_$_viewAutomaticSettingEvent(lei, null);
	}
	
	/**
	 * Category rows 1 to 5 are wired in order to xxbj5, xxbj8, xxbj11, xxbj14 and xxbj17, three
	 * ids apart. The LinearLayout casts and the CardView cast for kp1 must match the fenlei
	 * layout, and __layoutIsLoaded runs after all six listeners are set.
	 */
	@Override
	public void _$_viewAutomaticSettingEvent(final Activity activity, final View parentView) {
		((CardView) findViewById(activity, parentView, R.id.kp1)).setOnClickListener(webBrowserListener);
		((LinearLayout) findViewById(activity, parentView, R.id.xxbj5)).setOnClickListener(category1Listener);
		((LinearLayout) findViewById(activity, parentView, R.id.xxbj8)).setOnClickListener(category2Listener);
		((LinearLayout) findViewById(activity, parentView, R.id.xxbj11)).setOnClickListener(category3Listener);
		((LinearLayout) findViewById(activity, parentView, R.id.xxbj14)).setOnClickListener(category4Listener);
		((LinearLayout) findViewById(activity, parentView, R.id.xxbj17)).setOnClickListener(category5Listener);
		__layoutIsLoaded(activity, parentView);
	}

	
	/**===========================事件-结束===========================*/

}
