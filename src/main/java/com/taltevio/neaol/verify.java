/*
 * Shows the user's verification standing and lets them choose one of three types and apply with a
 * reason. onCreate attaches the listeners and calls loadStatus, which requests verifyInfo inside a
 * Thread handed to gj.xc and rewrites the static texts. A Runnable passed to gj.jmxc then writes
 * those texts into wb2 and wb5 to wb7. Type taps set vtype and picked, and submit posts vtype with
 * the text from bjk1 to verifyApply.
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

//认证中心（三种类型：个人、官方、技术；申请流程）

public class verify extends iActivity {
    public final verify 类=this;
    public final verify lei=this;

    /**
     * These texts are static, so every verify instance shares them. loadStatus resets them and
     * writes them to the views only after a reply with code 200, so a failed request leaves
     * whatever text the views already had.
     */
    public static String vtxt="";
    public static String vtxtColor="#ff222222";
    public static String cur_vt="0";
    public static String chip1="个人认证";
    public static String chip2="官方认证";
    public static String chip3="技术认证";

    /**
     * This is the type sent on submit: 1 personal, 2 official, 3 technical. It starts at 1 and
     * keeps whatever was last set by a tap or by loadStatus; loadStatus sets it on the UI thread,
     * and only while no type has been tapped on this screen (picked).
     */
    public static int vtype=1;
    /**
     * Unlike the static vtype, picked starts false on every new screen, so the first reply there
     * may replace a type tapped on an earlier screen.
     */
    private boolean picked=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify);
        _$_viewAutomaticSettingEvent();
        xt.pm().ztl("#ffffffff",1);
        loadStatus();
    }

    //拉取当前认证状态及上次申请结果，并刷新提示文字和类型选项
    public void loadStatus(){
        try {
            gj.xc(new Thread() {
                public void run() {
                    final String apiUrl = main.url+"ncapi.php?__nc=verifyInfo";
                    final String[] parm = {"username=" + main.user, "usertoken=" +main.token};

                    final String inStr = wl.hq(apiUrl, parm, "utf-8");
                    final Object reply = AesDecryptor.decrypt(inStr, main.securityKey, main.securityIv);
                    // A null decrypt result or a code other than 200 ends the request without
                    // touching the views, vtype, cur_vt or the static texts.
                    if (zf.dy(reply, null)) return;
                    zf$json json = zf.json(reply);
                    JSONObject root = json.json;
                    Object code = json.hq(root, "code");
                    if (!zf.dy(code, 200)) return;
                    Object data = json.hq(root, "data");
                    final Object verify_type = json.hq(data, "verify_type");
                    cur_vt=String.valueOf(verify_type);
                    final Object last = json.hq(data, "last");
                    vtxt="请选择认证类型";
                    vtxtColor="#ff222222";
                    chip1="个人认证";
                    chip2="官方认证";
                    chip3="技术认证";
                    // vt starts from the present vtype, so when verify_type is none of 1, 2 or 3
                    // the type to send is left as it was; e.g. verify_type "0" with vtype 1 gives
                    // loaded 1.
                    int vt=vtype;
                    // A matching type sets the status line, its colour, the marked chip and vt;
                    // e.g. verify_type "2" marks chip2 and sets vt to 2.
                    if(zf.dy(verify_type,"1")){
                        vtxt="已认证：个人认证（如需变更，重新选择类型后提交）";vtxtColor="#ff468FFF";
                        chip1="个人认证（当前）";
                        vt=1;
                    }
                    if(zf.dy(verify_type,"2")){
                        vtxt="已认证：官方认证（如需变更，重新选择类型后提交）";vtxtColor="#ffff4d4f";
                        chip2="官方认证（当前）";
                        vt=2;
                    }
                    if(zf.dy(verify_type,"3")){
                        vtxt="已认证：技术认证（如需变更，重新选择类型后提交）";vtxtColor="#ffff69b4";
                        chip3="技术认证（当前）";
                        vt=3;
                    }
                    // Only an unverified account reads the last application: status "0" shows the
                    // pending line, status "2" shows the rejection with remark appended, and any
                    // other status keeps the prompt to choose a type.
                    if(zf.dy(verify_type,"0")) {
                        if (!zf.dy(last, null)) {
                            final Object status = json.hq(last, "status");
                            final Object remark = json.hq(last, "remark");
                            if (zf.dy(status, "0")) {
                                vtxt = "你的认证申请审核中";
                                vtxtColor = "#ff468FFF";
                            }
                            if (zf.dy(status, "2")) {
                                vtxt = "上次申请未通过：" + remark;
                                vtxtColor = "#ffff4d4f";
                            }
                        }
                    }

                    // vt is reassigned above, so the anonymous Runnable needs this final copy to
                    // capture it.
                    final int loaded=vt;
                    gj.jmxc(new Runnable() {
                        @Override
                        public void run() {
                            if(!picked) vtype=loaded;
                            st.wb(R.id.wb2).zf(vtxt);
                            st.wb(R.id.wb2).zfys(vtxtColor);

                            st.wb(R.id.wb5).zf(chip1);
                            st.wb(R.id.wb6).zf(chip2);
                            st.wb(R.id.wb7).zf(chip3);
                        }
                    });
                }
            });
        }catch(Throwable tu){}
    }

    /**
     * The reason is read before the Thread is created, and an empty one stops with a prompt and no
     * request. vtype holds the last tap or the value loadStatus applied.
     */
    public void submit(){
        final String reason=st.bjk(R.id.bjk1).zf();
        if(zf.dy(reason,"")){ gj.ts("请填写申请理由");return; }
        gj.xc(new Thread() {
            public void run() {
                final String apiUrl = main.url+"ncapi.php?__nc=verifyApply";
                final String[] parm = {"username=" + main.user, "usertoken=" +main.token,
                    "vtype="+vtype,"descr="+reason };

                final String inStr = wl.hq(apiUrl, parm, "utf-8");
                final Object reply = AesDecryptor.decrypt(inStr, main.securityKey, main.securityIv);
                if (zf.dy(reply, null)) return;
                zf$json json = zf.json(reply);
                JSONObject root = json.json;
                Object code = json.hq(root, "code");
                // On code 200 the notice goes through gj.jmxc, and then gj.gb, the same call the
                // back button makes, runs on the request Thread. Otherwise the reply's msg is
                // shown as it is, while a null decrypt result ends with no message.
                if (zf.dy(code, 200)) {
                    gj.jmxc(new Runnable() {
                        @Override
                        public void run() {
                            gj.ts("申请已提交，请等待审核");
                        }
                    });
                    gj.gb();
                }else {
                    final Object msg=json.hq(root,"msg");
                    gj.jmxc(new Runnable() {
                        @Override
                        public void run() {
                            gj.ts(msg);
                        }
                    });
                }
            }
        });
    }

    private void _$_viewAutomaticSettingEvent(){
        _$_viewAutomaticSettingEvent(类,null);
    }

    /**
     * Binds back (tx1), the type chips (wb5 to wb7) and submit (wb4). The listener fields are set
     * during construction, before onCreate, so none is null here.
     */
    @Override
    public void _$_viewAutomaticSettingEvent(final Activity activity, View root){
        ( (ImageView)findViewById( activity,root,R.id.tx1 )).setOnClickListener(backClickListener);
        ( (TextView)findViewById( activity,root,R.id.wb5 )).setOnClickListener(personalClickListener);
        ( (TextView)findViewById( activity,root,R.id.wb6 )).setOnClickListener(officialClickListener);
        ( (TextView)findViewById( activity,root,R.id.wb7 )).setOnClickListener(techClickListener);
        ( (TextView)findViewById( activity,root,R.id.wb4 )).setOnClickListener(submitClickListener);
        __layoutIsLoaded(activity,root);
    }


    private View.OnClickListener techClickListener=new View.OnClickListener() {
        public void onClick(View v) {
            onTechClick(v);
        }
    };
    /**
     * Each type tap changes only vtype and picked and shows a notice; the chip texts stay as
     * loadStatus left them.
     */
    private void onTechClick(View v) {
        vtype=3;
        picked=true;
        gj.ts("已选：技术认证");
    }

    private View.OnClickListener officialClickListener=new View.OnClickListener() {
        public void onClick(View v) {
            onOfficialClick(v);
        }
    };
    private void onOfficialClick(View v) {
        vtype=2;
        picked=true;
        gj.ts("已选：官方认证");
    }

    private View.OnClickListener submitClickListener=new View.OnClickListener() {
        public void onClick(View v) {
            onSubmitClick(v);
        }
    };
    private void onSubmitClick(View v) {
        submit();
    }

    private View.OnClickListener backClickListener=new View.OnClickListener() {
        public void onClick(View v) {
            onBackClick(v);
        }
    };
    private void onBackClick(View v) {
        gj.gb();
    }

    private View.OnClickListener personalClickListener=new View.OnClickListener() {
        public void onClick(View v) {
            onPersonalClick(v);
        }
    };
    private void onPersonalClick(View v) {
        vtype=1;
        picked=true;
        gj.ts("已选：个人认证");
    }

}
