/*
 * Shows the layout R.layout.yonghuxieyi with two links and one inert area. Each link handler puts
 * a full address, main.url plus a relative path under agreement/, into the shared static
 * main.browser and then calls gj.tz with "llq". The assignment has to come first so that whatever
 * reads main.browser next gets the new address. wb3 leads to yhxi.html and wb5 to ysxi.html.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import i.app.iActivity;

public class yonghuxieyi extends iActivity{
    
    private void onAgreementClick(View _v){
        main.browser=main.url+("agreement/yhxi.html");
        gj.tz("llq");
    }
    private void onPrivacyClick(View _v){
        main.browser=main.url+("agreement/ysxi.html");
        gj.tz("llq");
    }


    // 事件处理方法
    private void onEmptyClick(View _v){
        // 空函数，不执行任何操作
    }

    // 事件监听器实例变量
    private View.OnClickListener agreementListener = new View.OnClickListener(){
        @Override
        public void onClick(View _v){
            onAgreementClick(_v);
        }
    };
    private View.OnClickListener privacyListener = new View.OnClickListener(){
        @Override
        public void onClick(View _v){
            onPrivacyClick(_v);
        }
    };
    private View.OnClickListener emptyListener = new View.OnClickListener(){
        @Override
        public void onClick(View _v){
            onEmptyClick(_v);
        }
    };
    public final yonghuxieyi lei = this;
    public final yonghuxieyi 类 = this;
    @Override
    public void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);setContentView(R.layout.yonghuxieyi);
        _$_viewAutomaticSettingEvent();
        
    }

    private void _$_viewAutomaticSettingEvent(){
        _$_viewAutomaticSettingEvent(this, null);
    }

    @Override
    public void _$_viewAutomaticSettingEvent(Activity activity, View rootLayout) {
        TextView wb3 = (TextView) findViewById(activity,rootLayout,R.id.wb3);
        wb3.setOnClickListener(agreementListener);
        TextView wb5 = (TextView) findViewById(activity,rootLayout,R.id.wb5);
        wb5.setOnClickListener(privacyListener);
        LinearLayout xxbj7 = (LinearLayout) findViewById(activity,rootLayout,R.id.xxbj7);
        // Attaching even a do-nothing listener makes xxbj7 clickable, so taps on it stop there and
        // trigger nothing.
        xxbj7.setOnClickListener(emptyListener);
        __layoutIsLoaded(activity, rootLayout);
        
    }
    
}
