package com.taltevio.neaol;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import i.app.iActivity;
import i.runlibrary.app.sj$lb;
import i.runlibrary.app.v.kp;
import i.runlibrary.app.v.tx;
import i.runlibrary.app.v.xxbj;

/**
 * Row binder for a comment list. Every field is read from the row's data by negative index.
 */
public class pinglunliebiao extends iActivity {
	

	
	private View.OnClickListener userClickListener = new View.OnClickListener(){public void onClick(View view){onUserClick(view);}};
	
	public final pinglunliebiao lei = this;

	public final pinglunliebiao 类 = this;
	
	

	
	
	/**
	 * String.valueOf turns a missing -10 field into the text "null", and that text is stored in
	 * to_user.
	 */
	private void onUserClick(View _view) {
		main.to_user=String.valueOf(sj.lb(_view).lbcfsj(-10));
		gj.tz("to_user");
	}
	

	
	private void _$_viewAutomaticSettingEvent(){
		_$_viewAutomaticSettingEvent(this,null);
	}
	
	@Override
	public void _$_viewAutomaticSettingEvent(Activity owner,View parent){
		((ImageView)findViewById(owner,parent,R.id.tx1)).setOnClickListener(userClickListener);
		LinearLayout layout=(LinearLayout)findViewById(owner,parent,R.id.pinglunliebiao_v);

		__layoutIsLoaded(owner,parent);


	}
	/**
	 * Binds one row. A star value outside 0–5 that is not null leaves the star images as laid out.
	 */
	@Override
	public void __layoutIsLoaded(Activity owner,View parent){
		sj$lb lb =sj.lb(parent);
		Object level=lb.lbcfsj(-3);
		Object star=lb.lbcfsj(-9);
		Object imageUrl=lb.lbcfsj(-4);

		tx tx2=st.tx(parent,R.id.tx2);
		String levelIcon=("@ic_lv"+level+".png");

		xxbj xxbj6=st.xxbj(parent,R.id.xxbj6);
		tx tx3=st.tx(parent,R.id.tx3);
		tx tx4=st.tx(parent,R.id.tx4);
		tx tx5=st.tx(parent,R.id.tx5);
		tx tx6=st.tx(parent,R.id.tx6);
		tx tx7=st.tx(parent,R.id.tx7);
		kp kp2=st.kp(parent,R.id.kp2);
		tx tx8=st.tx(parent,R.id.tx8);

		tx2.tx(levelIcon);

		// Light up as many stars as the rating; hide the row when there is none
		if(zf.dy(star,0) || zf.dy(star,null))xxbj6.kjd("gone");
        else if(zf.dy(star,1))tx3.tx(R.mipmap.pfa);
        else if(zf.dy(star,2)){tx3.tx(R.mipmap.pfa);tx4.tx(R.mipmap.pfa);}
        else if(zf.dy(star,3)){tx3.tx(R.mipmap.pfa);tx4.tx(R.mipmap.pfa);tx5.tx(R.mipmap.pfa);}
        else if(zf.dy(star,4)){tx3.tx(R.mipmap.pfa);tx4.tx(R.mipmap.pfa);tx5.tx(R.mipmap.pfa);tx6.tx(R.mipmap.pfa);}
        else if(zf.dy(star,5)){tx3.tx(R.mipmap.pfa);tx4.tx(R.mipmap.pfa);tx5.tx(R.mipmap.pfa);tx6.tx(R.mipmap.pfa);tx7.tx(R.mipmap.pfa);}
		
		// The comment image loads, and kp2 is shown, only for a non-null, non-empty imageUrl.
		// Otherwise kp2 keeps its layout visibility.
		if(!zf.dy(imageUrl,null) && !zf.dy(imageUrl,"")){kp2.kjd("visible");Glide.with(owner).load(imageUrl).into((ImageView)parent.findViewById(R.id.tx8));}

	}
	
}
