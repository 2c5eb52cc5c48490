/*
 * Fills one post entry's layout: __layoutIsLoaded reads numbered entries from the data sj.lb gives
 * for the content view and passes five of them to wb views. It also loads three further images and
 * the post images with Glide, and makes one of three image layouts visible according to the image
 * count. onCreate sets the layout, then _$_viewAutomaticSettingEvent attaches the root click
 * listener before calling __layoutIsLoaded. A click copies entry -1 of the clicked view's data
 * into index.tz_id, then calls gj.tz with "tz_sq".
 */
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
		Object image1 = listItem.lbcfsj(-3);
		Object image2 = listItem.lbcfsj(-4);
		Object image3 = listItem.lbcfsj(-5);
		Object level = listItem.lbcfsj(-6);
		Object views = listItem.lbcfsj(-7);
		Object commentCount = listItem.lbcfsj(-8);
		Object likeCount = listItem.lbcfsj(-9);
		Object imageCount = listItem.lbcfsj(-10);
		String avatarFrameUrl = String.valueOf(listItem.lbcfsj(-11));
		String titleUrl = String.valueOf(listItem.lbcfsj(-12));
		String badgeUrl = String.valueOf(listItem.lbcfsj(-13));
		// firstImage to thirdImage re-read the -3, -4 and -5 entries as strings for the image
		// branches; String.valueOf turns a null entry into the text "null".
		String firstImage = String.valueOf(listItem.lbcfsj(-3));
		String secondImage = String.valueOf(listItem.lbcfsj(-4));
		String thirdImage = String.valueOf(listItem.lbcfsj(-5));
		Object titleText = listItem.lbcfsj(-14);
		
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
		String levelIconName = "@ic_lv" + level + ".png";
		wb6Text.zf(views);
		wb7Text.zf(commentCount);
		wb8Text.zf(likeCount);
		wb9Text.zf(imageCount);
		wb11Text.zf(titleText);
		// levelIconName is built by string concatenation with the level object, so level "5" gives
		// "@ic_lv5.png" and a null level gives "@ic_lvnull.png".
		levelIcon.tx(levelIconName);
		
		// Glide binds each request to mThis and loads asynchronously, so these loads and the ones
		// below finish after this method has returned.
		Glide.with(mThis).load(avatarFrameUrl).into(tx4Image.st);
		Glide.with(mThis).load(titleUrl).into(tx3Image.st);
		Glide.with(mThis).load(badgeUrl).into(tx5Image.st);
		
		// -10 决定显示一张、两张还是三张图
		if (zf.dy(imageCount,"1")){
			//仅图
			singleImageLayout.kjd("visible");
			// Each branch returns after making its own layout visible, so only one layout is set
			// visible per call; with a count of "1" only the first image string is used.
			Glide.with(mThis).load(firstImage).into(singleImage.st);
			return;
		}
		
		if (zf.dy(imageCount,"2")){
			// 两张图
			twoImageLayout.kjd("visible");
			twoImageFirst.tx(firstImage);
			twoImageSecond.tx(secondImage);
			Glide.with(mThis).load(firstImage).into(twoImageFirst.st);
			Glide.with(mThis).load(secondImage).into(twoImageSecond.st);
			return;
		}
		
		if (zf.dy(imageCount,"3")){
			// 三张图
			threeImageLayout.kjd("visible");
			threeImageFirst.tx(firstImage);
			threeImageSecond.tx(secondImage);
			threeImageThird.tx(thirdImage);
			Glide.with(mThis).load(firstImage).into(threeImageFirst.st);
			Glide.with(mThis).load(secondImage).into(threeImageSecond.st);
			Glide.with(mThis).load(thirdImage).into(threeImageThird.st);
			return;
		}
		
		// 其他值按三张图显示
		threeImageLayout.kjd("visible");
		// The fallback repeats the three-image branch, so any count that none of the tests above
		// matched still loads entries -3 to -5 into the three-image views.
		threeImageFirst.tx(firstImage);
		threeImageSecond.tx(secondImage);
		threeImageThird.tx(thirdImage);
		Glide.with(mThis).load(firstImage).into(threeImageFirst.st);
		Glide.with(mThis).load(secondImage).into(threeImageSecond.st);
		Glide.with(mThis).load(thirdImage).into(threeImageThird.st);
	}
	
	private void onPostClick(final View _clickView) {
		// The id comes from the clicked view's own data, not from the content view, and is stored
		// in the static index.tz_id before gj.tz is called.
		index.tz_id = sj.lb(_clickView).lbcfsj(-1);
		gj.tz("tz_sq");
	}
	
	private void _$_viewAutomaticSettingEvent() {
		// The no-argument form passes this activity and a null content view, which the override
		// forwards unchanged to __layoutIsLoaded.
		_$_viewAutomaticSettingEvent(this, null);
	}
	
	@Override
	public void _$_viewAutomaticSettingEvent(Activity mThis, View mContentView) {
		((LinearLayout) findViewById(mThis, mContentView, R.id.tzlb_v)).setOnClickListener(onPostClickListener);
		__layoutIsLoaded(mThis, mContentView);
	}
	
}
