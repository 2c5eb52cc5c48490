/*
 * Draws and handles one decoration row whose values decor.loadDecor stored under negative tag ids.
 * __layoutIsLoaded reads those tags to set the name, status, button and type-label texts and to
 * load or hide the preview image. onItemClick checks the tags in a fixed order and sends at most
 * one action: unwear for a worn row, wear for an owned row, buy then wear when tag -9 is "1",
 * otherwise it passes the status text to gj.ts. Each action builds its request in a Thread for
 * gj.xc and its view work in a Runnable for gj.jmxc, and the successful paths reload the list
 * through the decor instance held in _APPINFO.activity.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import i.app.iActivity;
import i.runlibrary.app.sj;
import i.runlibrary.app.sj$lb;
import i.runlibrary.app.zf;
import i.runlibrary.app.zf$json;

public class decoritem extends iActivity{public final decoritem lei=this;public final decoritem 类=this;
@Override
public void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.decoritem);
_$_viewAutomaticSettingEvent();
}

   @Override
   public void __layoutIsLoaded(final Activity activity,final View view) {
       sj$lb tagData = sj.lb(view);
       // wb1, wb2 and wb3 show tags -2, -7 and -8, which are the name, status and button texts
       // worked out in decor.
       st.wb(view,R.id.wb1).zf(tagData.lbcfsj(-2));
       st.wb(view,R.id.wb2).zf(tagData.lbcfsj(-7));
       st.wb(view,R.id.wb3).zf(tagData.lbcfsj(-8));
       Object typeLabel = tagData.lbcfsj(-10);
       st.wb(view, R.id.wb4).zf(typeLabel);
       // "动态" is coloured "#FF8A00" and anything else "#BDBDBD"; the empty-label check after it
       // then hides wb4 for title rows.
       if (zf.dy(typeLabel, "动态")) st.wb(view, R.id.wb4).zfys("#FF8A00");
       else st.wb(view, R.id.wb4).zfys("#BDBDBD");
       if (zf.dy(typeLabel, "")) st.wb(view, R.id.wb4).kjd("gone");
       Object imgUrl = tagData.lbcfsj(-3);
       // An empty img URL hides kp1 instead of loading; otherwise Glide loads the URL into tx1's
       // ImageView.
       if (!zf.dy(imgUrl, ""))
           Glide.with(activity).load(imgUrl).into(st.tx(view, R.id.tx1).st);
       else
           st.kp(view, R.id.kp1).kjd("gone");


       } 
/**
 * Branch order matters: a row with both -4 and -5 set to "1" only sends the unwear request, and
 * each request branch returns so no row reaches a second one.
 */
private void onItemClick(final View ddv){sj$lb tagData = sj.lb(ddv);
Object did = tagData.lbcfsj(-1);
Object flag1 = tagData.lbcfsj(-4);
Object flag2 = tagData.lbcfsj(-5);
final Object ddt = tagData.lbcfsj(-6);
Object flag4 = tagData.lbcfsj(-9);
if (zf.dy(flag2,"1")){gj.xc(new Thread(){public void run(){String url = main.url + "ncapi.php?__nc=setDecor";
// Unwearing sends id=0 with the row's type rather than the row's id.
String postdate[] = new String[] {"usertoken=" + main.token,"username=" + main.user,"id=0","type=" + ddt};
String requestResult = wl.hq(url,postdate,"utf-8");
Object dspx = AesDecryptor.decrypt(requestResult, main.securityKey, main.securityIv);
if (!zf.dy(dspx,null)){zf$json startjson = zf.json(dspx);
Object jsond = startjson.json;
Object fetc = startjson.hq(jsond, "code");
if (zf.dy(fetc,200)){gj.jmxc(new Runnable(){public void run(){gj.ts("已取消佩戴");
// The row texts change at once, then loadDecor rebuilds the whole list from the reply.
st.wb(ddv,R.id.wb2).zf("已拥有");
st.wb(ddv,R.id.wb3).zf("佩戴");
((decor) _APPINFO.activity).loadDecor(ddt);

}} );
}else {
gj.jmxc(new Runnable(){public void run(){gj.ts("操作失败");

}} );
}}else {
gj.jmxc(new Runnable(){public void run(){gj.ts("操作失败");

}} );
}}});
 return;}
 // Final copy of did so the anonymous Threads below can read it.
 final Object finalDid = did;
 if (zf.dy(flag1,"1")){gj.xc(new Thread(){public void run(){String url = main.url + "ncapi.php?__nc=setDecor";
String postdate[] = new String[] {"usertoken=" + main.token,"username=" + main.user,"id=" + finalDid,"type=" + ddt};
String requestResult = wl.hq(url,postdate,"utf-8");
Object dspx = AesDecryptor.decrypt(requestResult, main.securityKey, main.securityIv);
if (!zf.dy(dspx,null)){zf$json startjson = zf.json(dspx);
Object jsond = startjson.json;
Object fetc = startjson.hq(jsond, "code");
if (zf.dy(fetc,200)){gj.jmxc(new Runnable(){public void run(){gj.ts("已佩戴");
st.wb(ddv,R.id.wb2).zf("佩戴中");
st.wb(ddv,R.id.wb3).zf("取消佩戴");
((decor) _APPINFO.activity).loadDecor(ddt);

}} );
}else {
gj.jmxc(new Runnable(){public void run(){gj.ts("操作失败");

}} );
}}else {
gj.jmxc(new Runnable(){public void run(){gj.ts("操作失败");

}} );
}}});
 return;}
 // decor sets tag -9 to "1" for locked priced rows and for free rows with no condition, so both
 // come through buyDecor.
 if (zf.dy(flag4,"1")){gj.xc(new Thread(){public void run(){String url = main.url + "ncapi.php?__nc=buyDecor";
String postdate[] = new String[] {"usertoken=" + main.token,"username=" + main.user,"id=" + finalDid};
String requestResult = wl.hq(url,postdate,"utf-8");
Object dspx = AesDecryptor.decrypt(requestResult, main.securityKey, main.securityIv);
// These defaults stand when decryption gives null: dok stays 0 and the message is "购买失败".
String dmg = "购买失败";
String dcny = "";
int dok = 0;
if (!zf.dy(dspx,null)){zf$json startjson = zf.json(dspx);
Object jsond = startjson.json;
Object fetc = startjson.hq(jsond, "code");
// On 200, data.coins becomes the balance text; otherwise the reply's msg replaces the default
// message.
if (zf.dy(fetc,200)){Object realdata = startjson.hq(jsond, "data");
Object dspx_result = startjson.hq(realdata, "coins");
dcny = String.valueOf(dspx_result);
dok = 1;
}else {
Object dspx_result = startjson.hq(jsond, "msg");
dmg = String.valueOf(dspx_result);
}}if (dok == 1){String url1 = main.url + "ncapi.php?__nc=setDecor";
String postdate1[] = new String[] {"usertoken=" + main.token,"username=" + main.user,"id=" + finalDid,"type=" + ddt};
// Bought but not worn when setDecor fails: dok 2 says so and reloads the row's tab.
zf$json wearjson = zf.json(AesDecryptor.decrypt(wl.hq(url1,postdate1,"utf-8"), main.securityKey, main.securityIv));
if (!zf.dy(wearjson.hq(wearjson.json, "code"),200)){dok = 2;
dmg = "已获得，佩戴失败，余额" + dcny + "游贝";
}}final int innerDok = dok;
final String innerDcny = dcny;
final String innerDmg = dmg;
// dok 1 shows the balance, sets the row texts and reloads. Example: coins 80 with a failed wear
// gives dok 2 and "已获得，佩戴失败，余额80游贝" plus a reload, while dok 0 only shows the message.
gj.jmxc(new Runnable(){public void run(){if (innerDok == 1){gj.ts("已获得并佩戴，余额" + innerDcny + "游贝");
st.wb(ddv,R.id.wb2).zf("佩戴中");
st.wb(ddv,R.id.wb3).zf("取消佩戴");
((decor) _APPINFO.activity).loadDecor(ddt);
}else {
gj.ts(innerDmg);
if (innerDok == 2) ((decor) _APPINFO.activity).loadDecor(ddt);
}}} );
}});
 return;}
 // Rows with no action, such as "会员专享" or "经验等级不足", just pass their status text to gj.ts.
 Object s_state = tagData.lbcfsj(-7);
gj.ts(s_state);
}

   private void _$_viewAutomaticSettingEvent(){_$_viewAutomaticSettingEvent(this,null);}

@Override
public void _$_viewAutomaticSettingEvent(Activity activity,View view) {
((LinearLayout)findViewById(activity,view,R.id.decoritem_v)).setOnClickListener(itemClickListener);
__layoutIsLoaded(activity,view);
}
private View.OnClickListener itemClickListener=new View.OnClickListener(){@Override public void onClick(View view){onItemClick(view);}};}
