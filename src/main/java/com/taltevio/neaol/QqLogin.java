package com.taltevio.neaol;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * QQ 音乐登录 WebView。
 * 用户在此页面登录后，点按钮读取相关域下的关键 cookie，复制到剪贴板。
 */
public class QqLogin extends Activity {
    private WebView web;
    private TextView out;

    /**
     * Failure to start is swallowed with no message.
     */
    public static void open(Activity a){ try{ a.startActivity(new Intent(a, QqLogin.class)); }catch(Throwable e){} }

    /**
     * Rounds to the nearest pixel, e.g. 14dp at density 2.75 gives 38.5 + 0.5, which becomes 39px.
     */
    private int dp(int x){ return (int)(x*getResources().getDisplayMetrics().density+0.5f); }

    @Override protected void onCreate(Bundle b){
        super.onCreate(b);
        LinearLayout root=new LinearLayout(this); root.setOrientation(LinearLayout.VERTICAL); root.setBackgroundColor(Color.WHITE);

        TextView title=new TextView(this);
        title.setText("QQ 音乐登录（获取会员 Cookie）"); title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16); title.setTextColor(Color.parseColor("#111111"));
        title.setPadding(dp(14),dp(12),dp(14),dp(4)); root.addView(title);

        TextView tip=new TextView(this);
        tip.setText("① 在下面页面登录 QQ 音乐（账号密码，或点页面上的 QQ/微信图标）\n"
                +"② 登录成功后点最下面「读取并复制 Cookie」\n"
                +"③ 回到后台「音乐管理 → QQ 音乐 → 手动粘贴 Cookie」粘贴保存\n\n"
                +"提示：若页面按钮点不动，可双指缩放后再点。");
        tip.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12); tip.setTextColor(Color.parseColor("#666666"));
        tip.setPadding(dp(14),0,dp(14),dp(8)); root.addView(tip);

        web=new WebView(this);
        try{
            WebSettings s=web.getSettings();
            s.setJavaScriptEnabled(true);
            s.setDomStorageEnabled(true);
            s.setSupportZoom(true); s.setBuiltInZoomControls(true); s.setDisplayZoomControls(false);
            s.setUseWideViewPort(true); s.setLoadWithOverviewMode(true);
            // 桌面版 UA
            s.setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/122.0 Safari/537.36");
            s.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }catch(Throwable ig){}
        web.setWebViewClient(new WebViewClient());

        // 允许 cookie 及第三方 cookie
        try{
            CookieManager cm=CookieManager.getInstance();
            cm.setAcceptCookie(true);
            cm.setAcceptThirdPartyCookies(web,true);
        }catch(Throwable ig){}
        try{ web.loadUrl("https://y.qq.com/"); }catch(Throwable ig){}
        // Zero height with weight 1 lets the page fill the space left between the tip text and the
        // output text.
        root.addView(web,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0,1));

        out=new TextView(this); out.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11); out.setTextColor(Color.parseColor("#333333"));
        out.setPadding(dp(14),dp(8),dp(14),dp(4)); out.setTextIsSelectable(true); root.addView(out);

        LinearLayout buttonRow=new LinearLayout(this); buttonRow.setOrientation(LinearLayout.HORIZONTAL); buttonRow.setPadding(dp(10),dp(4),dp(10),dp(10));
        Button readButton=new Button(this); readButton.setText("读取并复制 Cookie");
        Button closeButton=new Button(this); closeButton.setText("关闭");
        buttonRow.addView(readButton,new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,2)); buttonRow.addView(closeButton,new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,1));
        root.addView(buttonRow); setContentView(root);

        readButton.setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ doRead(); }});
        closeButton.setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ finish(); }});
    }

    private void doRead(){
        try{
            CookieManager cm=CookieManager.getInstance(); cm.flush();
            StringBuilder all=new StringBuilder();
            // 同时检查所有相关域 cookie
            String[] hosts={"https://y.qq.com","https://c.y.qq.com","https://u.y.qq.com","https://graph.qq.com"};
            // Host cookies are joined with "; " so that pick's separator pattern also matches at
            // the boundary between two hosts.
            for(String h:hosts){ String ck=cm.getCookie(h); if(ck!=null&&ck.length()>0) all.append(ck).append("; "); }
            String c=all.toString();
            String uin=pick(c,"uin"), qmk=pick(c,"qm_keyst"), qqmk=pick(c,"qqmusic_key");
            String pskey=pick(c,"p_skey"), skey=pick(c,"skey");
            // At least one of uin, qm_keyst or qqmusic_key is required. skey or p_skey alone
            // counts as not logged in.
            if(uin==null&&qmk==null&&qqmk==null){
                out.setText("没读到登录信息。请先在上面的页面登录（能看见自己的昵称/头像），再点这个按钮。"); return;
            }
            StringBuilder auth=new StringBuilder();
            // 只保留音乐鉴权/会员相关 cookie
            if(uin!=null) auth.append("uin=").append(uin.replaceAll("^o","")).append("; ");
            if(qmk!=null) auth.append("qm_keyst=").append(qmk).append("; ");
            if(qqmk!=null) auth.append("qqmusic_key=").append(qqmk).append("; ");
            if(skey!=null) auth.append("skey=").append(skey).append("; ");
            if(pskey!=null) auth.append("p_skey=").append(pskey).append("; ");
            // trim drops only the trailing space, so the result still ends in ";".
            String cc=auth.toString().trim();
            // A clipboard failure is ignored. The text is still shown below and can be copied by
            // hand.
            try{ ((ClipboardManager)getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("qqcookie",cc)); Toast.makeText(this,"已复制到剪贴板",Toast.LENGTH_SHORT).show(); }catch(Throwable ig){}
            // The warning appears only when both member keys are missing.
            String tip = (qmk==null&&qqmk==null)?"\n\n⚠ 没看到会员 key（qm_keyst），可能还没登录成功或不是会员账号。":"";
            out.setText("已复制（长按下面文字也能手动复制）：\n\n"+cc+tip);
        }catch(Throwable e){ out.setText("读取失败："+e); }
    }
    private String pick(String cookies,String name){
        // The name must start the string or follow a ";", so looking up "skey" never matches
        // inside "p_skey". Only the first match counts, so an earlier host in the list wins. An
        // empty value returns null.
        try{ java.util.regex.Matcher m=java.util.regex.Pattern.compile("(?:^|;\\s*)"+java.util.regex.Pattern.quote(name)+"=([^;]*)").matcher(cookies);
            if(m.find()){ String v=m.group(1).trim(); if(v.length()>0) return v; }
        }catch(Throwable e){} return null;
    }
    /**
     * The WebView is destroyed before super and set to null, so a second call does nothing.
     */
    @Override protected void onDestroy(){ try{ if(web!=null){ web.stopLoading(); web.destroy(); web=null; } }catch(Throwable e){} super.onDestroy(); }
}
