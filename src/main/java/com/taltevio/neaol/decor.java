/*
 * Shows the signed-in user's decorations of one type and lets a tab pick the type: "frame", "bg",
 * "nameplate" or "title". Each tab handler recolours the four tab labels and calls loadDecor with
 * its type string, and onCreate starts with "frame". loadDecor builds a Thread for gj.xc that
 * passes the myDecor URL and form fields to wl.hq and decrypts the reply with AesDecryptor. For
 * each entry in data.list it works out a status text, a button text, an action flag "1"/"0" and a
 * type label, and adds them with the raw fields to an adapter bound to decoritem under tag ids -1
 * to -10. A Runnable handed to gj.jmxc then sets the coin text and the empty view, refreshes the
 * adapter and sets the layout manager.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import i.app.iActivity;
import i.runlibrary.app.zf;
import i.runlibrary.app.zf$json;
import i.runlibrary.app.v.v7lb;
import i.runlibrary.app.v.v7lb$UserAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * lei and 类 both hold this activity; lei is used inside the anonymous Runnable below, where a bare
 * this would mean the Runnable.
 */
public class decor extends iActivity{public final decor lei=this;public final decor 类=this;
@Override
public void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.decor);
_$_viewAutomaticSettingEvent();

xt.pm().ztl("#ffffffff", 1);


// The first load uses "frame", the same type the wb_t1 tab passes in onFrameTabClick.
loadDecor("frame");

} 

/**
 * Public because decoritem calls it on the activity in _APPINFO.activity after a wear, unwear or
 * buy, so the list is rebuilt for that row's type; decorType is sent as the "type" field and also
 * stored in each row as tag -6.
 */
public void loadDecor(final Object decorType) {
try{
        final v7lb list = st.v7lb(R.id.v7lb1);
        // Rows added below with adapter.j are read back by decoritem through the same negative tag
        // ids.
        final v7lb$UserAdapter adapter = list.v7lbspq(decoritem.class, R.layout.decoritem);

        gj.xc(new Thread() {
            public void run() {
                String url = main.url + "ncapi.php?__nc=myDecor";
                // Identity comes from the static main.user and main.token fields, and the type is
                // concatenated as given, so a non-String decorType is sent via its toString().
                String postdate[] = new String[]{"username=" + main.user, "usertoken=" + main.token, "type=" + decorType};
                String requestResult = wl.hq(url, postdate, "utf-8");
                // Decryption uses main.securityKey and main.securityIv; when zf.dy(dspx, null)
                // holds, the thread ends without touching any view.
                Object dspx = AesDecryptor.decrypt(requestResult, main.securityKey, main.securityIv);

                if (!zf.dy(dspx, null)) {
                    zf$json getmydecorjson = zf.json(dspx);
                    Object decorJsonResult = getmydecorjson.json;
                    Object code = getmydecorjson.hq(decorJsonResult, "code");

                    // Only a "code" that passes zf.dy against 200 builds rows; any other code
                    // leaves the list and coin text as they were.
                    if (zf.dy(code, 200)) {
                        Object data = getmydecorjson.hq(decorJsonResult, "data");
                        // coins is final so the Runnable can read it after the loop.
                        final Object coins = getmydecorjson.hq(data, "coins");
                        JSONArray listJson = getmydecorjson.dxlb(data, "list");
                        final int count = getmydecorjson.cd(listJson);

                        // i counts down from count to 1 and reads index i - 1, so entries are
                        // added last first: with count 3 the indices read are 2, 1, 0.
                        for (int i = count; i > 0; i--) {
                            JSONObject hqd = getmydecorjson.dx(listJson, i - 1);
                            Object res_id = getmydecorjson.hq(hqd, "id");
                            Object res_name = getmydecorjson.hq(hqd, "name");
                            Object res_img = getmydecorjson.hq(hqd, "img");
                            Object res_price = getmydecorjson.hq(hqd, "price");
                            Object res_vip_only = getmydecorjson.hq(hqd, "vip_only");
                            Object res_unlocked = getmydecorjson.hq(hqd, "unlocked");
                            Object res_wearing = getmydecorjson.hq(hqd, "wearing");
                            Object res_condition = getmydecorjson.hq(hqd, "condition_type");
                            Object res_isAnim = getmydecorjson.hq(hqd, "is_anim");

                            // Only is_anim "1" gives "动态"; "0", a missing field or any other value
                            // gives "静态".
                            String itemTypeLabel = zf.dy(res_isAnim, "1") ? "动态" : "静态";

                            // 称号类型不显示动态/静态标签
                            if (zf.dy(decorType, "title")) {
                                // decoritem hides wb4 when this label is "", so title rows show no
                                // label at all.
                                itemTypeLabel = "";
                            }

                            String hq_statusText;
                            String hq_buttonText;

                            // These two texts are only defaults; the wearing check and the locked
                            // branch below can replace either of them.
                            if (zf.dy(res_unlocked, "1")) {
                                hq_statusText = "已拥有";
                                hq_buttonText = "佩戴";
                            } else {
                                hq_statusText = "暂未开放";
                                hq_buttonText = "未解锁";
                            }

                            // 佩戴状态覆盖
                            if (zf.dy(res_wearing, "1")) {
                                hq_buttonText = "取消佩戴";
                                hq_statusText = "佩戴中";
                            }

                            // actionEnabled 默认"1"
                            String hq_actionEnabled = "1";

                            // The action flag decides what a tap does in decoritem. A locked VIP
                            // row gets "0"; a locked row whose price is not "0" keeps "1"; a free
                            // row keeps "1" only with an empty condition_type; an owned row gets
                            // "0". Example: unlocked "0", vip_only "0", price "120" gives "120
                            // 游贝", "购买" and flag "1".
                            if (!zf.dy(res_unlocked, "1")) {
                                // 未解锁分支
                                if (zf.dy(res_vip_only, "1")) {
                                    // VIP专属：不可购买，显示引导文案
                                    hq_statusText = "会员专享";
                                    hq_buttonText = "开通会员";
                                    // With flag "0" and the row neither owned nor worn, decoritem
                                    // only passes the status text "会员专享" to gj.ts.
                                    hq_actionEnabled = "0";
                                } else if (!zf.dy(res_price, "0")) {
                                    // 普通商城：可购买
                                    hq_statusText = res_price + " 游贝";
                                    hq_buttonText = "购买";
                                    // hq_actionEnabled 保持 "1"（继承默认值）
                                } else {
                                    // 免费装饰（price == "0"）
                                    if (zf.dy(res_condition, "")) {
                                        // A free row with no condition keeps flag "1", so
                                        // decoritem sends it through the same buyDecor request as
                                        // a priced row.
                                        hq_statusText = "免费领取";
                                        hq_buttonText = "领取";
                                    } else {
                                        // 有领取条件，不可直接领取
                                        hq_actionEnabled = "0";
                                    }
                                    // 按领取条件替换状态文本
                                    if (zf.dy(res_condition, "exp")) {
                                        // For a condition other than these five, the status stays
                                        // "暂未开放"; the button stays "未解锁" whatever the condition.
                                        // Example: condition_type "sign_days" gives "签到天数不足" with
                                        // flag "0".
                                        hq_statusText = "经验等级不足";
                                    }
                                    if (zf.dy(res_condition, "sign_days")) {
                                        hq_statusText = "签到天数不足";
                                    }
                                    if (zf.dy(res_condition, "post_count")) {
                                        hq_statusText = "发帖数不足";
                                    }
                                    if (zf.dy(res_condition, "like_count")) {
                                        hq_statusText = "被赞数不足";
                                    }
                                    if (zf.dy(res_condition, "admin")) {
                                        hq_statusText = "等待管理员发放";
                                    }
                                }
                            } else {
                                // 已拥有/佩戴中分支：无需购买
                                hq_actionEnabled = "0";
                            }

                            // Each id pairs with data2 by position; decoritem reads -2, -3, -7, -8
                            // and -10 to draw a row and -1, -4, -5, -6 and -9 when it is tapped.
                            int[] tagIds = {-1, -2, -3, -4, -5, -6, -7, -8, -9, -10};

                            Object[] data2 = {
                                res_id,               // -1: item ID
                                res_name,             // -2: 名称
                                res_img,              // -3: 预览图 URL
                                res_unlocked,         // -4: 是否拥有
                                res_wearing,          // -5: 是否佩戴中
                                decorType,            // -6: 装饰类型
                                hq_statusText,        // -7: 状态文本
                                hq_buttonText,        // -8: 按钮文本
                                hq_actionEnabled,     // -9: 是否可购买/领取 "1"/"0"
                                itemTypeLabel         // -10: 动态/静态 标签
                            };
                            adapter.j(tagIds, data2);
                        }

                        // Runs after the loop, so count and coins are final by the time it reads
                        // them.
                        gj.jmxc(new Runnable() {
                            public void run() {
                                if (!zf.dy(coins, ""))
                                    st.wb(R.id.wb_coin).zf("游贝 " + coins);
                                // wb_empty is set both ways because the same screen is reused
                                // across tabs: an empty tab followed by a non-empty one has to
                                // hide it again.
                                if (count == 0)
                                    st.wb(R.id.wb_empty).kjd("visible");
                                else
                                    st.wb(R.id.wb_empty).kjd("gone");
                                adapter.sx();
                                // lei supplies the activity as the Context, since this inside the
                                // Runnable is not an activity.
                                LinearLayoutManager lm = new LinearLayoutManager(lei);
                                list.st.setLayoutManager(lm);
                            }
                        });


                    }
                }
            }
        });
}catch(Throwable e){}
} 

private void onBackClick(View view){gj.gb();
}
/**
 * Each tab handler sets all four labels, "#38D270" for the chosen one and "#666666" for the rest,
 * so the old highlight is always cleared; wb_t1 to wb_t4 map to frame, bg, nameplate and title.
 */
private void onFrameTabClick(View view){st.wb(R.id.wb_t1).zfys("#38D270");
st.wb(R.id.wb_t2).zfys("#666666");
st.wb(R.id.wb_t3).zfys("#666666");
st.wb(R.id.wb_t4).zfys("#666666");
loadDecor("frame");
}
private void onBgTabClick(View view){st.wb(R.id.wb_t1).zfys("#666666");
st.wb(R.id.wb_t2).zfys("#38D270");
st.wb(R.id.wb_t3).zfys("#666666");
st.wb(R.id.wb_t4).zfys("#666666");
loadDecor("bg");
}
private void onNameplateTabClick(View view){st.wb(R.id.wb_t1).zfys("#666666");
st.wb(R.id.wb_t2).zfys("#666666");
st.wb(R.id.wb_t3).zfys("#38D270");
st.wb(R.id.wb_t4).zfys("#666666");
loadDecor("nameplate");
}
private void onTitleTabClick(View view){st.wb(R.id.wb_t1).zfys("#666666");
st.wb(R.id.wb_t2).zfys("#666666");
st.wb(R.id.wb_t3).zfys("#666666");
st.wb(R.id.wb_t4).zfys("#38D270");
loadDecor("title");
}




/**
 * The no-argument form binds listeners on this activity's own content, with null as the view.
 */
private void _$_viewAutomaticSettingEvent(){_$_viewAutomaticSettingEvent(this,null);}

/**
 * tx1 gets the back handler and wb_t1 to wb_t4 get the tab handlers; __layoutIsLoaded is called
 * after the listeners are set.
 */
@Override
public void _$_viewAutomaticSettingEvent(Activity activity,View view) {
((ImageView)findViewById(activity,view,R.id.tx1)).setOnClickListener(backClickListener);
((TextView)findViewById(activity,view,R.id.wb_t1)).setOnClickListener(frameTabClickListener);
((TextView)findViewById(activity,view,R.id.wb_t2)).setOnClickListener(bgTabClickListener);
((TextView)findViewById(activity,view,R.id.wb_t3)).setOnClickListener(nameplateTabClickListener);
((TextView)findViewById(activity,view,R.id.wb_t4)).setOnClickListener(titleTabClickListener);
__layoutIsLoaded(activity,view);
}

/**
 * Field initialisers run when the activity is constructed, before onCreate, so these listeners are
 * already set when the binding method reads them.
 */
private View.OnClickListener titleTabClickListener=new View.OnClickListener(){@Override public void onClick(View view){onTitleTabClick(view);}};
private View.OnClickListener nameplateTabClickListener=new View.OnClickListener(){@Override public void onClick(View view){onNameplateTabClick(view);}};
private View.OnClickListener bgTabClickListener=new View.OnClickListener(){@Override public void onClick(View view){onBgTabClick(view);}};
private View.OnClickListener frameTabClickListener=new View.OnClickListener(){@Override public void onClick(View view){onFrameTabClick(view);}};
private View.OnClickListener backClickListener=new View.OnClickListener(){@Override public void onClick(View view){onBackClick(view);}};}
