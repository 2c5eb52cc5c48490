/*
 * Row view for one of the user's submitted resources. __layoutIsLoaded reads the row tag through
 * sj.lb and fills the row's text and image: slot -2 holds the title, -3 the review status and -4
 * the icon. Slot -1 carries the item id, which is used both to open the detail screen and to
 * delete. Deletion is a two-tap confirm kept in the shared static index.delres, followed by a
 * delRes request whose decrypted JSON reply updates the row.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import i.app.iActivity;
import i.runlibrary.app.sj$lb;
import i.runlibrary.app.v.wb;
import i.runlibrary.app.zf$json;

public class resitem extends iActivity {
	
	public final resitem lei = this; 
	public final resitem 类 = this; 

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.resitem);
		_$_viewAutomaticSettingEvent();

	}
	
	@Override
	public void __layoutIsLoaded(Activity activity, View layoutView)
	{
//布局加载完成
    sj$lb tagData=sj.lb(layoutView);
    Object title=tagData.lbcfsj(-2);
    Object sta=tagData.lbcfsj(-3);
    Object ico=tagData.lbcfsj(-4);
    st.wb(layoutView,R.id.wb1).zf(title);
    if(!zf.dy(ico,"")){
        st.tx(layoutView,R.id.tx1).tx(ico);
    }
    // Status "0" shows pending in orange and "2" rejected in red; any other value gets the
    // published label in green.
    if(zf.dy(sta,"0")){
        st.wb(layoutView,R.id.wb2).zf("审核中");
        st.wb(layoutView,R.id.wb2).zfys("#FF9800");
    }else if(zf.dy(sta,"2")){
        st.wb(layoutView,R.id.wb2).zf("已拒绝");
        st.wb(layoutView,R.id.wb2).zfys("#D64545");
    }else{
        st.wb(layoutView,R.id.wb2).zf("已发布");
        st.wb(layoutView,R.id.wb2).zfys("#38D270");
    }
	}

	private View.OnClickListener openDetailListener = new View.OnClickListener() {
		public void onClick(View v) {
			onOpenDetailClick(v);
		}
	};

	private View.OnClickListener deleteListener = new View.OnClickListener() {
		public void onClick(View v) {
			onDeleteClick(v);
		}
	};

	
	private void onDeleteClick(final View viewObj)
	{
    final Object ddid=sj.lb(viewObj).lbcfsj(-1);
	// The first tap stores this id in index.delres and asks for a second tap; a second tap on the
	// same id sends the request. Tapping a different row in between replaces the stored id, so
	// confirmation starts over.
	if(zf.dy(index.delres,ddid)){
    // The wb3 view is captured before the Thread starts so the success Runnable can update it.
    final wb dbw=st.wb(viewObj,R.id.wb3);
  gj.xc(new Thread(){public void run(){
	String url = main.url + "ncapi.php?__nc=delRes";
	String data[] = {"id=" + ddid,"usertoken=" + main.token,"username="+main.user};
	Object result = AesDecryptor.decrypt(wl.hq(url, data, "utf-8"), main.securityKey, main.securityIv);
    	if (!zf.dy(result, null))
			{
				zf$json jsonResult = zf.json(result);
				Object status = jsonResult.hq(jsonResult.json, "code");
				if(zf.dy(status,200)){
                    gj.jmxc(new Runnable(){public void run(){
                        // Resetting delres to 0 means the next delete on any row needs two taps
                        // again.
                        index.delres=0;
                        gj.ts("已删除");
                        if (!zf.dy(dbw, null)) {
                        dbw.zf("已删除");
                        dbw.zfys("#999999"); }
                    } });
                    // The return skips the failure Runnable below. That Runnable runs for a null
                    // result or any code other than 200.
                    return;
                }  }
    gj.jmxc(new Runnable(){public void run(){

                        gj.ts("删除失败，请重试");
                    } });
  }});
	}
	else{
			index.delres=ddid;
			gj.ts("再点一次确认删除");
	}

	}

	private void onOpenDetailClick(View viewObj)
	{
        index.appid=sj.lb(viewObj).lbcfsj(-1);
        gj.tz("yyxq");

	}

	
	 
	private void _$_viewAutomaticSettingEvent(){
		 _$_viewAutomaticSettingEvent(this, null);
	}
	
	@Override
	public void _$_viewAutomaticSettingEvent(Activity activity, View rootView){
	
		((TextView) findViewById(activity, rootView, R.id.wb3)).setOnClickListener(deleteListener);
	((LinearLayout) findViewById(activity, rootView, R.id.resitem_v)).setOnClickListener(openDetailListener);

		//绑定组件及事件 
	
		this.__layoutIsLoaded(activity, rootView);
	
	}

}
