package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import i.app.iActivity;
import i.runlibrary.app.sj$lb;
import i.runlibrary.app.v.tx;
import i.runlibrary.app.v.wb;
import i.runlibrary.app.v.xxbj;

public class tzlb extends iActivity {
	
	private View.OnClickListener onPostClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v){
			onPostClick(v);
		}
	};
	
	public final tzlb lei = this;
	
	public final tzlb 类 = this;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tzlb);
		_$_viewAutomaticSettingEvent();
	}
	
	@Override
	public void __layoutIsLoaded(Activity mThis, View mContentView) {
		sj$lb listItem = sj.lb(mContentView);
		Object f3 = listItem.lbcfsj(-3);
		Object f4 = listItem.lbcfsj(-4);
		Object f5 = listItem.lbcfsj(-5);
		Object f6 = listItem.lbcfsj(-6);
		Object f7 = listItem.lbcfsj(-7);
		Object f8 = listItem.lbcfsj(-8);
		Object f9 = listItem.lbcfsj(-9);
		Object f10 = listItem.lbcfsj(-10);
		String s11 = String.valueOf(listItem.lbcfsj(-11));
		String s12 = String.valueOf(listItem.lbcfsj(-12));
		String s13 = String.valueOf(listItem.lbcfsj(-13));
		// s14 to s16 re-read the -3, -4 and -5 entries as strings for the image branches;
		// String.valueOf turns a null entry into the text "null".
		String s14 = String.valueOf(listItem.lbcfsj(-3));
		String s15 = String.valueOf(listItem.lbcfsj(-4));
		String s16 = String.valueOf(listItem.lbcfsj(-5));
		Object f17 = listItem.lbcfsj(-14);
		
		xxbj threeImageLayout = st.xxbj(mContentView, R.id.xxbj7);
		xxbj twoImageLayout = st.xxbj(mContentView, R.id.xxbj8);
		xxbj singleImageLayout = st.xxbj(mContentView, R.id.xxbj9);
		tx twoImageFirst = st.tx(mContentView, R.id.tx9);
		tx twoImageSecond = st.tx(mContentView, R.id.tx10);
		tx threeImageFirst = st.tx(mContentView, R.id.tx6);
		tx threeImageSecond = st.tx(mContentView, R.id.tx7);
		tx threeImageThird = st.tx(mContentView, R.id.tx8);
		wb wb6Text = st.wb(mContentView, R.id.wb6);
		wb wb7Text = st.wb(mContentView, R.id.wb7);
		wb wb8Text = st.wb(mContentView, R.id.wb8);
		wb wb9Text = st.wb(mContentView, R.id.wb9);
		wb wb11Text = st.wb(mContentView, R.id.wb11);
		tx levelIcon = st.tx(mContentView, R.id.tx2);
		tx tx4Image = st.tx(mContentView, R.id.tx4);
		tx tx3Image = st.tx(mContentView, R.id.tx3);
		tx tx5Image = st.tx(mContentView, R.id.tx5);
		tx singleImage = st.tx(mContentView, R.id.tx11);
		
		//-6 等级
		String lv1 = "@ic_lv" + f6 + ".png";
		wb6Text.zf(f7);
		wb7Text.zf(f8);
		wb8Text.zf(f9);
		wb9Text.zf(f10);
		wb11Text.zf(f17);
		// The icon name is built from the -6 value, so a value of 3 gives "@ic_lv3.png".
		levelIcon.tx(lv1);
		
		// These three loads come before the layout branches because every branch returns early;
		// anything placed after the branches runs only in the fallback case.
		Glide.with(mThis).load(s11).into(tx4Image.st);
		Glide.with(mThis).load(s12).into(tx3Image.st);
		Glide.with(mThis).load(s13).into(tx5Image.st);
		
		// -10 决定显示一张、两张还是三张图
		if (zf.dy(f10,"1")){
			//仅图
			singleImageLayout.kjd("visible");
			Glide.with(mThis).load(s14).into(singleImage.st);
			return;
		}
		
		// The first matching branch returns, so only one of the three layouts is switched to
		// visible here; the other two are left as they were.
		if (zf.dy(f10,"2")){
			// 两张图
			twoImageLayout.kjd("visible");
			twoImageFirst.tx(s14);
			twoImageSecond.tx(s15);
			Glide.with(mThis).load(s14).into(twoImageFirst.st);
			Glide.with(mThis).load(s15).into(twoImageSecond.st);
			return;
		}
		
		// This branch and the fallback below do the same work, so a change to one needs the same
		// change in the other.
		if (zf.dy(f10,"3")){
			// 三张图
			threeImageLayout.kjd("visible");
			threeImageFirst.tx(s14);
			threeImageSecond.tx(s15);
			threeImageThird.tx(s16);
			Glide.with(mThis).load(s14).into(threeImageFirst.st);
			Glide.with(mThis).load(s15).into(threeImageSecond.st);
			Glide.with(mThis).load(s16).into(threeImageThird.st);
			return;
		}
		
		// 其他值按三张图显示
		threeImageLayout.kjd("visible");
		threeImageFirst.tx(s14);
		threeImageSecond.tx(s15);
		threeImageThird.tx(s16);
		Glide.with(mThis).load(s14).into(threeImageFirst.st);
		Glide.with(mThis).load(s15).into(threeImageSecond.st);
		Glide.with(mThis).load(s16).into(threeImageThird.st);
	}
	
	private void onPostClick(final View _clickView) {
		// tz_id is assigned first, so it already holds the clicked view's -1 entry when
		// gj.tz("tz_sq") runs.
		index.tz_id = sj.lb(_clickView).lbcfsj(-1);
		gj.tz("tz_sq");
	}
	
	private void _$_viewAutomaticSettingEvent() {
		_$_viewAutomaticSettingEvent(this, null);
	}
	
	@Override
	public void _$_viewAutomaticSettingEvent(Activity mThis, View mContentView) {
		((LinearLayout) findViewById(mThis, mContentView, R.id.tzlb_v)).setOnClickListener(onPostClickListener);
		__layoutIsLoaded(mThis, mContentView);
	}
	
}
