/*
 * Passes its AppInfo to the iClass constructor; load has an empty body, so calling it does
 * nothing.
 */
package com.taltevio.neaol;

import i.app.iClass;
import i.runlibrary.app.AppInfo;

public class danchuang extends iClass{
    public final danchuang lei = this;

    public final danchuang 类 = this;

    public danchuang(AppInfo appInfo){
        super(appInfo);
    }

    public void load(){
        
    }
}
