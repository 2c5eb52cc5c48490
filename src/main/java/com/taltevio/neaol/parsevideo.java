/*
 * Takes a pasted share link and requests a parse: main.url plus "ncapi.php?__nc=ParseVideo" and
 * "u=<link>" go to wl.hq inside a Thread passed to gj.xc, and the reply is read as JSON. The
 * result is kept in static pv_* strings, which the play, save and copy actions read afterwards.
 * For a dy_phone reply, pvParse fetches the feed itself and passes each body to pvDyFill; for any
 * other type it copies the reply's fields directly. A Runnable passed to gj.jmxc then clears
 * pv_busy and shows the controls that fit pv_type.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import i.app.iActivity;
import i.runlibrary.app.zf;
import i.runlibrary.app.zf$json;

import org.json.JSONArray;
import org.json.JSONObject;

public class parsevideo extends iActivity {

    /**
     * Parse state is kept as strings in static fields, so every instance of this screen shares one
     * result; pv_busy is "1" from the start of pvParse until its closing Runnable runs.
     */
    public static String pv_busy = "0";
    /**
     * pvDyFill sets only "video" or "images" here, while the server path copies whatever type the
     * reply carries; "" means no usable result.
     */
    public static String pv_type = "";
    public static String pv_url = "";
    /**
     * Newline-joined image addresses, later handed to VideoSaver.saveAll by pvSave.
     */
    public static String pv_imgs = "";
    public static String pv_cover = "";
    public static String pv_title = "";
    public static String pv_author = "";
    public static String pv_dur = "";
    public static String pv_plat = "";
    public static String pv_info = "";
    /**
     * Becomes "1" only when pvDyFill has filled the fields from a Douyin page, and is reset to "0"
     * before each attempt.
     */
    public static String pv_dy_ok = "0";

    /**
     * Both fields point at this activity, so the anonymous Runnables and listeners below can reach
     * it where their own this would mean the inner object.
     */
    public final parsevideo lei = this;
    public final parsevideo 类 = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views that get listeners belong to this layout, so it must be set before the wiring
		// call.
		setContentView(R.layout.parsevideo);
		_$_viewAutomaticSettingEvent();
		xt.pm().ztl("#ffffffff", 1);
	}

	
    public  void pvPaste() {
        // Only the first clip item is read; coerceToText turns a non-text item into text, and a
        // missing or empty clip leaves _t as "".
        ClipboardManager _cm = (ClipboardManager) lei.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        String _t = "";
        if (_cm != null && _cm.hasPrimaryClip() && _cm.getPrimaryClip().getItemCount() > 0) {
            _t = String.valueOf(_cm.getPrimaryClip().getItemAt(0).coerceToText(lei));
        }
        if (!zf.dy(_t, "")) {
            st.bjk(R.id.bjk1).zf(_t);
            gj.ts("已粘贴链接");
        } else {
            gj.ts("剪贴板里没有文字");
        }
    }

	
    public  void pvBack() {
        // Same order as the back-key path in onKeyDown: the player is closed before gj.gb is
        // called.
        VideoPlayer.close();
        gj.gb();
    }

    
    
    public  void pvParse() {
        // The link is read before the Thread is created and captured as final, so run uses this
        // exact value.
        final String link = st.bjk(R.id.bjk1).zf();
        if (zf.dy(link, "")) {
            gj.ts("请先粘贴分享链接");
            return;
        }
        // A second tap while pv_busy is "1" is turned away, so only one request at a time writes
        // the shared pv_* fields.
        if (zf.dy(pv_busy, "1")) {
            gj.ts("正在解析，请稍候");
            return;
        }
        pv_busy = "1";
        // Every result field is cleared first, so a failure path that sets only pv_info leaves
        // pv_type "" and the result buttons stay hidden.
        pv_type = ""; pv_url = ""; pv_imgs = ""; pv_cover = ""; pv_title = "";
        pv_author = ""; pv_dur = ""; pv_plat = ""; pv_info = "正在解析…";
        VideoPlayer.close();
        // Resets the result area: kjd gets "visible" for kp_res and "gone" for the cover, the
        // action row, save and copy, and wb_info gets the progress text.
        gj.jmxc(new Runnable() { @Override public void run() {
            st.kp(R.id.kp_res).kjd("visible");
            st.tx(R.id.tx_cover).kjd("gone");
            st.xxbj(R.id.xxbj_act).kjd("gone");
            st.kp(R.id.kp_save).kjd("gone");
            st.kp(R.id.kp_copy).kjd("gone");
            st.wb(R.id.wb_info).zf("正在解析…");
        } });
        gj.xc(new Thread() { @Override public void run() {
            try {
                // Any throwable from the request or from reading the JSON falls to the outer
                // catch, which puts a network-error text in pv_info.
                String res = wl.hq(main.url + "ncapi.php?__nc=ParseVideo", new String[]{"u=" + link}, "utf-8");
                zf$json jx = zf.json(res);
                JSONObject obj = jx.json;
                Object ccode = jx.hq(obj, "code");
                // The success branch runs when zf.dy(ccode, 200) holds; otherwise the reply's msg
                // goes to pv_info, or a generic failure text when msg is absent.
                if (zf.dy(ccode, 200)) {
                    Object ctype = jx.hq(obj, "type");
                    // 抖音：先用 DyFetch 取页面，失败再直接请求 feed 地址
                    if (zf.dy(ctype, "dy_phone")) {
                        // Reset here as well as in pvDyFill, so the checks below never see a value
                        // left by an earlier parse.
                        pv_dy_ok = "0";
                        Object df = jx.hq(obj, "feed");
                        // A missing feed is folded into "", so one test covers both an absent and
                        // an empty feed.
                        if (zf.dy(df, null)) df = "";
                        if (zf.dy(df, "")) {
                            pv_info = "抖音链接解析失败";
                        } else {
                            Object dyHtml = "";
                            // A throwable from DyFetch.get becomes "", which pvDyFill rejects at
                            // once, so the second fetch below still runs.
                            try { dyHtml = DyFetch.get(String.valueOf(df)); } catch (Throwable ex) { dyHtml = ""; }
                            pvDyFill(dyHtml);
                            if (!zf.dy(pv_dy_ok, "1")) {
                                // If this second fetch throws, dyHtml keeps the first body, so the
                                // failure text below shows the DyFetch result instead.
                                try { dyHtml = wl.hq(df, "utf-8"); } catch (Throwable ex) {}
                                pvDyFill(dyHtml);
                            }
                            // 两次都没填上字段，显示返回的内容
                            if (!zf.dy(pv_dy_ok, "1")) {
                                pv_info = "手机直连抖音没成功，返回：" + (zf.dy(dyHtml, null) ? "" : dyHtml);
                            }
                        }
                    }
                    // 常规解析结果
                    if (!zf.dy(ctype, "dy_phone")) {
                        Object ptitle = jx.hq(obj, "title"); Object pauthor = jx.hq(obj, "author");
                        Object pdur = jx.hq(obj, "duration"); Object purl = jx.hq(obj, "url");
                        Object pplat = jx.hq(obj, "platform"); Object pcover = jx.hq(obj, "cover");
                        // Each absent key becomes "", so String.valueOf below never writes the
                        // text "null".
                        if (zf.dy(ctype, null)) ctype = "";
                        if (zf.dy(ptitle, null)) ptitle = "";
                        if (zf.dy(pauthor, null)) pauthor = "";
                        if (zf.dy(pdur, null)) pdur = "";
                        if (zf.dy(purl, null)) purl = "";
                        if (zf.dy(pplat, null)) pplat = "";
                        if (zf.dy(pcover, null)) pcover = "";
                        pv_type = String.valueOf(ctype); pv_title = String.valueOf(ptitle);
                        pv_author = String.valueOf(pauthor); pv_dur = String.valueOf(pdur);
                        pv_url = String.valueOf(purl); pv_plat = String.valueOf(pplat); pv_cover = String.valueOf(pcover);
                        if (zf.dy(ctype, "images")) {
                            JSONArray img_list = jx.dxlb(obj, "images");
                            int count = jx.cd(img_list);
                            Object joined = ""; int i = 0;
                            // Entries are joined with newlines; for three images a, b and c,
                            // joined becomes "a\nb\nc". The loop bound is the value jx.cd returns.
                            while (i < count) { Object img = jx.dx(img_list, i); if (zf.dy(joined, "")) { joined = String.valueOf(img); } else { joined = joined + "\n" + img; } i = i + 1; }
                            pv_imgs = String.valueOf(joined);
                            pv_info = "【平台】" + pplat + "\n【标题】" + ptitle + "\n【作者】" + pauthor + "\n\n共 " + count + " 张图片，点「保存到相册」全部存到本地";
                        } else {
                            pv_imgs = "";
                            pv_info = "【平台】" + pplat + "\n【标题】" + ptitle + "\n【作者】" + pauthor + "\n【时长】" + pdur + "\n\n点「保存到相册」即可存到本地";
                        }
                    }
                } else {
                    Object m = jx.hq(obj, "msg");
                    pv_info = zf.dy(m, null) ? "解析失败，换个链接试试" : String.valueOf(m);
                }
            } catch (Throwable ee) { pv_info = "网络异常，请稍后重试"; }
            gj.jmxc(new Runnable() { @Override public void run() {
                // The busy flag is cleared on the UI thread only after all fields are written, so
                // a new parse cannot start mid-update. A screen left meanwhile shows nothing more.
                pv_busy = "0";
                if (lei.isDestroyed()) return;
                st.wb(R.id.wb_info).zf(pv_info);
                // With pv_type still "", as on every failure path, only the message is shown; save
                // and copy appear for any non-empty type, the action row only for "video".
                if (!zf.dy(pv_type, "")) {
                    st.kp(R.id.kp_save).kjd("visible");
                    st.kp(R.id.kp_copy).kjd("visible");
                    if (zf.dy(pv_type, "video")) { st.xxbj(R.id.xxbj_act).kjd("visible"); } else { st.xxbj(R.id.xxbj_act).kjd("gone"); }
                    // The cover is loaded with Glide only when pv_cover is non-empty; otherwise
                    // tx_cover is set to gone.
                    if (!zf.dy(pv_cover, "")) { st.tx(R.id.tx_cover).kjd("visible"); Glide.with(lei).load(String.valueOf(pv_cover)).into((ImageView) lei.findViewById(R.id.tx_cover)); }
                    else { st.tx(R.id.tx_cover).kjd("gone"); }
                }
            } });
        } });
    }

	
    // 把抖音页面内容转成结果字段，成功返回 "1"
    public Object pvDyFill(Object html) {
        // pv_dy_ok is dropped first, so every early "0" return leaves it at "0" for pvParse's
        // checks; pvParse reads that field, not the return value.
        pv_dy_ok = "0";
        if (zf.dy(html, "")) { return "0"; }
        Object simple = "";
        // The result of DyParse.toSimple is read as JSON below; a throwable, a null or a "" result
        // all end in "0".
        try { simple = DyParse.toSimple(String.valueOf(html)); } catch (Throwable ex) { simple = ""; }
        if (zf.dy(simple, null)) { return "0"; }
        if (zf.dy(simple, "")) { return "0"; }
        zf$json jx = zf.json(simple);
        if (zf.dy(jx, null)) { return "0"; }
        JSONObject obj = jx.json;
        if (zf.dy(obj, null)) { return "0"; }
        Object ctype = jx.hq(obj, "type");
        // A reply without a type is rejected before any pv_* field is written.
        if (zf.dy(ctype, null)) {
        	return "0";
        }
        Object ptitle = jx.hq(obj, "title"); if (zf.dy(ptitle, null)) { ptitle = ""; }
        Object pauthor = jx.hq(obj, "author"); if (zf.dy(pauthor, null)) { pauthor = ""; }
        Object pcover = jx.hq(obj, "cover"); if (zf.dy(pcover, null)) { pcover = ""; }
        // These fields are written before the url check below, so a "0" return for a video without
        // a url still leaves them changed while pv_type stays as pvParse left it.
        pv_title = String.valueOf(ptitle); pv_author = String.valueOf(pauthor); pv_plat = "抖音"; pv_cover = String.valueOf(pcover); pv_dur = "";
        if (zf.dy(ctype, "images")) {
            Object imgs = jx.hq(obj, "images"); if (zf.dy(imgs, null)) { imgs = ""; }
            // The count shown comes from the count key, not from the images value, and defaults to
            // "0".
            Object ic = jx.hq(obj, "count"); if (zf.dy(ic, null)) { ic = "0"; }
            // pv_url is cleared for images, so pvCopy reports no result and the play methods
            // refuse to start.
            pv_type = "images"; pv_imgs = String.valueOf(imgs); pv_url = "";
            pv_info = "【平台】抖音\n【标题】" + ptitle + "\n【作者】" + pauthor + "\n\n共 " + ic + " 张图片，点「保存到相册」全部存到本地";
            pv_dy_ok = "1"; return "1";
        }
        Object durl = jx.hq(obj, "url"); if (zf.dy(durl, null)) { durl = ""; }
        if (zf.dy(durl, "")) { return "0"; }
        pv_type = "video"; pv_url = String.valueOf(durl); pv_imgs = "";
        // 探测直链，结果写进提示信息
        Object probe = "";
        // The probe result only appears in pv_info; a throwable turns it into "" and does not stop
        // success.
        try { probe = DyFetch.probe(String.valueOf(durl)); } catch (Throwable ex) { probe = ""; }
        pv_info = "【平台】抖音\n【标题】" + ptitle + "\n【作者】" + pauthor
                + "\n\n直链检测：" + probe + "\n点「保存到相册」即可存无水印视频";
        pv_dy_ok = "1"; return "1";
    }

	
    /**
     * The three play methods differ only in the mode string passed to VideoPlayer.show, and each
     * one refuses while pv_url is empty.
     */
    public  void pvFull() {
        if (!zf.dy(pv_url, "")) { VideoPlayer.show(lei, String.valueOf(pv_url), "full"); }
        else { gj.ts("还没有解析出视频"); }
    }

	
    public  void pvSmall() {
        if (!zf.dy(pv_url, "")) { VideoPlayer.show(lei, String.valueOf(pv_url), "small"); }
        else { gj.ts("还没有解析出视频"); }
    }

	
    public  void pvFloat() {
        if (!zf.dy(pv_url, "")) { VideoPlayer.show(lei, String.valueOf(pv_url), "float"); }
        else { gj.ts("还没有解析出视频"); }
    }

    
    /**
     * Dispatches on pv_type: "video" saves pv_url, "images" hands pv_imgs to saveAll, and any
     * other type, including "", only reports that nothing was parsed.
     */
    public  void pvSave() {
        if (zf.dy(pv_type, "video")) {
            if (!zf.dy(pv_url, "")) {
                VideoSaver.save(lei, String.valueOf(pv_url), String.valueOf(pv_title), true);
            } else { gj.ts("没有可保存的视频"); }
        } else if (zf.dy(pv_type, "images")) {
            if (!zf.dy(pv_imgs, "")) {
                VideoSaver.saveAll(lei, String.valueOf(pv_imgs), String.valueOf(pv_title));
            } else { gj.ts("没有可保存的图片"); }
        } else {
            gj.ts("请先解析链接");
        }
    }

	
    public  void pvCopy() {
        if (!zf.dy(pv_url, "")) { xt.jqbxr(pv_url); gj.ts("直链已复制"); }
        else { gj.ts("还没有解析结果"); }
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back closes the player and calls gj.gb, as pvBack does; the method returns false for
		// every key and never calls super.onKeyDown.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			VideoPlayer.close();
			gj.gb();
			break;
		}
		return false;
	}

	
	
	private void _$_viewAutomaticSettingEvent() { 
		_$_viewAutomaticSettingEvent(this,null);
	}
	
	/**
	 * Attaches eight click listeners, each forwarding through a $_onClick_* method to one pv*
	 * method, then calls __layoutIsLoaded.
	 */
	@Override
	public void _$_viewAutomaticSettingEvent(Activity activity,View view) { 
		((ImageView) findViewById(activity,view,R.id.tx_back)).setOnClickListener($_on_setOnClickListener_back);
		((TextView) findViewById(activity,view,R.id.wb_paste)).setOnClickListener($_on_setOnClickListener_paste);
		((TextView) findViewById(activity,view,R.id.wb_parse)).setOnClickListener($_on_setOnClickListener_parse);
		((TextView) findViewById(activity,view,R.id.wb_pfull)).setOnClickListener($_on_setOnClickListener_pfull);
		((TextView) findViewById(activity,view,R.id.wb_psmall)).setOnClickListener($_on_setOnClickListener_psmall);
		((TextView) findViewById(activity,view,R.id.wb_pfloat)).setOnClickListener($_on_setOnClickListener_pfloat);
		((TextView) findViewById(activity,view,R.id.wb_save)).setOnClickListener($_on_setOnClickListener_save);
		((TextView) findViewById(activity,view,R.id.wb_copy)).setOnClickListener($_on_setOnClickListener_copy);
		
		
		__layoutIsLoaded(activity,view);
		
	}
	
	/**
	 * These fields are initialised during construction, before onCreate runs the wiring above, so
	 * none of them is null when it is attached.
	 */
	private android.view.View.OnClickListener $_on_setOnClickListener_copy = new android.view.View.OnClickListener() { @Override public void onClick(View _view) {  $_onClick_copy(_view); } };
	private android.view.View.OnClickListener $_on_setOnClickListener_save = new android.view.View.OnClickListener() { @Override public void onClick(View _view) {  $_onClick_save(_view); } };
	private android.view.View.OnClickListener $_on_setOnClickListener_pfloat = new android.view.View.OnClickListener() { @Override public void onClick(View _view) {  $_onClick_pfloat(_view); } };
	private android.view.View.OnClickListener $_on_setOnClickListener_psmall = new android.view.View.OnClickListener() { @Override public void onClick(View _view) {  $_onClick_psmall(_view); } };
	private android.view.View.OnClickListener $_on_setOnClickListener_pfull = new android.view.View.OnClickListener() { @Override public void onClick(View _view) {  $_onClick_pfull(_view); } };
	private android.view.View.OnClickListener $_on_setOnClickListener_parse = new android.view.View.OnClickListener() { @Override public void onClick(View _view) {  $_onClick_parse(_view); } };
	private android.view.View.OnClickListener $_on_setOnClickListener_paste = new android.view.View.OnClickListener() { @Override public void onClick(View _view) {  $_onClick_paste(_view); } };
	private android.view.View.OnClickListener $_on_setOnClickListener_back = new android.view.View.OnClickListener() { @Override public void onClick(View _view) {  $_onClick_back(_view); } };

	private void $_onClick_copy(View _view) { 
		pvCopy();
	}
	

	private void $_onClick_save(View _view) { 
		pvSave();
	}
	

	private void $_onClick_pfloat(View _view) { 
		pvFloat();
	}
	

	private void $_onClick_psmall(View _view) { 
		pvSmall();
	}
	

	private void $_onClick_pfull(View _view) { 
		pvFull();
	}
	

	private void $_onClick_parse(View _view) { 
		pvParse();
	}
	

	private void $_onClick_paste(View _view) { 
		pvPaste();
	}
	

	private void $_onClick_back(View _view) { 
		pvBack();
	}
	
}
