/*
 * Collects an app listing's details, screenshots, icon, optional video and package, and submits
 * them to the server's addapp endpoint. onCreate first resets the static flags and builds two
 * pages. It fills the fields from yylb or from a previously submitted entry, starts the category
 * and APK uploads, and then re-runs updUrl and applyPubMode on a timer. Each picked screenshot is
 * uploaded separately through tp, which records the returned names in tp1 to tp5 and appsce.
 * Pressing wb1 captures and uploads the icon, and only after that upload succeeds does fb validate
 * the fields and send everything.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.constant.Type;
import com.huantansheng.easyphotos.demo.GlideEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import i.app.iActivity;
import i.runlibrary.app.v.hdct;
import i.runlibrary.app.v.tx;
import i.runlibrary.app.v.v7lb;
import i.runlibrary.app.v.v7lb$UserAdapter;
import i.runlibrary.app.zf;
import i.runlibrary.app.zf$json;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.json.JSONArray;
import org.json.JSONObject;

import xg.db;

/**
 * Much of the state is static, so it outlives one instance of this activity and is shared with
 * code that reads fabu's fields; onCreate resets the numeric flags for that reason.
 */
public class fabu extends iActivity {
public static hdct hdct;
/**
 * Set to the number of screenshot paths the picker returned, then reused as the countdown of the
 * sequential upload loop in list.
 */
public Object imageCount=null;
public Object appicon=null;
public Object apphenfu=null;
/**
 * tp1 starts as "" while the other slots start as null; fb only proceeds when tp1 no longer tests
 * equal to "", so the first screenshot slot must have uploaded.
 */
public Object tp1="";
public Object tp2=null;
public Object tp3=null;
public Object tp4=null;
public Object tp5=null;
/**
 * Comma-joined list of uploaded screenshot names, rebuilt by tp after each successful upload and
 * sent as appsce by fb.
 */
public Object appsce=null;
public static View[]ymgl;
/**
 * a1 and a2 are the two page views built in onCreate (ymgl[0] and ymgl[1]); img_1 tells list which
 * picker the returned paths came from, 1 for the single image and 2 for screenshots.
 */
public static Object a1, a2, img_1;
public static MagicIndicator xg0;
/**
 * Both names hold this activity, so anonymous listeners and threads can pass the activity where a
 * bare this would be the inner object.
 */
public final fabu lei = this;
public final fabu 类 = this;

/**
 * These four listeners only forward to the private handlers of the same name and are attached in
 * _$_viewAutomaticSettingEvent.
 */
private View.OnClickListener wb1ClickListener = new View.OnClickListener() {
	@Override
	public void onClick(View view) {
		wb1(view);
	}
};
private View.OnClickListener tx1ClickListener = new View.OnClickListener() {
	@Override
	public void onClick(View view) {
		tx1(view);
	}
};
private View.OnClickListener xdbj2ClickListener = new View.OnClickListener() {
	@Override
	public void onClick(View view) {
		xdbj2(view);
	}
};
private View.OnClickListener tx2ClickListener = new View.OnClickListener() {
	@Override
	public void onClick(View view) {
		tx2(view);
	}
};

@Override
public void onCreate(Bundle savedInstanceState) {  super.onCreate(savedInstanceState);
	// The flags and ApkPicker's static results persist from any earlier use of the screen, so they
	// are cleared first; a stale resultPath would otherwise make updUrl and fb treat a package as
	// ready.
	apk_auto = 0; dlink = 0; hasfile = 0; paymode = 0; ApkPicker.resultPath = ""; ApkPicker.videoUrl = "";
	setContentView(R.layout.fabu);
	_$_viewAutomaticSettingEvent();
	xt.pm().ztl("#ffffffff",1);
	hdct=st.hdct(R.id.hdct1);
	if(!zf.dy(main.ztl,null)){
		st.xdbj(Integer.valueOf(R.id.ai_header)).wbjsb(main.ztl);
	}
	// Two pages are built from the class and layout arrays in matching order, so ymgl[0] pairs
	// laie with R.layout.laie and ymgl[1] pairs laie1 with R.layout.laie1.
	ymgl=hdct.jm(
			new Class[] {
					laie.class,
					laie1.class
			},
			new int[] {
					R.layout.laie,
					R.layout.laie1
			});
	a1 = ymgl[0];
	a2 = ymgl[1];
	xg0 = (MagicIndicator) st.st(R.id.v1);
	// The indicator gets two titles, "基本信息" and "详细信息", one per page built above.
	db.xg0(xg0, hdct.st,new String[] { "基本信息", "详细信息" }, this);

	// Mode "1" pre-fills icon, name, version and package from the values held in yylb.
	if(zf.dy(main.pubmode,"1")){
		st.tx(
				R.id.tx1).tx(yylb.apptb);
		st.bjk(
				R.id.wb2).zf(yylb.appmc);
		st.bjk(R.id.wb4)
				.zf( yylb.appbb);
		st.wb(
				R.id.wb6)
				.zf(yylb.appbm);
	}
	// Mode "2" sets dlink, which makes updUrl keep the download-URL field editable even when a
	// package flag is set.
	if(zf.dy(main.pubmode,"2")){
		dlink=1;
		st.wb(R.id.wb5).kjd("gone");
		st.wb( R.id.wb6).kjd("gone");
	}
	tx tx4z=st.tx(R.id.tx4),
			tx1z = st.tx(a2, R.id.tx1),
			tx4zj = st.tx(a2, R.id.tx4),
			tx6z= st.tx(a2, R.id.tx6),
			tx8z = st.tx(a2, R.id.tx8),
			tx10z= st.tx(a2, R.id.tx10);
	// All six image views get the same black tint, one on the main layout and five on page a2.
	tx4z.st.setColorFilter(Color.parseColor("#ff000000"));
	tx1z.st.setColorFilter(Color.parseColor("#ff000000"));
	tx4zj.st.setColorFilter(Color.parseColor("#ff000000"));
	tx6z.st.setColorFilter(Color.parseColor("#ff000000"));
	tx8z.st.setColorFilter(Color.parseColor("#ff000000"));
	tx10z.st.setColorFilter(Color.parseColor("#ff000000"));
	
	// This picker allows up to five images and marks the result as screenshots via img_1 = 2.
	st.xdbj(a2,R.id.xdbj1).sj.dj(new View.OnClickListener(){
			@Override
			public void onClick (View p1) {
				isStartPhoto(lei,5,true,true,true,false,100,true);
				img_1=2;
			}
	});
	st.xxbj(a2,R.id.xxbj16).sj.dj(new View.OnClickListener(){
			@Override
			public void onClick (View p1) {
				pickVideo();
			}
	});
	fl();

	// apk_auto is set before the call, so the automatic APK upload starts once per screen. It also
	// makes updUrl treat the APK as uploaded.
	if (apk_auto == 0
			&& zf.dy(main.pubmode, "1")
			&& !zf.dy(yylb.appbm, null)
			&& !zf.dy(yylb.appbm, "")) {
		apk_auto = 1;
		com.taltevio.neaol.ApkPicker.autoUpload(lei, String.valueOf(yylb.appbm), main.url + "ncapi.php?__nc=UploadApk", String.valueOf(main.token), String.valueOf(main.user));
	}
	// Twenty passes at 400 ms apart repeat updUrl and applyPubMode for about 8 seconds (20 × 400 =
	// 8000 ms), so a resultPath set later by ApkPicker still locks the URL field.
	gj.xc(new Thread() {
		@Override
		public void run(){
			int totalSteps = 20;
			int stepDelay = 400; // 每步间隔 400ms
			for (int step = 0; step < totalSteps; step++) {
				gj.jmxc(new Runnable() {
					@Override
					public void run() {
						updUrl();
						applyPubMode();
					}
				});
				gj.zt(stepDelay);
			}
		}
	});
	// index.upd_id is taken and cleared, so only this opening loads the old entry; upd_id is later
	// sent as oldid, and stays null for a new submission.
	if(!zf.dy(index.upd_id,null)) {
		upd_id=index.upd_id;
		index.upd_id=null;
		gj.xc(new Thread() {
			@Override
			public void run(){
				String _url=main.url+"ncapi.php?__nc=getAppinfo";
				String[] _data={"id="+upd_id,"usertoken="+main.token,"username="+main.user};
				// The reply is passed through AesDecryptor.decrypt with the shared key and IV, and
				// nothing further happens when that yields null.
				Object _Html=AesDecryptor.decrypt(wl.hq(_url,_data,"utf-8"),main.securityKey,main.securityIv);
				if(!zf.dy(_Html,null)){
					zf$json ok=zf.json(_Html);
					Object data=ok.hq(ok.json,"data"),
							appname=ok.hq(data,"appname"),
							appbb=ok.hq(data,"appbb"),
							appmsg=ok.hq(data,"appmsg");
					// appmsg is itself JSON text holding introduce and Introductions, the same
					// keys fb writes.
					zf$json msgJson=zf.json(appmsg);
					Object introduce=msgJson.hq(msgJson.json,"introduce"),
							introductions=msgJson.hq(msgJson.json,"Introductions"),
							hasfile_1=ok.hq(data,"hasfile"),
							downurl=ok.hq(data,"downurl");
					gj.jmxc(new Runnable() {
						@Override
						public void run(){
							// hasfile must arrive as integer text, since Integer.parseInt throws
							// otherwise; updUrl is then re-run so an existing package disables the
							// URL field.
							hasfile= Integer.parseInt(String.valueOf(hasfile_1));
							st.bjk(
									R.id.wb2).zf(appname);
							st.bjk(
									R.id.wb4).zf(appbb);
							st.bjk(a2,
									R.id.bjk1).zf(introduce);
							st.bjk(a2,
									R.id.bjk3).zf(introductions);
							st.bjk(a2,
									R.id.bjk2).zf(downurl);
							updUrl();
							gj.ts("已载入旧版本信息，修改后提交即为更新");
						}
					});
				}
			}
		});
	}else{
		upd_id=null;
	}
}
/**
 * Copies the view's drawing cache into a new mutable ARGB_8888 bitmap so the result does not
 * depend on the cache after it is disabled. It returns null when no cache was built, and the
 * finally block switches caching off even if a step throws.
 */
private Bitmap captureImageView(ImageView imageView) {
	Bitmap bitmap = null;
	try {
		imageView.setDrawingCacheEnabled(true);
		imageView.buildDrawingCache();
		Bitmap cache = imageView.getDrawingCache();
		if (cache != null) {
			bitmap = cache.copy(Bitmap.Config.ARGB_8888, true);
		}
	} finally {
		imageView.setDrawingCacheEnabled(false);
	}
	return bitmap;
}
/**
 * A null list counts as zero, which vlist relies on to skip the upload.
 */
public static  int getCount(List<String> list) {
	if (list == null) return 0;
	return list.size();
}
/**
 * Each argument feeds the same-named EasyPhotos builder option, the album is filtered to images,
 * and the chosen paths go to list.
 */
public void isStartPhoto(FragmentActivity activity,
                         int count,
                         boolean showCamera,
                         boolean puzzleMenu,
                         boolean gif,
                         boolean isCrop,
                         int compress,
                         boolean despLayer) {

	EasyPhotos.createAlbum(activity, showCamera, GlideEngine.getInstance())
			.setCount(count)
			.setPuzzleMenu(puzzleMenu)
			.setGif(gif)
			.isCrop(isCrop)
			.filter(Type.image())
			.setCompressionQuality(compress)
			.setCircleDimmedLayer(despLayer)

			.start(new SelectCallback() {
				@Override
				public void onResult(ArrayList<Photo> photos,
				                     ArrayList<String> paths,
				                     boolean isOriginal) {
					list(paths);
				}
			});
}
/**
 * Branches on img_1: 1 uploads one image as apphenfu, 2 shows up to five screenshots and uploads
 * them one by one.
 */
public void list(ArrayList pl) {
	if(zf.dy(img_1,1)){
		// Only the first returned path is used in this branch.
		Object tp=pl.get(0);
		gj.xc(new Thread() {
			@Override
			public void run(){
				String url=main.url+"ncapi.php?__nc=UploadImg";
				String[] data={"usertoken="+main.token,"username="+main.user};
				// The file entry is the path prefixed with "%", the same form used by tp and logo.
				Object img = "%" + tp;
				String[] file = new String[]{img + ""};
				Object str = AesDecryptor.decrypt(wl.scwj(url, data, file, "utf-8"),main.securityKey,main.securityIv);
				if (!zf.dy(str, null)) {
					zf$json result= zf.json(str);
					JSONObject root=result.json;
					Object code=result.hq(root,"code");
					if(zf.dy(code,200)){
						Object data1=result.hq(root,"data"),
								img1=result.hq(data1,"img"),
								msg=result.hq(root,"msg");
						gj.jmxc(new Runnable() {
							@Override
							public void run(){
								st.tx(R.id.tx3).kjd("visible");
								st.tx(R.id.tx4).kjd("gone");
								st.tx(R.id.tx3).tx(img1);
								// apphenfu is sent to the server as apphenfu by fb.
								apphenfu=img1;
								gj.ts(msg);
							}
						});
					}else{
						Object msg=result.hq(root,"msg");
						gj.jmxc(new Runnable() {
							@Override
							public void run(){
								gj.ts(msg);
							}
						});
					}
				}}
		});
		return;
	}
	if(zf.dy(img_1,2)){
		// The count is cast to Integer here, which works because getCount returns an int that
		// autoboxes to Integer.
		imageCount=getCount(pl);
		gj.sc(
				(Integer)imageCount);
		// Each count fills the first n slots, every slot hiding one placeholder, showing one
		// layout and loading one view; with three paths, slots tx2, tx3 and tx5 get paths 0, 1 and
		// 2.
		if (zf.dy(imageCount, 1)) {
			Object img1=pl.get(0);
			st.tx(a2, R.id.tx1).kjd("gone");
			st.xxbj(a2, R.id.xxbj10).kjd("visible");
			st.tx(a2, R.id.tx2).tx(img1);
			
		}
		if (zf.dy(imageCount, 2)) {
			Object img2=pl.get(0);
			st.tx(a2, R.id.tx1).kjd("gone");
			st.xxbj(a2, R.id.xxbj10).kjd("visible");
			st.tx(a2, R.id.tx2).tx(img2);
			
			Object img2a=pl.get(1);
			st.tx(a2, R.id.tx4).kjd("gone");
			st.xxbj(a2, R.id.xxbj11).kjd("visible");
			st.tx(a2, R.id.tx3).tx(img2a);
			
		}
		if (zf.dy(imageCount, 3)) {
			Object img3=pl.get(0);
			st.tx(a2, R.id.tx1).kjd("gone");
			st.xxbj(a2, R.id.xxbj10).kjd("visible");
			st.tx(a2, R.id.tx2).tx(img3);
			
			Object img3a=pl.get(1);
			st.tx(a2, R.id.tx4).kjd("gone");
			st.xxbj(a2, R.id.xxbj11).kjd("visible");
			st.tx(a2, R.id.tx3).tx(img3a);
			
			Object img3b=pl.get(2);
			st.tx(a2, R.id.tx6).kjd("gone");
			st.xxbj(a2, R.id.xxbj12).kjd("visible");
			st.tx(a2, R.id.tx5).tx(img3b);
			
		}
		if (zf.dy(imageCount, 4)) {
			Object img4=pl.get(0);
			st.tx(a2, R.id.tx1).kjd("gone");
			st.xxbj(a2, R.id.xxbj10).kjd("visible");
			st.tx(a2, R.id.tx2).tx(img4);
			
			Object img4a=pl.get(1);
			st.tx(a2, R.id.tx4).kjd("gone");
			st.xxbj(a2, R.id.xxbj11).kjd("visible");
			st.tx(a2, R.id.tx3).tx(img4a);
			
			Object img4b=pl.get(2);
			st.tx(a2, R.id.tx6).kjd("gone");
			st.xxbj(a2, R.id.xxbj12).kjd("visible");
			st.tx(a2, R.id.tx5).tx(img4b);
			
			Object img4c=pl.get(3);
			st.tx(a2, R.id.tx8).kjd("gone");
			st.xxbj(a2, R.id.xxbj13).kjd("visible");
			st.tx(a2, R.id.tx7).tx(img4c);
			
		}
		if(zf.dy(imageCount,5)){
			Object img5=pl.get(0);
			st.tx(a2, R.id.tx1).kjd("gone");
			st.xxbj(a2, R.id.xxbj10).kjd("visible");
			st.tx(a2, R.id.tx2).tx(img5);
			
			Object img5a=pl.get(1);
			st.tx(a2, R.id.tx4).kjd("gone");
			st.xxbj(a2, R.id.xxbj11).kjd("visible");
			st.tx(a2, R.id.tx3).tx(img5a);
			
			Object img5b=pl.get(2);
			st.tx(a2, R.id.tx6).kjd("gone");
			st.xxbj(a2, R.id.xxbj12).kjd("visible");
			st.tx(a2, R.id.tx5).tx(img5b);
			
			Object img5c=pl.get(3);
			st.tx(a2, R.id.tx8).kjd("gone");
			st.xxbj(a2, R.id.xxbj13).kjd("visible");
			st.tx(a2, R.id.tx7).tx(img5c);
			
			Object img5d=pl.get(4);
			st.tx(a2, R.id.tx10).kjd("gone");
			st.xxbj(a2, R.id.xxbj14).kjd("visible");
			st.tx(a2, R.id.tx9).tx(img5d);
			
		}
		// 逐张上传所选截图，每张间隔 1 秒
		gj.xc(new Thread() {
			@Override
			public void run(){
				Object slot=0;
				// imageCount is reused as a countdown, while slot is the index passed to tp. With 3
				// images, tp gets indexes 0, 1, 2 and imageCount ends at 0.
				while(Double.parseDouble(String.valueOf(imageCount))>0){
					Object img=pl.get((int)slot);
					tp(img,(int)slot);
					slot=Integer.parseInt(String.valueOf(slot))+1;
					imageCount=Integer.parseInt(String.valueOf(imageCount))-1;
					gj.zt(1000);
				}
			}
		});
		
	}
}
/**
 * slot picks the tp field. appsce is rebuilt as the comma-joined uploaded slots, so tp1 and tp3 alone
 * give "tp1,tp3". A non-200 code only shows the server message.
 */
public void tp(Object path,int slot){
	String url=main.url+"ncapi.php?__nc=UploadImg";
	String[] data={"usertoken="+main.token,"username="+main.user};
	Object img="%"+path;
	String[] file=new String[]{img+""};
	gj.xc(new Thread() {
		@Override
		public void run(){
			Object str=AesDecryptor.decrypt(wl.scwj(url, data, file, "utf-8"),main.securityKey,main.securityIv);
			if (!zf.dy(str, null)) {
				zf$json result= zf.json(str);
				JSONObject root=result.json;
				Object code=result.hq(root,"code");
				if(zf.dy(code,200)){
					Object data1=result.hq(root,"data"),
							img1=result.hq(data1,"img"),
							msg=result.hq(root,"msg");
					gj.jmxc(new Runnable() {
						@Override
						public void run(){
							// Each slot stores its server name and reverses what list did, showing
							// the image view and hiding xxbj10 to xxbj14.
							if(slot==0){
								tp1=img1;
								st.tx(a2, R.id.tx2).kjd("visible");
								st.xxbj(a2, R.id.xxbj10).kjd("gone");
								
							}
							if(slot==1){
								tp2=img1;
								st.tx(a2, R.id.tx3).kjd("visible");
								st.xxbj(a2, R.id.xxbj11).kjd("gone");
								
							}
							if(slot==2){
								tp3=img1;
								st.tx(a2, R.id.tx5).kjd("visible");
								st.xxbj(a2, R.id.xxbj12).kjd("gone");
								
							}
							if(slot==3){
								tp4=img1;
								st.tx(a2, R.id.tx7).kjd("visible");
								st.xxbj(a2, R.id.xxbj13).kjd("gone");
								
							}
							if(slot==4) {
								tp5=img1;
								st.tx(a2, R.id.tx9).kjd("visible");
								st.xxbj(a2, R.id.xxbj14).kjd("gone");
								
							}
							// appsce joins every uploaded slot in slot order, whichever upload ends last.
							String sce="";
							for(Object t:new Object[]{tp1,tp2,tp3,tp4,tp5}){
								if(!zf.dy(t,null)&&!zf.dy(t,"")) sce=sce.length()>0?sce+","+t:String.valueOf(t);
							}
							appsce=sce;
						}
					});
				}else{
					Object msg=result.hq(root,"msg");
					gj.jmxc(new Runnable() {
						@Override
						public void run(){
							gj.ts(msg);
						}
					});
				}
			}}
	});
}
/**
 * On a 200 reply the returned name becomes appicon and fb runs; any other code only shows the
 * message, so nothing is submitted.
 */
public void logo(Object path){
	String url=main.url+"ncapi.php?__nc=UploadImg";
	String[] data={"usertoken="+main.token,"username="+main.user};
	Object img="%"+path;
	String[] file=new String[]{img+""};
	gj.xc(new Thread() {
		@Override
		public void run(){
			Object str=AesDecryptor.decrypt(wl.scwj(url, data, file, "utf-8"),main.securityKey,main.securityIv);
			if (!zf.dy(str, null)) {
				zf$json result= zf.json(str);
				JSONObject root=result.json;
				Object code=result.hq(root,"code");
				if(zf.dy(code,200)){
					Object data1=result.hq(root,"data"),
							img1=result.hq(data1,"img"),
							msg=result.hq(root,"msg");
					gj.jmxc(new Runnable() {
						@Override
						public void run(){
							appicon=img1;
							fb();
						}
					});
				}else{
					Object msg=result.hq(root,"msg");
					gj.jmxc(new Runnable() {
						@Override
						public void run(){
							gj.ts(msg);
						}
					});
				}
			}}
	});
}
/**
 * Loads categories from listSection into the four-column grid on page a1.
 */
public void fl(){
	v7lb lb=st.v7lb(a1, R.id.v7lb1);
	final v7lb$UserAdapter spq=lb.v7lbspq(list_fl.class, R.layout.list_fl);
	gj.xc(new Thread() {
		@Override
		public void run(){
			String url=main.url+"ncapi.php?__nc=listSection";
			Object str=AesDecryptor.decrypt(wl.hq(url, "utf-8"),main.securityKey,main.securityIv);
			if (!zf.dy(str, null)) {
				zf$json result= zf.json(str);
				JSONObject root=result.json;
				Object code=result.hq(root,"code");
				if(zf.dy(code,200)){
					JSONArray data=result.dxlb(root,"data");
					int count=result.cd(data);
					// 从最后一项往前添加
					while( count > 0 ){
						count--;
						JSONObject item=result.dx(data,count);
						Object id=result.hq(item,"id"),
								sortname=result.hq(item,"sortname");
						// Each row binds id to -1 and sortname to wb1.
						spq.j(
								new int[] {
										-1,R.id.wb1
								},
								new Object[] {
										id,sortname
								});
					}
					// The adapter is refreshed once after all rows are added, and the grid gets a
					// vertical staggered layout of 4 columns.
					gj.jmxc(new Runnable() {
						@Override
						public void run(){
							spq.sx();
							lb.st.setLayoutManager( new StaggeredGridLayoutManager(4,StaggeredGridLayoutManager.VERTICAL) );
						}
					});
				}
			}}
	});
}
/**
 * Same EasyPhotos builder as isStartPhoto, but with the camera on, filtered to video and without
 * the image options.
 */
public void isStartVideo(FragmentActivity activity, int count) {
    EasyPhotos.createAlbum(activity, true, GlideEngine.getInstance())
        .setCount(count)
        .filter(Type.video())  
        .start(new SelectCallback() {
            @Override
            public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal) {
                vlist(paths);
            }
        });
}
public void pickVideo(){
	isStartVideo(lei,1);
}
/**
 * Only the first picked video is uploaded, and vidn stays 0 when nothing was returned.
 */
public void vlist(ArrayList pl) {
	vidn=getCount(pl);
	if(vidn>0){
		upVideo(pl.get(0));
	}
}
public void upVideo(Object path) {
ApkPicker.uploadVideo(lei, String.valueOf(path), main.url+"ncapi.php?__nc=UploadVideo", String.valueOf(main.token), String.valueOf(main.user));
}
/**
 * Runs only while main.pubmode is non-empty. pubok becomes "1" only if all three views are found;
 * mode "2" hides the APK area, while other modes hide the app selector and kp7. Clearing
 * main.pubmode afterwards makes every later timer pass return at once.
 */
public void applyPubMode(){
	if (zf.dy(main.pubmode, null) || zf.dy(main.pubmode, "")) {
		return;
	}
	View apkArea = findViewById(R.id.xxbj_apk);
	View appSelectArea = findViewById(R.id.xxbj5);
	View pubBtn = findViewById(R.id.kp7);
	pubok = (apkArea != null && appSelectArea != null && pubBtn != null) ? "1" : "0";
	if (zf.dy(pubok, "1")) {
		if (zf.dy(main.pubmode, "2")) {

			st.xxbj(a2, R.id.xxbj_apk).kjd("gone");

		} else {

			st.xxbj(a2, R.id.xxbj5).kjd("gone");
			st.kp(a2, R.id.kp7).kjd("gone");

		}
		main.pubmode = "";
	}
}
/**
 * A package counts as present if apk_auto or hasfile is 1, or resultPath is non-empty; dlink 1
 * overrides all three. Present means the field is cleared, disabled and greyed; otherwise it is
 * enabled, black and hinted for a link.
 */
public void updUrl() {
	EditText urlEdit = (EditText) findViewById(R.id.bjk2);
	if (urlEdit != null) {
		boolean isApkUploaded = "1".equals(String.valueOf(apk_auto)) || "1".equals(String.valueOf(hasfile)) ||
				(ApkPicker.resultPath != null && ApkPicker.resultPath.length() > 0);
		if ("1".equals(String.valueOf(dlink))) {
			isApkUploaded = false;
		}
		if (isApkUploaded) {
			urlEdit.setText("");
			urlEdit.setEnabled(false);
			urlEdit.setTextColor(0xFFBBBBBB);

			urlEdit.setHint("已选择APK上传，无需填写下载地址");
		} else {
			urlEdit.setEnabled(true);

			urlEdit.setTextColor(0xFF000000);
			urlEdit.setHint("不上传APK时才需填此处（如123网盘链接）");
		}
		// The touch listener repeats the same test at touch time and consumes the touch when a
		// package is present. Each call replaces the previous listener.
		urlEdit.setOnTouchListener((v, event) -> {
			boolean apkUploaded = "1".equals(String.valueOf(apk_auto)) || "1".equals(String.valueOf(hasfile)) ||
					(ApkPicker.resultPath != null && ApkPicker.resultPath.length() > 0);
			if ("1".equals(String.valueOf(dlink))) {
				apkUploaded = false;
			}
			if (apkUploaded) {
				urlEdit.setEnabled(false);
				urlEdit.setText("");
				urlEdit.setTextColor(0xFFBBBBBB);
				urlEdit.setHint("已选择APK上传，无需填写下载地址");
				return true;
			}
			return false;
		});
	}
}
/**
 * Fields come from both pages, and the two bjk1 ids are different views: apptag is on page a1,
 * introduce on page a2.
 */
public void fb(){
	Object appname=st.bjk(
			R.id.wb2).zf(),
			appbb=st.bjk(
					R.id.wb4).zf(),
			apppage=st.wb(
					R.id.wb6).zf(),
			appurl=st.bjk(a2,
					R.id.bjk2).zf(),
			apkPath=ApkPicker.resultPath,
			apptag=st.bjk(a1,
					R.id.bjk1).zf(),
			paymode1=paymode,
			coin=st.bjk(a1,
					R.id.bjk_pay).zf(),
			videoUrl=ApkPicker.videoUrl,
			introduce=st.bjk(a2,
					R.id.bjk1).zf(),
			introductions=st.bjk(a2,
					R.id.bjk3).zf();
	// An APK picked through ApkPicker, one already uploaded (hasfile, when updating) or a typed
	// download URL is enough to proceed.
	boolean packageReady=!zf.dy(apkPath,"") || "1".equals(String.valueOf(hasfile));
	// For example, with apkPath "" and hasfile 0, a typed download URL still sets packageReady.
	if(!zf.dy(appurl,"")){
		packageReady=true;
	}
	// Checks run in a fixed order: package, then introduce, introductions, apptag and tp1; the
	// first one that fails shows its message and nothing is sent.
	if (packageReady) {
		if (!zf.dy(introduce,"")) {
			if (!zf.dy(introductions,"")) {
				if (!zf.dy(apptag,"")) {
					if(!zf.dy(tp1,"")){
						// appmsg is built by string concatenation, each value quoted as JSON. Its keys
						// must stay "introduce" and "Introductions" to match what onCreate reads back.
						Object appmsg="{\"introduce\":"+JSONObject.quote(String.valueOf(introduce))+",\"Introductions\":"+JSONObject.quote(String.valueOf(introductions))+",\"video\":"+JSONObject.quote(String.valueOf(videoUrl))+"}";
						gj.xc(new Thread() {
							@Override
							public void run(){

								// Java string concatenation turns null values into the text
								// "null", so a new entry sends oldid=null and unset screenshot
								// slots are skipped only inside appsce. appdata is always sent as
								// 1.2.
								String url=main.url+"ncapi.php?__nc=addapp";
								String[]data={"appusername="+main.user,
										"usertoken="+main.token,
										"appname="+appname,
										"appicon="+appicon,
										"appsortid="+fl_id,
										"apppage="+apppage,
										"appmsg="+appmsg,
										"appmod="+appmod,
										"appbb="+appbb,
										"appdata=1.2",
										"apphenfu="+apphenfu,
										"appdownurl="+appurl,
										"appfile="+apkPath,
										"oldid="+upd_id,
										"apptag="+apptag,
										"appsce="+appsce,
										"paymode="+paymode1,
										"coinprice="+coin};
								Object str= AesDecryptor.decrypt(wl.hq(url, data, "utf-8"),main.securityKey,main.securityIv);
								if (!zf.dy(str, null)) {
									zf$json result= zf.json(str);
									JSONObject root=result.json;
									Object code=result.hq(root,"code");
									// On success wb1 shows "发布成功", a message is shown and gj.gb is
									// called; otherwise the server's msg is shown and wb1 keeps
									// its earlier text.
									if(zf.dy(code,200)){
										gj.jmxc(new Runnable() {
											@Override
											public void run(){
												st.wb(
														R.id.wb1).zf("发布成功");
												gj.ts("发布成功，等待审核");
												gj.gb();
											}
										});
									}else{
										Object msg=result.hq(root,"msg");
										gj.jmxc(new Runnable() {
											@Override
											public void run(){
												gj.ts(msg);
											}
										});
									}

								}
							}
						});

					}else{
						gj.ts("截图不能为空");
					}
				}else{
					gj.ts("标签不能为空");
				}

			}else{
				gj.ts("请输入资源介绍");
			}

		}else{
			gj.ts("请输入介绍");
		}

	}else{
		gj.ts("安装包未就绪：请等“APK上传成功”提示后再发布；若上传失败，请返回重新选择应用");
	}
}
/**
 * Opens the picker for a single image and marks the result with img_1 = 1, so list uploads it as
 * apphenfu.
 */
private void xdbj2(View view){
	isStartPhoto(lei,1,true,true,true,false,100,true);
	img_1=1;
}
private void tx1(View view){

}
/**
 * Captures the image shown in tx1 as the icon, keeps it in yylb.apptb and saves it as "图标.png".
 * The saved path goes to logo, whose success starts fb.
 */
private void wb1(View view){
	gj.sc(1);
	st.wb(
			R.id.wb1).zf("发布中");
	Bitmap icon = captureImageView((ImageView) findViewById(R.id.tx1));
	yylb.apptb = icon;
	logo(StaticImageSaver.saveToPublicDir(lei, icon, "图标.png"));
}
private void tx2(View view){
	gj.gb();
	
}
private void _$_viewAutomaticSettingEvent() {
	_$_viewAutomaticSettingEvent(this, null);
}
/**
 * Binds the four click listeners, then calls __layoutIsLoaded after they are attached.
 */
@Override
public void _$_viewAutomaticSettingEvent(Activity activity, View view) {
	((ImageView) findViewById(activity, view, R.id.tx2)).setOnClickListener(tx2ClickListener);
	((RelativeLayout) findViewById(activity, view, R.id.xdbj2)).setOnClickListener(xdbj2ClickListener);
	((ImageView) findViewById(activity, view, R.id.tx1)).setOnClickListener(tx1ClickListener);
	((TextView) findViewById(activity, view, R.id.wb1)).setOnClickListener(wb1ClickListener);
	__layoutIsLoaded(activity, view);
}
public static int vidn;
/**
 * fl_id is sent as appsortid and appmod as appmod; this class only reads them.
 */
public static Object fl_id;
public static Object upd_id;
public static Object appmod;
/**
 * dlink, hasfile and apk_auto are used as 0/1 flags and compared through their string form in
 * updUrl and fb.
 */
public static int dlink;
public static int hasfile;
public static int apk_auto;
public static int paymode;
/**
 * "1" once applyPubMode found its three views, "0" when any was missing.
 */
public static String pubok="";
}
