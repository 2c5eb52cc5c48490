/*
 * Binds one comment row: level icon, avatar frame, badge and an optional title image, each taken
 * from a negative index of the row's list data. Tapping tx1 copies the row's user value into
 * main.to_user and then calls gj.tz with "to_user".
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import i.app.iActivity;
import i.runlibrary.app.sj$lb;
import i.runlibrary.app.v.tx;
import i.runlibrary.app.v.wb;

public class pl_list extends iActivity {


    private View.OnClickListener userClickListener = new View.OnClickListener(){public void onClick(View view){onUserClick(view);}};

    public final pl_list lei = this;

    public final pl_list 类 = this;




    private void onUserClick(View _view) {
        // The user value is read from index -2 of the row the tapped view belongs to.
        main.to_user=String.valueOf(sj.lb(_view).lbcfsj(-2));
        gj.tz("to_user");
    }



    private void _$_viewAutomaticSettingEvent(){
        _$_viewAutomaticSettingEvent(this,null);
    }

    @Override
    public void _$_viewAutomaticSettingEvent(Activity owner,View parent){
        ((ImageView)findViewById(owner,parent,R.id.tx1)).setOnClickListener(userClickListener);

        __layoutIsLoaded(owner,parent);

    }
    @Override
    public void __layoutIsLoaded(Activity owner,View parent){
        sj$lb lb =sj.lb(parent);
        Object image1=lb.lbcfsj(-3);
        Object image2=lb.lbcfsj(-4);
        Object image3=lb.lbcfsj(-5);
        // String.valueOf turns a null value into the text null, which is then handed to Glide.
        String avatarFrameUrl=String.valueOf(lb.lbcfsj(-7));
        // For a level value of 3 the icon name becomes @ic_lv3.png.
        String levelIcon=("@ic_lv"+lb.lbcfsj(-9)+".png");
        Object titleUrl=lb.lbcfsj(-8);
        Object badgeUrl=lb.lbcfsj(-10);
        tx tx5=st.tx(parent,R.id.tx5);
        tx tx4=st.tx(parent,R.id.tx4);
        tx tx2=st.tx(parent,R.id.tx2);
        tx tx3=st.tx(parent,R.id.tx3);
        wb wb2=st.wb(parent,R.id.wb2);
        String titleText=wb2.zf();
        // kp2 is hidden only when wb2's text is null; this method never makes it visible again.
        if(zf.dy(titleText,null))st.kp(parent,R.id.kp2).kjd("gone");

        tx2.tx(levelIcon);
        Glide.with(owner).load(avatarFrameUrl).into(tx5.st);
        Glide.with(owner).load(badgeUrl).into(tx4.st);
        // Visibility is set in both branches, so tx3's state depends only on this row's titleUrl.
        if(zf.dy(titleUrl,null) || zf.dy(titleUrl,""))
            tx3.kjd("gone");
        else{
            tx3.kjd("visible");
            Glide.with(owner).load(titleUrl).into(tx3.st);
        }


    }

}
