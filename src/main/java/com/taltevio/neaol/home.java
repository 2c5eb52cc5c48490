/*
 * Screen whose ViewPager hdct1 reports each selected page to showPage. showPage restyles views
 * taken from index.ymgl0[0]: it picks which of dbdhl1 and dbdhl2 is visible, calls xt.pm().ztl
 * with flag 0 or 1, tints tx1 to tx3 white or black, and sets the background of xxbj3. The field
 * pn0 carries state from one call to the next, and decides whether page 1 fades its white
 * background in or sets it at once. Clicks on xxbj2 and tx1 pass "sousuo" and "dl" to 工具.跳转.
 * onKeyDown returns false for every key.
 */
package com.taltevio.neaol;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import i.app.iActivity;
import i.runlibrary.app.v.hdct;
import i.runlibrary.app.v.kp;
import i.runlibrary.app.v.tx;
import i.runlibrary.app.v.wb;
import i.runlibrary.app.v.xxbj;

public class home extends iActivity
{
    public Context ay;

    /**
     * pn0 records which page was styled last. Page 0 sets it to 1, and pages 2 to 4 set it to
     * position+5, giving 7, 8 and 9. Page 1 leaves it unchanged. The start value 2 is below 7, so
     * the first visit to page 1 also fades in.
     */
    public int pn0 = 2;
	private View.OnClickListener xxbj2ClickListener = new View.OnClickListener(){
		public void onClick(View v)
		{
			onXxbj2Click(v);
		}
	};
    private View.OnClickListener tx1ClickListener = new View.OnClickListener(){
        public void onClick(View v){
            onTx1Click(v);
        }
    };
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            showPage(position);
        }
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
             onScrolled(position, positionOffset, positionOffsetPixels);
        }
        @Override
        public void onPageScrollStateChanged(int state) {
             onScrollStateChanged(state);
        }
    };
	public final home lei = this;
	public final home 类 = this;
    
	
    @Override
	public void onCreate(Bundle saveInstanceState)
	{
		super.onCreate(saveInstanceState);
		setContentView(R.layout.home);
		bindViews();

	}


    /**
     * Returning false without calling super means the key handling in Activity and iActivity never
     * runs for this screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    private void onXxbj2Click(View view)
	{
		工具.跳转("sousuo");
	}
    private void onTx1Click(View view){
        工具.跳转("dl");
    }
    
    private void showPage(int position){
        // Every lookup in showPage is made against index.ymgl0[0], not this activity's own layout.
        // showPage therefore depends on index having filled that slot before a page is selected.
        View homePageView = index.ymgl0[0];
        hdct viewPager = index.home_hdct;
        View dbdhl1 =  st.st(homePageView, R.id.dbdhl1);
        View dbdhl2 =  st.st(homePageView, R.id.dbdhl2);
        tx tx1 = st.tx(homePageView,R.id.tx1);
        tx tx2 = st.tx(homePageView,R.id.tx2);
        tx tx3 = st.tx(homePageView,R.id.tx3);
        tx tx4 = st.tx(homePageView,R.id.tx4);
        kp kp1 = st.kp(homePageView,R.id.kp1);
        wb wb1 = st.wb(homePageView,R.id.wb1);
        final xxbj xxbj3 = st.xxbj(homePageView,R.id.xxbj3);
        
        if(position == 0){
            dbdhl2.setVisibility(View.GONE);
            dbdhl1.setVisibility(View.VISIBLE);
            xt.pm().ztl("#00000000",0);
            // setColorFilter with one colour tints the whole image (SRC_ATOP mode): white on page
            // 0, black on pages 1 to 4.
            tx1.st.setColorFilter(Color.parseColor("#ffffff"));
            tx2.st.setColorFilter(Color.parseColor("#ffffff"));
            tx3.st.setColorFilter(Color.parseColor("#ffffff"));
            wb1.zfys("#9E9E9E");
            LinearLayout xxbj3view = xxbj3.st;
            xxbj3view.setBackgroundColor(Color.WHITE);
            // 从白色渐变到透明白色
            ObjectAnimator animator1 = ObjectAnimator.ofInt(xxbj3view,"backgroundColor",Color.WHITE,0x00FFFFFF);
            animator1.setDuration(200);
            // ArgbEvaluator is needed because ofInt would otherwise step through the packed colour
            // as a plain number and pass through unrelated colours. With it, only the alpha byte
            // moves, from 0xFF to 0x00 over 200 ms.
            animator1.setEvaluator(new ArgbEvaluator());
            animator1.start();
            // pn0 becomes 1 here, which is below 7, so the next visit to page 1 animates its
            // background in.
            pn0 = position+1;
        }
        else if(position == 1){
            dbdhl1.setVisibility(View.GONE);
            dbdhl2.setVisibility(View.VISIBLE);
            xt.pm().ztl("#00000000",1);
            tx1.st.setColorFilter(Color.parseColor("#000000"));
            tx2.st.setColorFilter(Color.parseColor("#000000"));
            tx3.st.setColorFilter(Color.parseColor("#000000"));
            wb1.zfys("#9E9E9E");
            // Example: coming from page 0, pn0 is 1, so the background fades from clear to white.
            // Coming from page 3, pn0 is 8, so the else branch sets it to white at once.
            if(pn0 < 7){
                LinearLayout xxbj3view = xxbj3.st;
                xxbj3view.setBackgroundColor(0x00FFFFFF);
                ObjectAnimator animator1 = ObjectAnimator.ofInt(xxbj3view,"backgroundColor",0x00FFFFFF,Color.WHITE);
                animator1.setDuration(200);
                animator1.setEvaluator(new ArgbEvaluator());
                animator1.start();
            }
            else{
                xxbj3.bj("#FFFFFF");
            }
            
        }
        else if(position == 2){
            // Pages 2, 3 and 4 get the same styling and differ only in pn0 (7, 8, 9). Any of these
            // values makes a later visit to page 1 skip its fade.
            dbdhl1.setVisibility(View.GONE);
            dbdhl2.setVisibility(View.VISIBLE);
            xt.pm().ztl("#00000000",1);
            tx1.st.setColorFilter(Color.parseColor("#000000"));
            tx2.st.setColorFilter(Color.parseColor("#000000"));
            tx3.st.setColorFilter(Color.parseColor("#000000"));
            wb1.zfys("#9E9E9E");
            xxbj3.bj("#FFFFFF");
            pn0 = position+5;
        }
        else if(position == 3){
            dbdhl1.setVisibility(View.GONE);
            dbdhl2.setVisibility(View.VISIBLE);
            xt.pm().ztl("#00000000",1);
            tx1.st.setColorFilter(Color.parseColor("#000000"));
            tx2.st.setColorFilter(Color.parseColor("#000000"));
            tx3.st.setColorFilter(Color.parseColor("#000000"));
            wb1.zfys("#9E9E9E");
            xxbj3.bj("#FFFFFF");
            pn0 = position+5;
        }
        else if(position == 4){
            dbdhl1.setVisibility(View.GONE);
            dbdhl2.setVisibility(View.VISIBLE);
            xt.pm().ztl("#00000000",1);
            tx1.st.setColorFilter(Color.parseColor("#000000"));
            tx2.st.setColorFilter(Color.parseColor("#000000"));
            tx3.st.setColorFilter(Color.parseColor("#000000"));
            wb1.zfys("#9E9E9E");
            xxbj3.bj("#FFFFFF");
            pn0 = position+5;
        }
    }
    private void onScrollStateChanged(int position){
    }
    
    private void onScrolled(int position, float positionOffset, int positionOffsetPixels){
    }
    
    private void bindViews()
	{
_$_viewAutomaticSettingEvent(this,null);
	}

    @Override
	public void _$_viewAutomaticSettingEvent(final android.app.Activity activity, final android.view.View view)
	{
		RelativeLayout xdbj1 = ((RelativeLayout)(findViewById(activity,view,R.id.xdbj1)));
		LinearLayout xxbj2 = ((LinearLayout)(findViewById(activity,view,R.id.xxbj2)));
		xxbj2.setOnClickListener(xxbj2ClickListener);
        ImageView tx1 = ((ImageView)(findViewById(activity,view,R.id.tx1)));
        tx1.setOnClickListener(tx1ClickListener);
		// setOnPageChangeListener replaces any earlier listener instead of adding one, so
		// pageChangeListener is the only receiver of hdct1's events.
		ViewPager hdct1 = ((ViewPager) (findViewById(activity,view,R.id.hdct1)));
        hdct1.setOnPageChangeListener(pageChangeListener);
		__layoutIsLoaded(activity,view);
	}

	/**
	 * The empty override replaces the base __layoutIsLoaded, so nothing runs when
	 * _$_viewAutomaticSettingEvent calls it at the end of binding.
	 */
	@Override
	public void __layoutIsLoaded(Activity activity, View view) {
	}

}
