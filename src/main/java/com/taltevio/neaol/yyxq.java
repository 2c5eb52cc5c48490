/*
 * Drives a detail screen for one app entry chosen by index.appid: a three-page ViewPager (details,
 * comments, more) under a tab bar, a header filled from a getAppinfo request, and buttons for
 * video, sound, favorite, download and a share/report sheet. onCreate builds the pages, starts a
 * tag-list load from index.tag, then calls xq() and loadFavRes(). Every request runs inside a
 * Thread handed to gj.xc and applies its view updates through Runnables handed to gj.jmxc. xq()
 * stores values that other methods read later: username for onUserClick, pl for the rating bars,
 * video for video(), index.isown for the owner controls, and the static appname used in share
 * text. Comments load through pl() the first time the second page is selected.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import i.app.iActivity;
import i.runlibrary.app.v.hdct;
import i.runlibrary.app.v.jdt;
import i.runlibrary.app.v.tx;
import i.runlibrary.app.v.v7lb;
import i.runlibrary.app.v.v7lb$UserAdapter;
import i.runlibrary.app.v.v7lb$OnUserAdapterView;
import i.runlibrary.app.v.wb;
import i.runlibrary.app.v.xdbj;
import i.runlibrary.app.v.xxbj;
import i.runlibrary.app.zf;
import i.runlibrary.app.zf$json;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.json.JSONArray;
import org.json.JSONObject;

import xg.db;

public class yyxq extends iActivity {

	/**
	 * Each listener only forwards to the matching private handler further down.
	 * _$_viewAutomaticSettingEvent attaches them to views, so a handler's behavior can change
	 * without rewiring.
	 */
	private View.OnClickListener backClickListener = new View.OnClickListener(){ 
	@Override 
	public void onClick(View view) {onBackClick(view);}};private View.OnClickListener shareClickListener = new View.OnClickListener(){ 
	@Override 
	public void onClick(View view) {onShareClick(view);}};private View.OnClickListener playClickListener = new View.OnClickListener(){ 
	@Override 
	public void onClick(View view) {onPlayClick(view);}};private View.OnClickListener videoClickListener = new View.OnClickListener(){ 
	@Override 
	public void onClick(View view) {onVideoClick(view);}};private View.OnClickListener voiceClickListener = new View.OnClickListener(){ 
	@Override 
	public void onClick(View view) {onVoiceClick(view);}};private View.OnClickListener flSqClickListener = new View.OnClickListener(){ 
	@Override 
	public void onClick(View view) {onFlSqClick(view);}};private View.OnClickListener userClickListener = new View.OnClickListener(){ 
	@Override 
	public void onClick(View view) {onUserClick(view);}};private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener(){ 
	// Only onPageSelected does any work; the two scroll callbacks go to empty handlers.
	@Override 
	public void onPageSelected(int position) {handlePageSelected(position);} 
	@Override 
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {handlePageScrolled(position, positionOffset, positionOffsetPixels);} 
	@Override 
	public void onPageScrollStateChanged(int state) {handlePageScrollStateChanged(state);}};private View.OnClickListener commentClickListener = new View.OnClickListener(){ 
	@Override 
	public void onClick(View view) {onCommentClick(view);}};private View.OnClickListener favClickListener = new View.OnClickListener(){ 
	@Override 
	public void onClick(View view) {onFavClick(view);}};private View.OnClickListener downloadClickListener = new View.OnClickListener(){ 
	@Override 
	public void onClick(View view) {onDownloadClick(view);}};
public hdct hdct;
/**
 * Holds the page roots returned by hdct.jm, in the same order as the classes and layouts passed to
 * it. onCreate copies indexes 0, 1 and 2 into xiangq, plok and gengduo.
 */
public View[] ymgl;
public Object xiangq, plok, gengduo;
public MagicIndicator xg0;
public VideoView videoView;
public v7lb$UserAdapter spq = null;
/**
 * Filled from getAppinfo's data.username in xq(). onUserClick sends String.valueOf of it, which is
 * "null" if the tap comes before xq() has set it.
 */
public Object username = null;
/**
 * ct1 guards the one-time comment load in handlePageSelected. ct is set the first time the third
 * page is selected.
 */
public Object ct = null;
public Object ct1 = null;
/**
 * Holds the comment count from getAppinfo. pl() passes it to the sxz of every rating bar.
 */
public Object pl=null;
/**
 * Holds the video address from data.video, or from appmsg's video when that is null or empty. It
 * is read by video() and by the check in xq() that shows xdbj5.
 */
public Object video=null;
/**
 * Set to 1 after video() paused a playing video and to 0 otherwise. While it is 1, the next
 * video() call skips setVideoPath, so VideoView.start resumes the loaded clip.
 */
public int vdpaused = 0;
/**
 * Sound flag for voice(). Because it starts true, the first tap takes the setSound branch.
 */
public boolean state = true;
/**
 * Set to lei in onCreate and used as the Context for two of the share targets.
 */
public Context ae = null;
/**
 * Stores the string wl.hq returned for getAppinfo (not the AesDecryptor output); xq() writes it
 * and tgyy() reads it.
 */
public  static Object data;

/**
 * Both fields are set on the UI side of xq() from getAppinfo's appname and appicon. Being static,
 * they keep the last loaded entry's values, and onShareClick builds index.share_text from appname.
 */
public static Object appname;
public static Object apptu;
public static Object fl_id;
/**
 * Both refer to this activity, so anonymous Threads and Runnables can pass the activity where this
 * would mean the inner object.
 */
public final yyxq lei = this;
public final yyxq 类 = this;
/**
 * Order matters here. The layout must be set before bindViews() looks views up, and hdct.jm must
 * fill ymgl before xiangq, plok and gengduo are read. xq() needs those page fields because it
 * looks up lists inside xiangq and gengduo.
 */
@Override
public void onCreate(Bundle savedInstanceState) {//窗体初始化事件
super.onCreate(savedInstanceState);
setContentView(R.layout.yyxq);//初始化窗体视图
bindViews();//自动配置cid(事件)，如果要取消此功能删除本行代码

xt.pm().ztl("#00000000",1);

// 初始化 ViewPager 和标签栏
hdct = st.hdct(R.id.hdct1);
xdbj viewPagerBar = st.xdbj(R.id.xdbj1);
// wbjsb is applied only when the zf.dy test against null fails for both viewPagerBar and main.ztl.
if(!zf.dy(viewPagerBar,null) && !zf.dy(main.ztl,null)) {
    viewPagerBar.wbjsb(main.ztl);
}

// 创建页面视图
ymgl = hdct.jm(
    new Class[] { xiangq.class, plok.class, gengduo.class },
    new int[] { R.layout.xiangq, R.layout.plok, R.layout.gengduo }
);

xiangq = ymgl[0];
plok = ymgl[1];
gengduo = ymgl[2];

// 配置 MagicIndicator 标签栏
xg0 = (MagicIndicator) st.st(R.id.v1);

// Titles line up by position with ymgl, so the first title belongs to xiangq and the third to
// gengduo.
db.xg0(
    xg0,
    hdct.st,
    new String[] { "详情", "评论", "更多" },
    this
);

ae=lei;
 // 初始化标签列表
        gj.xc(new Thread(){public void run(){
			try {
				if(!zf.dy(index.tag,null)){
					 
						v7lb recyclerView=st.v7lb(R.id.v7lb1);
						v7lb$UserAdapter tagAdapter = recyclerView.v7lbspq(yyxq_fl.class,R.layout.yyxq_fl);
						zf$json tags = zf.json(index.tag);
						
						JSONArray arr = tags.dxlb(tags.json, "apptag");
						
						// The counter is decremented before use, so 3 tags are read at indexes 2,
						// 1, 0, last to first.
						int tgrow = tags.cd(arr);
						while (tgrow > 0) {
							tgrow--;
							JSONObject tagsobj = tags.dx(arr, tgrow);
							Object tagid = tags.hq(tagsobj, "tagid");
							Object tag = tags.hq(tagsobj,"tag");
					
							
							tagAdapter.j(new int[]{-1, R.id.wb1} , new Object[]{ tagid,tag});
						
						}
						// A RecyclerView shows no items until it has a LayoutManager, so the
						// horizontal LinearLayoutManager is installed here after tagAdapter.sx().
						gj.jmxc(new Runnable(){public void run(){
								tagAdapter.sx();
								LinearLayoutManager tagAdapterlm = new LinearLayoutManager(lei);
								tagAdapterlm.setOrientation(LinearLayoutManager.HORIZONTAL);
								recyclerView.st.setLayoutManager(tagAdapterlm);

									}});	
				}
          
					} catch (final Throwable error) {
						gj.jmxc(new Runnable() {public void run() {
								gj.ts(error);
					    }});
					}

					}});

        // Both calls wrap their work in gj.xc, and nothing here orders one after the other.
        xq();  // 加载应用详情数据
        loadFavRes();     // 加载收藏状态

}
/**
 * Sends favState for this entry (kind=res, id=index.appid) with main.user and main.token, then
 * decrypts the reply. Only for code 200 does it set tx9's icon and wb14's label from data.fav: "1"
 * gives the selected icon and the favorited label, and any other value gives the plain pair. Other
 * codes and any caught Throwable leave both views unchanged.
 */
public void loadFavRes(){gj.xc(new Thread(){public void run(){
    try {
        String rurl = main.url + "ncapi.php?__nc=favState";
        String[] rurldata = new String[] { "username=" + main.user, "usertoken=" + main.token, "kind=res", "id=" + index.appid };
        String rhtml = wl.hq(rurl, rurldata, "utf-8");
        Object rplain = AesDecryptor.decrypt(rhtml, main.securityKey, main.securityIv);

        if (!zf.dy(rplain, null)) {
            zf$json rjs = zf.json(rplain);
            JSONObject rjobj = rjs.json;
            Object rcode = rjs.hq(rjobj, "code");

            if (zf.dy(rcode, 200)) {
                Object rdata = rjs.hq(rjobj, "data");
                final Object fav = rjs.hq(rdata, "fav");

                gj.jmxc(new Runnable() {public void run() {
                    if (zf.dy(fav, "1")) {
						st.tx(R.id.tx9).tx(R.mipmap.ic_collect_sel);
                        st.wb(R.id.wb14).zf("已收藏");
                    } else {
						st.tx(R.id.tx9).tx(R.mipmap.sca);
                        st.wb(R.id.wb14).zf("收藏");
                    }
                }});
            }
        }
    } catch (Throwable e) {}
}});}

/**
 * Uses the same request shape as loadFavRes but sends favToggle. The reply's data.fav then drives
 * the same tx9/wb14 update, and the server's msg is shown first; a caught Throwable shows nothing.
 */
public void favRes() {gj.xc(new Thread() {public void run() {
    try {
        String rurl = main.url + "ncapi.php?__nc=favToggle";
        String[] rurldata = new String[]{
            "username=" + main.user,
            "usertoken=" + main.token,
            "kind=res",
            "id=" + index.appid
        };
        String rhtml = wl.hq(rurl, rurldata, "utf-8");
        Object rplain = AesDecryptor.decrypt(rhtml, main.securityKey, main.securityIv);

        if (!zf.dy(rplain, null)) {
            zf$json rjs = zf.json(rplain);
            JSONObject rjobj = rjs.json;
            final Object code = rjs.hq(rjobj, "code");
            final Object msg = rjs.hq(rjobj, "msg");

            if (zf.dy(code, 200)) {
                Object rdata = rjs.hq(rjobj, "data");
                final Object fav = rjs.hq(rdata, "fav");

                gj.jmxc(new Runnable() {public void run() {
                    gj.ts(msg);
                    if (zf.dy(fav, "1")) {
						st.tx(R.id.tx9).tx(R.mipmap.ic_collect_sel);
                        st.wb(R.id.wb14).zf("已收藏");
                    } else {
						st.tx(R.id.tx9).tx(R.mipmap.sca);
                        st.wb(R.id.wb14).zf("收藏");
                    }
                }});
            } else {
                // For a code other than 200, only msg is shown and the icon and label stay as they
                // were.
                gj.jmxc(new Runnable() {public void run() { gj.ts(msg); }});
            }
        }
    } catch (Throwable e) {}
}});}

/**
 * Loads getAppinfo for index.appid and fills the header, both page lists and the shared fields.
 * Both adapters are created before the request. The Thread then fills them, and one gj.jmxc
 * Runnable sets the texts, calls sx() on both adapters and installs the horizontal layout for the
 * image strip. xdbj4 is made visible first and hidden on the failure path and after the fill.
 */
public void xq(){
	v7lb$UserAdapter morepagelistviewadapter=st.v7lb(gengduo,R.id.v7lb1).v7lbspq(xq_app.class,R.layout.xq_app);

	st.xdbj(R.id.xdbj4).kjd("visible");
	v7lb v7lbLB=st.v7lb(xiangq,R.id.v7lb1);
	 // For each image row, the row view's -1 entry, read through sj.lb(view).lbcfsj(-1) and turned
	 // into a string, is loaded into tx1.
	 v7lb$UserAdapter Adapter=v7lbLB.v7lbspq(imagexq.class,R.layout.imagexq,new v7lb$OnUserAdapterView(){
			 @Override
			 public void getView(v7lb$UserAdapter adapter, int position, View view){
				 String mu=""+sj.lb(view).lbcfsj(-1);
				 if(!zf.dy(mu,null))
					 st.tx(view,R.id.tx1).tx(mu);
				 }});
	try {
	gj.xc(new Thread(){public void run(){
			String url=main.url+"ncapi.php?__nc=getAppinfo";
			String[] urldata = new String[] { "id=" + index.appid,"usertoken="+main.token,"username="+main.user};
			String html = wl.hq(url,urldata,"utf-8");
			Object plain=AesDecryptor.decrypt(html,main.securityKey, main.securityIv);

			// When zf.dy(plain, null) holds, xdbj4 is hidden, a message is shown and the method
			// ends with nothing added to either adapter.
			if (zf.dy(plain, null)) {
				gj.jmxc(new Runnable(){public void run(){st.xdbj(R.id.xdbj4).kjd("gone"); gj.ts("请检查网络连接");}});
				return;
			}
			zf$json js=zf.json(plain);
			JSONObject jobj=js.json;
			Object id = js.hq(jobj,"id");
			// These locals shadow the static data and appname fields. That is why yyxq.data is
			// assigned from html and the UI Runnable writes yyxq.appname explicitly.
			Object data=js.hq(jobj,"data");
			Object appname=js.hq(data,"appname");
			Object appIcon=js.hq(data,"appicon");
			Object apphenfu=js.hq(data,"apphenfu");
 			Object appbb=js.hq(data,"appbb");
			Object appsce=js.hq(data,"appsce");
			Object appdata=js.hq(data,"appdata");
			Object sortname=js.hq(data,"sortname");
			Object appdownnum=js.hq(data,"appdownnum");
			Object pay_mode=js.hq(data,"pay_mode");
			Object coin_price=js.hq(data,"coin_price");
			
			// pay_mode picks the wb13 label. "1" shows coin_price followed by a fixed suffix (30
			// becomes "30 游贝下载"), "2" shows a member label, and any other value leaves wb13 as the
			// layout set it.
			if(zf.dy(pay_mode, "1"))
				gj.jmxc(new Runnable(){public void run(){st.wb(R.id.wb13).zf(String.valueOf(coin_price) +" 游贝下载");}});
			else if(zf.dy(pay_mode, "2"))
				gj.jmxc(new Runnable(){public void run(){st.wb(R.id.wb13).zf("会员下载");}});
				
			Object nickname=js.hq(data,"nickname");
			username=js.hq(data,"username");
			// String.valueOf turns any value into a string. onShareClick shows the owner controls
			// only when zf.dy(index.isown, "1") holds.
			index.isown = String.valueOf(js.hq(data,"is_owner"));
			yyxq.data=html;
			Object comment=js.hq(data,"comment");
			pl=comment;
			Object appmsg=js.hq(data,"appmsg");
			
			// appmsg is parsed as its own JSON. Its introduce value goes to xiangq's wb5 and its
			// Introductions value to xiangq's wb3.
			zf$json aj = zf.json(appmsg);
			JSONObject ajobj = aj.json;
			Object Introductions=aj.hq(ajobj,"introduce");
			Object ther=aj.hq(ajobj,"Introductions");
			video=js.hq(data,"video");
			
			// Fallback: when data.video is null or empty and zf.cz(appmsg, "video") holds, the
			// address is taken from appmsg instead.
			if(zf.dy(video,null)||zf.dy(video,""))	{
				{
					if(zf.cz(appmsg, "video")){
					  video=aj.hq(ajobj,"video");
					}
				}
			}
		
			// Each string that zf.fg returns for appsce and "," is passed to Adapter.j twice:
			// under -1 for the row callback above, and under R.id.tx1.
			String[]	scelist = zf.fg(appsce,",");
			for( String sce : scelist){
				Adapter.j(new int[]{-1, R.id.tx1}, new Object[]{sce, sce});	
			}
			// 推荐应用列表
			JSONArray arr = js.dxlb(data, "tuijian");
			// Recommended entries are walked last to first, as in the tag loop. Positions in the
			// two arrays pair up, for example R.id.wb1 with appbb, R.id.tx1 with appicon and
			// R.id.wb7 with the nested Introductions.
			int rows = js.cd(arr);

			while (rows > 0) {
				rows--;
				JSONObject arr_json = js.dx(arr, rows);
				Object arr_id = js.hq(arr_json, "id");
				Object arr_appname = js.hq(arr_json, "appname");
				Object arr_appIcon = js.hq(arr_json, "appicon");
				Object arr_apphenfu = js.hq(arr_json, "apphenfu");
				Object arr_sortname = js.hq(arr_json, "sortname");
				Object arr_appstar = js.hq(arr_json, "appstar");
				Object arr_appmsg = js.hq(arr_json, "appmsg");
				Object arr_appbb = js.hq(arr_json, "appbb");
				Object arr_appdata = js.hq(arr_json, "appdata");
				
				zf$json arr_appmsgjs= zf.json(arr_appmsg);
				JSONObject arr_jobj = arr_appmsgjs.json;
				Object arr_Introductions=js.hq(arr_jobj,"Introductions");
				
			morepagelistviewadapter.j(new int[]{-1, R.id.wb1,R.id.wb3,R.id.tx1,R.id.wb2,R.id.wb5,R.id.wb7}, new Object[]{arr_id,arr_appbb,arr_appdata,arr_appIcon,arr_appname,arr_sortname,arr_Introductions});			
					  }
					 			
			gj.jmxc(new Runnable() {public void run() {
						
				// Reset so that the first video() call after a load sets the path before starting.
				vdpaused = 0;
				if(!zf.dy(video,null)&&!zf.dy(video,""))	{
				st.xdbj(R.id.xdbj5).kjd("visible");
				}
				else
				{
					st.xdbj(R.id.xdbj5).kjd("gone");
				}
				yyxq.appname = appname;
				
				yyxq.apptu = appIcon;
				st.wb(R.id.wb1).zf(appname);
				st.tx(R.id.tx3).tx(apphenfu);
				st.tx(R.id.tx4).tx(appIcon);
				st.wb(R.id.wb2).zf(appname);
				st.wb(R.id.wb6).zf(appbb);
				st.wb(R.id.wb4).zf(nickname);
		
				// index.apppf appears in both the header and plok's wb2. The comment count goes to
				// plok's wb3 with a suffix appended.
				st.wb(R.id.wb8).zf(index.apppf);
				st.wb(plok,R.id.wb2).zf(index.apppf);
				st.wb(plok,R.id.wb3).zf(comment+"人评价");
				st.wb(R.id.wb9).zf(appdownnum+"人下载");
				st.tx(R.id.txa).tx(appIcon);
				st.wb(R.id.wb15).zf(appname);
				st.wb(xiangq,R.id.wb3).zf(ther);
				st.wb(xiangq,R.id.wb5).zf(Introductions);
				
				
                  morepagelistviewadapter.sx();
				  Adapter.sx();
				  LinearLayoutManager lm = new LinearLayoutManager(lei);
				  
				  lm.setOrientation(LinearLayoutManager.HORIZONTAL);
				  
				  v7lbLB.st.setLayoutManager(lm);
				  st.xdbj(R.id.xdbj4).kjd("gone");
				 
			}});
				

	}});
	} catch (final Throwable error) {
		gj.jmxc(new Runnable() {public void run() {
				gj.ts(error);
			}});}

}

/**
 * Rebuilds gengduo's recommended list from the stored yyxq.data without a new request. It reads
 * data.tuijian with the same field-to-view pairing as xq().
 */
public void tgyy() {
    v7lb$UserAdapter rec = st.v7lb(gengduo, R.id.v7lb1).v7lbspq(xq_app.class, R.layout.xq_app);
    final Object json = data;
    gj.xc(new Thread() { public void run() {
        if (!zf.dy(json, null)) {
            zf$json js = zf.json(json);
            JSONArray arr = js.dxlb(js.hq(js.json, "data"), "tuijian");
            int rows = js.cd(arr);
            // i runs from rows down to 1 and reads index i - 1, so 2 entries are read at indexes 1
            // then 0.
            for (int i = rows; i > 0; i--) {
                org.json.JSONObject item = js.dx(arr, i - 1);
                Object id = js.hq(item, "id");
                Object name = js.hq(item, "appname");
                Object icon = js.hq(item, "appicon");
                Object den = js.hq(item, "apphenfu");
                Object sort = js.hq(item, "sortname");
                Object star = js.hq(item, "appstar");
                Object appmsg = js.hq(item, "appmsg");
                Object ver = js.hq(item, "appbb");
                Object dl = js.hq(item, "appdata");
                zf$json appmsgJson = zf.json(appmsg);
                Object intro = js.hq(appmsgJson.json, "Introductions");
                rec.j(new int[]{-1, R.id.wb1, R.id.wb3, R.id.tx1, R.id.wb2, R.id.wb5, R.id.wb7},
                      new Object[]{id, ver, dl, icon, name, sort, intro});
            }
            gj.jmxc(new Runnable() { public void run() { } });
        }
    }});
}

/**
 * Loads listComment for index.appid into plok's list, parsing the reply as returned. If
 * zf.dy(html, null) holds it returns without a message, and a code other than 200 shows msg. On
 * success, one Runnable fills the five rating bars, and after every row is passed to comments.j
 * another Runnable calls comments.sx().
 */
public void pl() {
    try {
        final v7lb$UserAdapter comments = st.v7lb(plok, R.id.v7lb1).v7lbspq(pinglunliebiao.class, R.layout.pinglunliebiao);

        gj.xc(new Thread() { public void run() {
            String url = main.url + "ncapi.php?__nc=listComment";
            String[] data = new String[] {"appid=" + index.appid};
            String html = wl.hq(url, data, "utf-8");
            if (zf.dy(html, null)) return;

            zf$json js = zf.json(html);
            JSONObject jobj = js.json;
            Object code = js.hq(jobj, "code");
            if (!zf.dy(code, 200)) {
                Object msg = js.hq(jobj, "msg");
                gj.jmxc(new Runnable() { public void run() { gj.ts(msg); } });
                return;
            }

            Object starCount = js.hq(jobj, "starCount"), rating1=null, rating2=null,rating3=null,rating4=null,rating5=null;
            rating1=js.hq(starCount,"starRating1");
            rating2=js.hq(starCount,"starRating2");
             rating3=js.hq(starCount,"starRating3");
             rating4=js.hq(starCount,"starRating4");
             rating5=js.hq(starCount,"starRating5");
            
            final Object finalRating1=rating1, finalRating2=rating2, finalRating3=rating3, finalRating4=rating4, finalRating5=rating5;
            
             // Bars are filled in reverse: jdt1 gets starRating5, down to jdt5 with starRating1,
             // and each receives pl from xq() through sxz. With pl 10 and starRating5 4, jdt1 gets
             // sxz(10) and jdz(4).
             gj.jmxc(new Runnable() { public void run() {
				 jdt jdt1 = st.jdt(plok, R.id.jdt1);
				 jdt1.sxz(pl);
				 jdt jdt2 = st.jdt(plok, R.id.jdt2);
				 jdt2.sxz(pl);
				 jdt jdt3 = st.jdt(plok, R.id.jdt3);
				 jdt3.sxz(pl);
				 jdt jdt4 = st.jdt(plok, R.id.jdt4);
				 jdt4.sxz(pl);
				 jdt jdt5 = st.jdt(plok, R.id.jdt5);
				 jdt5.sxz(pl);
				 jdt1.jdz(finalRating5);
				 jdt2.jdz(finalRating4);
				 jdt3.jdz(finalRating3);
				 jdt4.jdz(finalRating2);
				 jdt5.jdz(finalRating1);
				 
			 }});
			JSONArray arr = js.dxlb(jobj, "data");
            int rows = js.cd(arr);
			
            for (int i = rows; i > 0; i--) {
                org.json.JSONObject item = js.dx(arr, i - 1);
                Object id = js.hq(item, "id");
                Object parentid = js.hq(item, "parentid");
                Object appdownid = js.hq(item, "appdownid");
                Object username = js.hq(item, "username");
                Object content = js.hq(item, "content");
                Object time = js.hq(item, "time");
                Object nickname = js.hq(item, "nickname");
                Object usertx = js.hq(item, "usertx");
                Object star = js.hq(item, "star");
                Object imageUrl = js.hq(item, "image_url");
                Object level = js.hq(item, "level");
                Object avatarFrameUrl = js.hq(item, "avatar_frame_url");
                Object titleUrl = js.hq(item, "title_url");
                Object badgeUrl = js.hq(item, "badge_url");
                Object titleText = js.hq(item, "title_text");
                
                // The arrays pair by position. Keys -1 to -10 carry id, usertx, level, image_url,
                // avatar_frame_url, title_url, badge_url, title_text, star and username, while
                // tx1, wb1, wb2 and wb3 receive usertx, nickname, time and content.
                comments.j(new int[]{-1, -2, -3, -4, -5, -6, -7, -8, -9, -10, R.id.tx1, R.id.wb1, R.id.wb2, R.id.wb3},
                          new Object[]{id, usertx, level, imageUrl, avatarFrameUrl, titleUrl, badgeUrl, titleText, star, username, usertx, nickname, time, content});
            }
            gj.jmxc(new Runnable() { public void run() { comments.sx(); } });
        }});
    } catch (final Throwable error) {
        gj.jmxc(new Runnable() { public void run() { gj.ts(error); } });
    }
}

/**
 * Starts sp1 directly without setting a path here; the click handlers call video() instead.
 */
public void play() {
    VideoView vv = (VideoView) findViewById(R.id.sp1);
    vv.start();
}

/**
 * Toggles playback of sp1. If it is playing, it pauses and sets vdpaused to 1. Otherwise it sets
 * the path only when vdpaused is 0, starts playback and sets vdpaused back to 0. tx11 is shown
 * while paused and hidden while playing, and every call clears the media controller and passes
 * videoView to VideoSoundUtils.initVideoView.
 */
public void video() {
    try {
        videoView = (VideoView) findViewById(R.id.sp1);
        videoView.setMediaController(null);
        VideoSoundUtils.initVideoView(videoView, lei);
        if (videoView.isPlaying()) {
            videoView.pause();
            vdpaused = 1;
        } else {
            if (vdpaused == 0)
                videoView.setVideoPath(String.valueOf(video).replace("\\/", "/"));
            videoView.start();
            vdpaused = 0;
        }
        gj.jmxc(new Runnable() { public void run() {
            if (vdpaused == 1) st.tx(R.id.tx11).kjd("visible");
            else st.tx(R.id.tx11).kjd("gone");
        }});
    } catch (final Throwable error) {
        gj.jmxc(new Runnable() { public void run() { gj.ts("视频播放失败：" + String.valueOf(error)); } });
    }
}

/**
 * Pauses sp1 without touching vdpaused or tx11, unlike video().
 */
public void pause() {
    VideoView vv = (VideoView) findViewById(R.id.sp1);
    vv.pause();
}

/**
 * Switches between VideoSoundUtils.setSound and setSilent and swaps tx12's icon to match. When
 * state is true it takes the setSound branch and leaves state false for the next tap.
 */
public void voice() {
    tx ivs = st.tx(R.id.tx12);
    st.sp(R.id.sp1);
    if (state == true) {
        ivs.tx(R.mipmap.syaa);
        VideoSoundUtils.setSound();
        state = false;
    } else if (state == false) {
        ivs.tx(R.mipmap.syas);
        VideoSoundUtils.setSilent();
        state = true;
    }
}

/**
 * The back key calls gj.gb(), the same call as onBackClick. false is returned for every key,
 * including back.
 */
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) gj.gb();
    return false;
}

/**
 * VideoSoundUtils.release() runs after super.onDestroy() on every teardown.
 */
@Override
public void onDestroy() {
    super.onDestroy();
    VideoSoundUtils.release();
}

private void onBackClick(View view) {
    gj.gb();
}

/**
 * Sets the report and share fields in index, then shows a BottomSheetDialog from yyfx_tx, placed
 * at the top of the window with a rounded white header. appname here is the static field that xq()
 * sets, so before that load finishes the text contains "null". Most sheet entries dismiss the
 * dialog and hand off to StaticShareUtils, gj.tz or the copy call.
 */
private void onShareClick(View view) {
    // 设置举报/分享目标
    index.report_type = "res";
    index.report_target = index.appid;
    index.share_text = "我在极限库发现了「" + appname + "」，快来看看：" + main.url;
    // 底部弹窗：分享 + 举报
    com.google.android.material.bottomsheet.BottomSheetDialog dialog = new com.google.android.material.bottomsheet.BottomSheetDialog(lei);
    View sheetView = dialog.getLayoutInflater().inflate(R.layout.yyfx_tx, null);
    dialog.setContentView(sheetView);
    dialog.show();
    // Material's design_bottom_sheet container gets a transparent background, so only head's
    // rounded drawable shows at the top edge.
    dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
    dialog.getWindow().setGravity(Gravity.TOP);
    LinearLayout head = ((xxbj) st.xxbj(sheetView,R.id.xxbj1)).st;
    // 使用 GradientDrawable 动态设置顶部圆角背景
    GradientDrawable bg = new GradientDrawable();
    bg.setShape(GradientDrawable.RECTANGLE);
    // Radii are given as x/y pairs for top-left, top-right, bottom-right and bottom-left. The top
    // two corners therefore get a 50 px radius and the bottom two stay square.
    bg.setCornerRadii(new float[]{50f, 50f, 50f, 50f, 0f, 0f, 0f, 0f});
    bg.setColor(Color.parseColor("#FFFFFF"));
    bg.setStroke(3, Color.parseColor("#FFFFFF"));
    head.setBackgroundDrawable(bg);
    ((xxbj) st.xxbj(sheetView,R.id.xxbj9)).sj.dj(new View.OnClickListener(){public void onClick(View v){
        // This target and the next build their own text as main.url + "index/index/app?id=" +
        // appid (appid 42 gives ...app?id=42) and pass ae. The other share targets send
        // index.share_text with lei.
        String url=main.url+"index/index/app?id="+index.appid;
        String shareText="我找到一款超好的应用快来看看吧！\n"+url;
        StaticShareUtils.shareToQQ(ae,shareText);
        dialog.dismiss();
    }});
    ((xxbj) st.xxbj(sheetView,R.id.xxbj11)).sj.dj(new View.OnClickListener(){public void onClick(View v){
        String url=main.url+"index/index/app?id="+index.appid;
        String shareText="我找到一款超好的应用快来看看吧！\n"+url;
        StaticShareUtils.shareToWeChat(ae,shareText);
        dialog.dismiss();
    }});
    ((xxbj) st.xxbj(sheetView,R.id.xxbj7)).sj.dj(new View.OnClickListener(){public void onClick(View v){
        StaticShareUtils.shareText(lei,index.share_text);
        dialog.dismiss();
    }});
    ((xxbj) st.xxbj(sheetView,R.id.xxbj13)).sj.dj(new View.OnClickListener(){public void onClick(View v){
        StaticShareUtils.shareToWeibo(lei,index.share_text);
        dialog.dismiss();
    }});
    ((xxbj) st.xxbj(sheetView,R.id.xxbj15)).sj.dj(new View.OnClickListener(){public void onClick(View v){
        StaticShareUtils.shareToWeChatMoments(lei,index.share_text);
        dialog.dismiss();
    }});
    ((xxbj) st.xxbj(sheetView,R.id.xxbj17)).sj.dj(new View.OnClickListener(){public void onClick(View v){
        StaticShareUtils.shareToQZone(lei,index.share_text);
        dialog.dismiss();
    }});
    ((xxbj) st.xxbj(sheetView,R.id.xxbj19)).sj.dj(new View.OnClickListener(){public void onClick(View v){
        // The sheet is dismissed first, then the same report fields as above are set before
        // gj.tz("report").
        dialog.dismiss();
        index.report_type="res";
        index.report_target=index.appid;
        gj.tz("report");
    }});
    ((xxbj) st.xxbj(sheetView,R.id.xxbj21)).sj.dj(new View.OnClickListener(){public void onClick(View v){
        // The sheet's xxbj21 and xxbj19 are looked up in sheetView. They are separate from the
        // activity's favorite and download views that share these ids.
        xt.jqbxr(index.share_text);
        gj.ts("复制成功");
        dialog.dismiss();
    }});
    // This code has only a visible branch, so xxbj_ownres stays as the layout defines it unless
    // zf.dy(index.isown, "1") holds.
    if(zf.dy(index.isown, "1"))
        st.xxbj(sheetView, R.id.xxbj_ownres).kjd("visible");
    ((wb) st.wb(sheetView, R.id.wb_upd)).sj.dj(new View.OnClickListener(){public void onClick(View v){
        dialog.dismiss();
        index.upd_id = index.appid;
        gj.tz("fabu");
    }});
    ((wb) st.wb(sheetView, R.id.wb_del)).sj.dj(new View.OnClickListener(){public void onClick(View v){
        if(zf.dy(index.delck, index.appid)){
            gj.xc(new Thread(){public void run(){
                String url = main.url + "ncapi.php?__nc=delRes";
                String[] postdata = new String[]{"id=" + index.appid, "usertoken=" + main.token, "username=" + main.user};
                String html = wl.hq(url, postdata, "utf-8");
                index.delck = 0;
                zf$json js = zf.json(AesDecryptor.decrypt(html, main.securityKey, main.securityIv));
                final boolean deleted = zf.dy(js.hq(js.json, "code"), 200);
                gj.jmxc(new Runnable(){public void run(){
                    if (deleted) { gj.ts("已删除"); gj.gb(); }
                    else gj.ts("删除失败，请重试");
                }});
            }});
            dialog.dismiss();
        } else {
            index.delck = index.appid;
            gj.ts("再点一次确认删除");
        }
    }});
}

private void onPlayClick(View view) {
    video();
}

private void onVideoClick(View view) {
    video();
}

private void onVoiceClick(View view) {
    voice();
}

private void onFlSqClick(View view) {
    gj.tz("fl_sq");
}

private void onUserClick(View view) {
    main.to_user = String.valueOf(username);
    gj.tz("to_user");
}

/**
 * Attaches the click and page listeners to views in the layout. Each lookup is cast to a concrete
 * widget type, so changing a view's type in the layout means changing its cast here, or the cast
 * throws ClassCastException.
 */
@Override
public void _$_viewAutomaticSettingEvent(Activity activity, View rootView) {

((ImageView) findViewById(activity,rootView,R.id.tx1)).setOnClickListener(backClickListener);
((ImageView) findViewById(activity,rootView,R.id.tx2)).setOnClickListener(shareClickListener);
((RelativeLayout) findViewById(activity,rootView,R.id.xdbj5)).setOnClickListener(playClickListener);
((ImageView) findViewById(activity,rootView,R.id.tx11)).setOnClickListener(videoClickListener);
((ImageView) findViewById(activity,rootView,R.id.tx12)).setOnClickListener(voiceClickListener);
((ImageView) findViewById(activity,rootView,R.id.tx4)).setOnClickListener(flSqClickListener);
((TextView) findViewById(activity,rootView,R.id.wb4)).setOnClickListener(userClickListener);
((ViewPager) findViewById(activity,rootView,R.id.hdct1)).setOnPageChangeListener(pageChangeListener);
((LinearLayout) findViewById(activity,rootView,R.id.xxbj30)).setOnClickListener(commentClickListener);
((LinearLayout) findViewById(activity,rootView,R.id.xxbj21)).setOnClickListener(favClickListener);
((LinearLayout) findViewById(activity,rootView,R.id.xxbj19)).setOnClickListener(downloadClickListener);
RelativeLayout rl=(RelativeLayout)findViewById(activity,rootView,R.id.xdbj2);
__layoutIsLoaded(activity,rootView);
}

/**
 * Must run after setContentView, because the wiring above looks these views up.
 */
private void bindViews() {
    _$_viewAutomaticSettingEvent(this, null);
}

/**
 * Position 0 hides kp10 and position 1 shows it; position 2 leaves kp10 as it was. On position 1,
 * pl() runs only while zf.dy(ct1, null) holds. ct1 starts null and is set to "yes" here, and tx6
 * gets index.head at the same time.
 */
private void handlePageSelected(int position) {
    if (position == 0) {
        st.kp(R.id.kp10).kjd("gone");
    } else if (position == 1) {
        if (zf.dy(ct1, null)) {
            st.tx(plok,R.id.tx6).tx(index.head);
            ct1 = "yes";
            pl();
        }
        st.kp(R.id.kp10).kjd("visible");
    } else if (position == 2) {
        if (zf.dy(ct, null))
            ct = "yes";
    }
}

private void handlePageScrolled(int position, float positionOffset, int positionOffsetPixels) {
}

private void handlePageScrollStateChanged(int state) {
}

private void onCommentClick(View view) {
    gj.tz("pinglun");
}

private void onFavClick(View view) {
    favRes();
}

/**
 * Requests downapp for this entry and, on code 200, uses data as the link. A link starting with
 * main.url is fetched in a second gj.xc Thread through Updater.ensureStorage and Updater.download
 * into jxk_<appid>.apk (appid 42 gives jxk_42.apk). Any other link is stored in main.browser and
 * opened with gj.tz("llq"). A non-200 code shows msg.
 */
private void onDownloadClick(View view) {
    gj.xc(new Thread() {
        public void run() {
            String dlurl = main.url + "ncapi.php?__nc=downapp";
            String[] data = new String[]{"id=" + index.appid, "username=" + main.user, "usertoken=" + main.token};
            String json = wl.hq(dlurl, data, "utf-8");
            Object plain = AesDecryptor.decrypt(json, main.securityKey, main.securityIv);
            if (zf.dy(plain, null)) return;

            zf$json js = zf.json(plain);
            JSONObject jobj = js.json;
            Object code = js.hq(jobj, "code");
            if (!zf.dy(code, 200)) {
                Object msg = js.hq(jobj, "msg");
                gj.jmxc(new Runnable() { public void run() { gj.ts(msg); } });
                return;
            }
            final String link = String.valueOf(js.hq(jobj, "data"));
            final String path = "jxk_" + index.appid + ".apk";

            if (link.startsWith(String.valueOf(main.url))) {
                // 本站链接：下载后安装
                gj.xc(new Thread() {
                    public void run() {
                        try {
                            Updater.ensureStorage(lei);
                            final Object dpath = Updater.download(lei, link, path);
                            gj.jmxc(new Runnable() { public void run() {
                                // Updater.download returning "" is treated as failure. Any other
                                // path goes to Updater.install.
                                if (!zf.dy(dpath, "")) {
                                    gj.ts("下载完成，开始安装…");
                                    Updater.install(lei, dpath);
                                } else {
                                    gj.ts("下载失败，请检查网络");
                                }
                            }});
                        } catch (final Throwable e) {
                            gj.jmxc(new Runnable() { public void run() { gj.ts(e); } });
                        }
                    }
                });
            } else {
                // 外站链接：浏览器打开
                gj.jmxc(new Runnable() { public void run() {
                    main.browser = link;
                    gj.tz("llq");
                    gj.ts("已用浏览器打开下载地址");
                }});
            }
        }
    });
}








}
