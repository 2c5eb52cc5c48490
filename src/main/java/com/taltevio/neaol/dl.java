/*
 * Lists the apps the current user has downloaded. loadDl builds a Thread for gj.xc that passes
 * username, limit=50 and page=1 with the getDownloadedAppsByUser URL to wl.hq, decrypts the reply
 * with AesDecryptor, and adds six fields of each entry under tags -1 to -6 to an adapter bound to
 * fxitem. A Runnable for gj.jmxc then refreshes the adapter, sets a LinearLayoutManager and shows
 * wb_empty when no entries came back. Only tx1 gets a click handler, for going back.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import i.app.iActivity;
import i.runlibrary.app.zf;
import i.runlibrary.app.zf$json;
import i.runlibrary.app.v.v7lb;
import i.runlibrary.app.v.v7lb$UserAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class dl extends iActivity{public final dl lei=this;public final dl 类=this;
@Override
public void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.dl);
_$_viewAutomaticSettingEvent();

xt.pm().ztl("#ffffffff", 1);


loadDl();

} 

public void loadDl() {
	try{
        final v7lb list=st.v7lb(R.id.v7lb1);final
            v7lb$UserAdapter adapter = list.v7lbspq(fxitem.class,R.layout.fxitem);gj.xc(new Thread(){public void run(){// 用户下载app列表
String url = main.url + "ncapi.php?__nc=getDownloadedAppsByUser";
// loadDl only ever asks for page 1 with a limit of 50.
String postdate[] = new String[]{"username=" + main.user,"limit=50","page=1"};
String requestResult = wl.hq(url,postdate,"utf-8");
Object plain = AesDecryptor.decrypt(requestResult, main.securityKey, main.securityIv);
if (!zf.dy(plain,null)){zf$json startjson = zf.json(plain);
Object root = startjson.json;
Object code = startjson.hq(root, "code");
// Here "data" is the array itself, not an object holding a list as in the decoration reply.
if (zf.dy(code, 200)){JSONArray items = startjson.dxlb(root, "data");
final int count = startjson.cd(items);
// As in decor, i counts down and reads i - 1, so entries are added last first.
for (int i = count; i > 0; i--){JSONObject item = startjson.dx(items,i - 1);
Object app_id = startjson.hq(item, "id");
Object app_name = startjson.hq(item, "appname");
Object app_henfu = startjson.hq(item, "apphenfu");
Object sortName = startjson.hq(item, "sortname");
Object downloads = startjson.hq(item, "appdownnum");
Object star = startjson.hq(item, "appstar");
// Ids pair with data by position: id, appname, apphenfu, sortname, appdownnum, appstar.
int[] tagsIds = new int[]{-1,-2,-3,-4,-5,-6,};
Object[] data = new Object[]{app_id,app_name,app_henfu,sortName,downloads,star,};
adapter.j(tagsIds,data);
}gj.jmxc(new Runnable(){public void run(){// 加载列表页
// 刷新列表内容
adapter.sx();
// 必须设置显示方式
LinearLayoutManager layoutManager = new LinearLayoutManager(lei);
list.st.setLayoutManager(layoutManager);
// Only the empty case touches wb_empty; in this file loadDl runs once, from onCreate.
if (count == 0) st.wb(R.id.wb_empty).kjd("visible");

}} );
}}}});

}catch (Throwable e) {}
} 

private void onBackClick(View view){gj.gb();



}




private void _$_viewAutomaticSettingEvent(){_$_viewAutomaticSettingEvent(this,null);}

@Override
public void _$_viewAutomaticSettingEvent(Activity activity,View view) {
((ImageView)findViewById(activity,view,R.id.tx1)).setOnClickListener(backClickListener);
__layoutIsLoaded(activity,view);
}

private View.OnClickListener backClickListener=new View.OnClickListener(){@Override public void onClick(View view){onBackClick(view);}};}
