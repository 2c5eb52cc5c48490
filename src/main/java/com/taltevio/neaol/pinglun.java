/*
 * Lets the user rate an app from one to five stars, attach one picture and post a comment to the
 * server. The star handlers write the shared score field. The picture button runs isStartPhoto,
 * whose callback passes the chosen paths to list; list uploads the first path and stores the
 * returned url in image. onSubmitClick later sends the edit-box text with whatever score and image
 * hold at that moment. Both network calls run inside a Thread handed to gj.xc, and their view
 * updates and messages are handed to gj.jmxc.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.constant.Type;
import com.huantansheng.easyphotos.demo.GlideEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import i.app.iActivity;
import i.runlibrary.app.v.tx;
import i.runlibrary.app.v.wb;
import i.runlibrary.app.v.xdbj;
import i.runlibrary.app.zf$json;

import java.util.ArrayList;

import org.json.JSONObject;

public class pinglun extends iActivity {
	/**
	 * Both stay null until a star handler sets score (1 to 5) or a successful upload sets image;
	 * onSubmitClick reads them as they are at submit time.
	 */
	public Object score=null, image=null;
	
	/**
	 * Each listener only forwards to its private handler; _$_viewAutomaticSettingEvent attaches
	 * them to the views.
	 */
	private View.OnClickListener pickImageClickListener = new View.OnClickListener(){public void onClick(View view){onPickImageClick(view);}};
	private View.OnClickListener star5ClickListener = new View.OnClickListener(){public void onClick(View view){onStar5Click(view);}};
	private View.OnClickListener star4ClickListener = new View.OnClickListener(){public void onClick(View view){onStar4Click(view);}};
	private View.OnClickListener star3ClickListener = new View.OnClickListener(){public void onClick(View view){onStar3Click(view);}};
	private View.OnClickListener star2ClickListener = new View.OnClickListener(){public void onClick(View view){onStar2Click(view);}};
	private View.OnClickListener star1ClickListener = new View.OnClickListener(){public void onClick(View view){onStar1Click(view);}};
	private View.OnClickListener submitClickListener = new View.OnClickListener(){public void onClick(View view){onSubmitClick(view);}};
	private View.OnClickListener closeClickListener = new View.OnClickListener(){public void onClick(View view){onCloseClick(view);}};
	
	public final pinglun lei = this;

	public final pinglun 类 = this;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pinglun);
		
		_$_viewAutomaticSettingEvent();
		
		xt.pm().ztl("#ffffffff", (1));
		
		xdbj xdbj1=st.xdbj(R.id.xdbj1);
		Object url=null;
		// url is null here, so wbjsb runs only when both xdbj1 and main.ztl differ from null.
		if(!zf.dy(xdbj1,url) && !zf.dy(main.ztl,url))xdbj1.wbjsb(main.ztl);
		
		// Fills tx2 and wb3 from yyxq.apptu and yyxq.appname inside the Runnable passed to
		// gj.jmxc.
		gj.jmxc(new Runnable(){
				public void run() {
					
					st.tx(R.id.tx2).tx(yyxq.apptu);
					
					st.wb(R.id.wb3).zf(yyxq.appname);
					
				}
			});
	}

	/**
	 * Builds the EasyPhotos album from the arguments, limited to images by Type.image().
	 */
	public void isStartPhoto(FragmentActivity activity, int max, boolean showCamera, boolean puzzleMenu, boolean gif, boolean isCrop, int pixels, boolean isRound) {
	    EasyPhotos.createAlbum(activity, showCamera, GlideEngine.getInstance())
	            .setCount(max)
	            .setPuzzleMenu(puzzleMenu)
	            .setGif(gif)
	            .isCrop(isCrop)
	            .filter(Type.image())
	            .setCompressionQuality(pixels)
	            .setCircleDimmedLayer(isRound)
	            .start(new SelectCallback() {
	                @Override
	                public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal) {
	                    // Only paths is used; photos and isOriginal are ignored.
	                    list(paths); 
	                }
	            });
	}

    
    // Uploads the first picked image; on success shows it and keeps its url for the comment
    public void list(ArrayList paths){
        // xxbj10 is made visible before the upload starts, whatever the upload's outcome.
        st.xxbj(R.id.xxbj10).kjd("visible");        
        
        // Only the first path is uploaded, so paths must hold at least one entry; get(0) throws on
        // an empty list.
        Object path=paths.get(0);
        
        gj.xc(new Thread(){
                public void run() {
                    final Object img;
                    
                    // The same path goes into both arrays: pad as a file= field and files with a
                    // leading %.
                    final String urls=main.url+"ncapi.php?__nc=UploadImg";
                    String pad[]={"file="+path};
                    String files[]={"%"+path};
                    // The raw reply is passed through AesDecryptor.decrypt with main.securityKey
                    // and main.securityIv before it is parsed as JSON.
                    final Object html=AesDecryptor.decrypt(wl.scwj(urls,pad,files,"utf-8"),main.securityKey,main.securityIv);
                    // A null reply ends the thread with no view change and no message.
                    if(!zf.dy(html,null)){
                        zf$json ss=zf.json(html);
                        JSONObject ob=ss.json;
                        Object code=ss.hq(ob,"code");
                        // On code 200 the url is taken from data.img, for example a reply with
                        // data.img set to a url puts that url in tx9 and in image.
                        if(zf.dy(code,200)){
                            Object data=ss.hq(ob,"data");
                            img=ss.hq(data,"img");
                            
                            gj.jmxc(new Runnable(){
                                    public void run() {
                                        
                                        st.tx(R.id.tx9).tx(img);
                                        
                                        // image is assigned inside the Runnable, so only this
                                        // success path gives onSubmitClick a picture url.
                                        image=img;
                                        
                                    }
                                });
                                
                            // Returning here skips the msg toast, which is shown only for replies
                            // whose code is not 200.
                            return;
                        }
                        final Object msg=ss.hq(ob,"msg");

                        gj.jmxc(new Runnable(){
                                public void run() {

                                	gj.ts(msg);

                                }
                            });


                    }

                }
            });
    }
	
	private void onCloseClick(View _view) {
		gj.gb();
	}
	
	
	private void onSubmitClick(View _view) {
		// The text is read before the thread starts and captured as a final local for the
		// anonymous Thread.
		final String content=st.bjk(R.id.bjk1).zf();
		
		gj.xc(new Thread(){
				public void run() {
					
					// parentid is always sent as 1; score and image are joined by string
					// concatenation, so a null value goes out as the text null.
					final Object html=AesDecryptor.decrypt(wl.hq(main.url+"ncapi.php?__nc=comment",new String[]{"username="+main.user,"usertoken="+main.token,"appid="+index.appid,"content="+content,"parentid=1","star="+score,"image_url="+image},"utf-8"),main.securityKey,main.securityIv);
					if(!zf.dy(html,null)){
						zf$json ss=zf.json(html);
						JSONObject ob=ss.json;
						Object code=ss.hq(ob,"code");
						// After gj.gb() on code 200 the code still falls through, so msg is shown
						// on success as well as on failure.
						if(zf.dy(code,200)){

							gj.gb();

						}
						final Object msg=ss.hq(ob,"msg");

						gj.jmxc(new Runnable(){
								public void run() {

									gj.ts(msg);

								}
							});


					}
					
				}
			});
	}
	
	
	/**
	 * Each star handler fills the first N of tx3 to tx7 with pfa and the rest with pfpl, sets the
	 * label in wb4 and stores N in score; here N is 1, so only tx3 gets pfa.
	 */
	private void onStar1Click(View _view) {
		tx tx3=st.tx(R.id.tx3);
		tx tx4=st.tx(R.id.tx4);
		tx tx5=st.tx(R.id.tx5);
		tx tx6=st.tx(R.id.tx6);
		tx tx7=st.tx(R.id.tx7);
		wb wb4=st.wb(R.id.wb4);
		
		tx3.tx(R.mipmap.pfa);
		tx4.tx(R.mipmap.pfpl);
		tx5.tx(R.mipmap.pfpl);
		tx6.tx(R.mipmap.pfpl);
		tx7.tx(R.mipmap.pfpl);
		
		wb4.zf("糟糕");
		
		score=1;
		
	}
	
	
	/**
	 * N is 2: tx3 and tx4 get pfa, tx5 to tx7 get pfpl.
	 */
	private void onStar2Click(View _view) {
		tx tx3=st.tx(R.id.tx3);
		tx tx4=st.tx(R.id.tx4);
		tx tx5=st.tx(R.id.tx5);
		tx tx6=st.tx(R.id.tx6);
		tx tx7=st.tx(R.id.tx7);
		wb wb4=st.wb(R.id.wb4);
		
		tx3.tx(R.mipmap.pfa);
		tx4.tx(R.mipmap.pfa);
		tx5.tx(R.mipmap.pfpl);
		tx6.tx(R.mipmap.pfpl);
		tx7.tx(R.mipmap.pfpl);
		
		wb4.zf("较差");
		score=2;
	}
	
	
	/**
	 * N is 3: tx3 to tx5 get pfa, tx6 and tx7 get pfpl.
	 */
	private void onStar3Click(View _view) {
		tx tx3=st.tx(R.id.tx3);
		tx tx4=st.tx(R.id.tx4);
		tx tx5=st.tx(R.id.tx5);
		tx tx6=st.tx(R.id.tx6);
		tx tx7=st.tx(R.id.tx7);
		wb wb4=st.wb(R.id.wb4);
		
		tx3.tx(R.mipmap.pfa);
		tx4.tx(R.mipmap.pfa);
		tx5.tx(R.mipmap.pfa);
		tx6.tx(R.mipmap.pfpl);
		tx7.tx(R.mipmap.pfpl);
		
		wb4.zf("一般");
		score=3;
	}
	
	
	/**
	 * N is 4: tx3 to tx6 get pfa, tx7 gets pfpl.
	 */
	private void onStar4Click(View _view) {
		tx tx3=st.tx(R.id.tx3);
		tx tx4=st.tx(R.id.tx4);
		tx tx5=st.tx(R.id.tx5);
		tx tx6=st.tx(R.id.tx6);
		tx tx7=st.tx(R.id.tx7);
		wb wb4=st.wb(R.id.wb4);
		
		tx3.tx(R.mipmap.pfa);
		tx4.tx(R.mipmap.pfa);
		tx5.tx(R.mipmap.pfa);
		tx6.tx(R.mipmap.pfa);
		tx7.tx(R.mipmap.pfpl);
		
		wb4.zf("不错");
		score=4;
	}
	
	
	/**
	 * N is 5: all five of tx3 to tx7 get pfa.
	 */
	private void onStar5Click(View _view) {
		tx tx3=st.tx(R.id.tx3);
		tx tx4=st.tx(R.id.tx4);
		tx tx5=st.tx(R.id.tx5);
		tx tx6=st.tx(R.id.tx6);
		tx tx7=st.tx(R.id.tx7);
		wb wb4=st.wb(R.id.wb4);
		
		tx3.tx(R.mipmap.pfa);
		tx4.tx(R.mipmap.pfa);
		tx5.tx(R.mipmap.pfa);
		tx6.tx(R.mipmap.pfa);
		tx7.tx(R.mipmap.pfa);
		
		wb4.zf("力荐");
		score=5;
	}
	
	
	private void onPickImageClick(View _view) {
		// Opens the album for one picture with camera, puzzle menu and GIFs on, no crop, quality
		// 100 and a non-round dimmed layer.
		isStartPhoto(lei,1,true,true,true,false,100,false);
	}
	

	
	/**
	 * Passes this Activity as owner and null as parent.
	 */
	private void _$_viewAutomaticSettingEvent(){
		_$_viewAutomaticSettingEvent(this,null);
	}
	
	/**
	 * Binds tx1 to close, wb2 to submit, tx3 to tx7 to stars one to five and tx8 to the picker,
	 * then calls __layoutIsLoaded.
	 */
	@Override
	public void _$_viewAutomaticSettingEvent(Activity owner,View parent){
		((ImageView)findViewById(owner,parent,R.id.tx1)).setOnClickListener(closeClickListener);
		((TextView)findViewById(owner,parent,R.id.wb2)).setOnClickListener(submitClickListener);
		((ImageView)findViewById(owner,parent,R.id.tx3)).setOnClickListener(star1ClickListener);
		((ImageView)findViewById(owner,parent,R.id.tx4)).setOnClickListener(star2ClickListener);
		((ImageView)findViewById(owner,parent,R.id.tx5)).setOnClickListener(star3ClickListener);
		((ImageView)findViewById(owner,parent,R.id.tx6)).setOnClickListener(star4ClickListener);
		((ImageView)findViewById(owner,parent,R.id.tx7)).setOnClickListener(star5ClickListener);
		((ImageView)findViewById(owner,parent,R.id.tx8)).setOnClickListener(pickImageClickListener);
		__layoutIsLoaded(owner,parent);
	}
	
}
