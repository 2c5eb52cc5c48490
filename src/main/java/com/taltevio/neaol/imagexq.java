/*
 * Puts String.valueOf of the value from sj.lb(v).lbcfsj(-1) into tx1, and wires card kp1 so that a
 * tap stores that value in image.img and calls gj.tz("image").
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import i.app.iActivity;

public class imagexq extends iActivity{
	
	public final imagexq lei = this;
	public final imagexq 类 = this;
	
	@Override
	public void __layoutIsLoaded(Activity activity, View v) {
		String imageUrl = String.valueOf(sj.lb(v).lbcfsj(Integer.valueOf(-1))); if (!zf.dy(imageUrl , null)) {st.tx(v,Integer.valueOf(R.id.tx1))
				.tx(imageUrl);}
	}
	
	private void _$_viewAutomaticSettingEvent(){
		_$_viewAutomaticSettingEvent(this, null);
	}
	
	@Override
	public void _$_viewAutomaticSettingEvent(Activity inactivity, View inview){
		ImageView imageView = (ImageView)findViewById(inactivity, inview, R.id.tx1);
		((CardView)findViewById(inactivity, inview, R.id.kp1)).setOnClickListener(openImageClickListener);


		// Runs after the card listener is attached, with the same activity and view.
		__layoutIsLoaded(inactivity, inview);

	}
	
	
	private void onOpenImageClick(View v){
		// img is assigned before gj.tz runs, so image.onCreate, which reads img, sees this value
		// when it runs afterwards.
		image.img = sj.lb(v).lbcfsj(Integer.valueOf(-1));
		gj.tz("image");
	}
	private View.OnClickListener openImageClickListener = new View.OnClickListener(){
		@Override
		public void onClick(final View v){
			onOpenImageClick(v);
		}
	};
	
}
