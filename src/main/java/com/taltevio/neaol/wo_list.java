/*
 * Shows the wo_list layout and makes xxbj1 clickable. A click reads three values from that row,
 * stores them in index's static appid, apppf and tag, then calls gj.tz with "yyxq".
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import i.app.iActivity;
import i.runlibrary.app.sj$lb;

public class wo_list extends iActivity {


    

public final wo_list lei = this;
public final wo_list 类 = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wo_list);
		_$_viewAutomaticSettingEvent();
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onItemClick(view);
        }
    };

    /**
     * The row from sj.lb is read at positions -1, -2 and -3. The index fields are written before
     * gj.tz, so code that runs after it can read them.
     */
    private void onItemClick(View view) {
        sj$lb row = sj.lb(view);
Object appid = row.lbcfsj(-1);
Object apppf = row.lbcfsj(-2);
Object tag = row.lbcfsj(-3);
index.appid = appid;
index.apppf = apppf;
index.tag = tag;
gj.tz("yyxq");
    }

	private void _$_viewAutomaticSettingEvent(){
			_$_viewAutomaticSettingEvent(this, null);
	}
	@Override
	public void _$_viewAutomaticSettingEvent(Activity activity, View decorView) {
		LinearLayout xxbj1 = (LinearLayout) findViewById(activity, decorView, R.id.xxbj1);
		xxbj1.setOnClickListener(itemClickListener);

		__layoutIsLoaded(activity, decorView);
	}
}
