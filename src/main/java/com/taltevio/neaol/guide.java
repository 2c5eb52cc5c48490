/*
 * Screen built around the ViewPager hdct1. _initView loads three pages into it, made from guide_1,
 * guide_2 and guide_3 with their layouts. Each page change goes to showPage, which recolours bars
 * xxbj6 to xxbj8, or on the last page swaps xxbj5 for xxbj9 and animates kp6. Clicks on xxbj2 and
 * on wb1 do the same three steps inside gj.jmxc: write "true" to "$guide.txt", call
 * gj.tz("index"), then call gj.gb(). onCreate runs bindViews before _initView, so the page
 * listener is set before any pages are supplied.
 */
package com.taltevio.neaol;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import i.app.iActivity;
import i.runlibrary.app.gj;
import i.runlibrary.app.gj$Animationx;
import i.runlibrary.app.v.hdct;
import i.runlibrary.app.v.kp;
import i.runlibrary.app.v.xdbj;
import i.runlibrary.app.v.xxbj;

public class guide extends iActivity
{
    /**
     * Only onPageSelected does any work; the two scroll callbacks forward to empty methods.
     * ViewPager does not call onPageSelected for the page shown first, so the layout itself must
     * already give page 0 its look.
     */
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
	private View.OnClickListener xxbj2ClickListener = new View.OnClickListener(){
		public void onClick(View v)
		{
			onXxbj2Click(v);
		}
	};
	private View.OnClickListener wb1ClickListener = new View.OnClickListener(){
		public void onClick(View v)
		{
			onWb1Click(v);
		}
	};
	public final guide lei = this;
	public final guide 类 = this;

	
    @Override
	public void onCreate(Bundle saveInstanceState)
	{
		super.onCreate(saveInstanceState);
		setContentView(R.layout.guide);
		bindViews();
		xt.pm().ztl("#00000000",1);
		_initView();
	}

    private void onXxbj2Click(View view)
	{
		// The xxbj2 and wb1 handlers are identical copies, so a change to the steps in one has to
		// be repeated in the other.
		gj.jmxc(new Runnable(){
                public void run()
                {
                    wj.xrwb("$guide.txt", "true");
                    gj.tz("index");
                    gj.gb();
                }
            });
	}

    
    /**
     * xdbj2 is styled only when both zf.dy checks against null return false. If main.ztl has not
     * been set yet, for example by guanyuapp, nothing is applied here.
     */
    private void _initView(){
        xdbj xdbj2 = st.xdbj(R.id.xdbj2);
        if(!zf.dy(xdbj2,null)){
            if(!zf.dy(main.ztl,null)){
                xdbj2.wbjsb(main.ztl);
            }
        }
        hdct hdct1 = st.hdct(R.id.hdct1);
        // viewClass and layoutIds are parallel arrays: entry i of each describes page i. They must
        // keep the same length and order. Entry 2, guide_3, is the page that showPage treats as
        // the last one.
        Class[] viewClass = new Class[]{guide_1.class,guide_2.class,guide_3.class};
        int[] layoutIds = new int[]{R.layout.guide_1,R.layout.guide_2,R.layout.guide_3};
        hdct1.jm(viewClass, layoutIds);
    }

    private void showPage(int position){
        xxbj xxbj5 = st.xxbj(R.id.xxbj5);
        xxbj xxbj6 = st.xxbj(R.id.xxbj6);
        xxbj xxbj7 = st.xxbj(R.id.xxbj7);
        xxbj xxbj8 = st.xxbj(R.id.xxbj8);
        xxbj xxbj9 = st.xxbj(R.id.xxbj9);
        kp kp6 = st.kp(R.id.kp6);
        // The animation is built and given a 300 ms duration on every call, but only position 2
        // uses it.
        gj$Animationx ani = gj.dh().jbtm(0,1);
        ani.cxsc(300);
        // Worked case: selecting page 1 sets xxbj7 to #121212 and xxbj6 and xxbj8 to #ffe7e7e7,
        // keeps xxbj5 visible and hides xxbj9. Position 2 leaves the bar colours as they were and
        // only swaps visibility. Any other position changes nothing.
        if(position == 0) {
            xxbj6.bj("#121212");
            xxbj7.bj("#ffe7e7e7");
            xxbj8.bj("#ffe7e7e7");
            xxbj5.kjd("visible");
            xxbj9.kjd("gone");
        }
        else if(position == 1){
            xxbj5.kjd("visible");
            xxbj9.kjd("gone");
            xxbj6.bj("#ffe7e7e7");
            xxbj7.bj("#121212");
            xxbj8.bj("#ffe7e7e7");
        }
        else if(position == 2){
            xxbj5.kjd("gone");
            xxbj9.kjd("visible");
            kp6.dh(ani);
        }
    }
    
    private void onWb1Click(View view)
	{
        gj.jmxc(new Runnable(){
                public void run()
                {
                    wj.xrwb("$guide.txt", "true");
                    gj.tz("index");
                    gj.gb();
                }
            });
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
		LinearLayout xxbj2 = ((LinearLayout)(findViewById(activity,view,R.id.xxbj2)));
		xxbj2.setOnClickListener(xxbj2ClickListener);
		ViewPager hdct1 = ((ViewPager)(findViewById(activity,view,R.id.hdct1)));
        hdct1.setOnPageChangeListener(pageChangeListener);
		LinearLayout xxbj3 = ((LinearLayout)(findViewById(activity,view,R.id.xxbj3)));
		TextView wb1 = ((TextView)(findViewById(activity,view,R.id.wb1)));
		wb1.setOnClickListener(wb1ClickListener);
		__layoutIsLoaded(activity,view);
	}

}
