/*
 * Fetches and shows an invite code. onCreate sets the layout, binds the back and copy taps, and
 * starts load. load's request runs in a new Thread handed to gj.xc, and each screen update it
 * makes is wrapped in a Runnable handed to gj.jmxc. The code ends up in the view R.id.wb4, and the
 * copy tap reads it back from there into a fixed message, so a tap made before load has filled wb4
 * copies whatever wb4 held then.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import i.app.iActivity;
import i.runlibrary.app.zf$json;

import org.json.JSONObject;

public class yaoq extends iActivity{
    
    /**
     * Static, so one value is shared by every yaoq instance; load writes it into $yqm.txt only
     * when the server reports an existing code and the file reads back null.
     */
    public static Object yqm;

    @Override
    public void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);setContentView(R.layout.yaoq);
        _$_viewAutomaticSettingEvent();
        xt.pm().ztl("#00000000",1);
        if(!zf.dy(main.ztl, null)){st.xdbj(R.id.xdbj1).wbjsb(main.ztl);}
        load();
    }
    
    
    
    public void load() {
        gj.xc((new Thread(){public void run(){
            
            // Sends username and usertoken to the Getinvitecode request in utf-8, then decrypts
            // the reply with main.securityKey and main.securityIv; a null result skips all
            // handling below, so the screen is left unchanged.
            final Object decrypted= AesDecryptor.decrypt(wl.hq(main.url+("ncapi.php?__nc=Getinvitecode"),new String[]{("username=")+(main.user),("usertoken=")+(main.token)},("utf-8")),main.securityKey,main.securityIv);
            if(!zf.dy(decrypted, null)){
            zf$json json=zf.json(decrypted);
            final JSONObject jsonObject=json.json;
            Object code=json.hq(jsonObject,("code"));
            // On code 200 the data is saved to $yqm.txt before it is shown, and the return keeps
            // the msg checks below from running.
            if(zf.dy(code,200)){
            final Object data=json.hq(jsonObject,("data"));
            wj.xrwb(("$yqm.txt"),data);
            final Runnable showData=new Runnable(){
    @Override
    public void run(){
    st.wb(R.id.wb4).zf(data);
}
    };
            gj.jmxc(showData);
            return;
            }
            final Object msg=json.hq(jsonObject,("msg"));
            // The literal says the invite code was already generated. In that case the saved file
            // is shown instead; if it reads back null, yqm is written and the file is read again,
            // and that second read is shown. Any other msg goes to gj.ts.
            if(zf.dy(msg,("已经生成过邀请码"))){
            String fileName=("$yqm.txt");
            final String savedCode=wj.dqwb(fileName);
            if(zf.dy(savedCode,null)){
            wj.xrwb(fileName,yqm);
            final String rewrittenCode=wj.dqwb(fileName);
            final Runnable showRewritten=new Runnable(){
    @Override
    public void run(){
    st.wb(R.id.wb4).zf(rewrittenCode);
}
    };
            gj.jmxc(showRewritten);
            }
            else{
            final Runnable showSaved=new Runnable(){
    @Override
    public void run(){
    st.wb(R.id.wb4).zf(savedCode);
}
    };
            gj.jmxc(showSaved);
            }
            }
            else{
            final Runnable showMsg=new Runnable(){
    @Override
    public void run(){
    gj.ts(msg);
}
    };
            gj.jmxc(showMsg);
            }
            
            }
            
        }}));
    }
    
    private void onBackClick(View _v){
        gj.gb();
    }
    private void onCopyClick(View _v){
        String copyText=("「邀请码「")+((st.wb(R.id.wb4).zf()))+("」已复制！分享好友注册绑定领福利～」");
        xt.jqbxr(copyText);
        gj.ts("复制成功");
    }


    private View.OnClickListener copyListener = new View.OnClickListener(){
        @Override
        public void onClick(View _v){
            onCopyClick(_v);
        }
    };
    private View.OnClickListener backListener = new View.OnClickListener(){
        @Override
        public void onClick(View _v){
            onBackClick(_v);
        }
    };
    public final yaoq lei = this;
    public final yaoq 类 = this;

    private void _$_viewAutomaticSettingEvent(){
        _$_viewAutomaticSettingEvent(this, null);
    }

    @Override
    public void _$_viewAutomaticSettingEvent(Activity activity, View rootLayout) {
        ImageView tx1 = (ImageView) findViewById(activity,rootLayout,R.id.tx1);
        tx1.setOnClickListener(backListener);
        TextView wb5 = (TextView) findViewById(activity,rootLayout,R.id.wb5);
        wb5.setOnClickListener(copyListener);
        __layoutIsLoaded(activity, rootLayout);
        
    }
    
}
