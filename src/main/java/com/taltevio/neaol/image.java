/*
 * Picture screen: onCreate loads R.layout.image, applies main.ztl to xdbj2 when set, tints tx2
 * white, and calls enable and getInfo on the PhotoView v1. When the static img is set, it loads
 * String.valueOf(img) into v1 with Glide. A tap on xxbj2 calls gj.gb.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.itheima.library.PhotoView;

import i.app.iActivity;

public class image extends iActivity{
	
	public PhotoView photoView;
	/**
	 * Static, so imagexq can set it before calling gj.tz("image"); nothing here clears it, so an
	 * open with no new value shows the previous picture.
	 */
	public static Object img;
	public final image lei = this;
	public final image 类 = this;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image);
		_$_viewAutomaticSettingEvent();
/**
 * 自定义代码区域
 */
xt.pm().ztl("#00000000",1);
	


if (!zf.dy(main.ztl , null)) {st.xdbj(R.id.xdbj2).wbjsb(main.ztl);}
	


st.tx(R.id.tx2).st.setColorFilter(Color.parseColor("#ffffffff"));
	
PhotoView photoView = lei.findViewById(R.id.v1);

//启用图片缩放功能
photoView.enable();

//获取图片信息

photoView.getInfo();
//使用Glide加载图片到PhotoView



if (!zf.dy(image.img , null)) {st.tx(R.id.tx3);
// String.valueOf lets any object serve as the source; passing the Activity ties the Glide load to
// this screen's lifecycle.
Glide.with((Activity) lei).load(String.valueOf(img)).into(photoView);}
		
	}
	
	private void _$_viewAutomaticSettingEvent(){
		_$_viewAutomaticSettingEvent(this, null);
	}
	
	@Override
	public void _$_viewAutomaticSettingEvent(Activity inactivity, View inview){
		((LinearLayout)findViewById(inactivity, inview, R.id.xxbj2)).setOnClickListener(closeClickListener);
		__layoutIsLoaded(inactivity, inview);

	}
	
	private void onCloseClick(View v){
		gj.gb();
	}
	/**
	 * Created with the instance and attached to xxbj2 in _$_viewAutomaticSettingEvent.
	 */
	private View.OnClickListener closeClickListener = new View.OnClickListener(){
		@Override
		public void onClick(final View v){
			onCloseClick(v);
		}
	};
	
}
