/*
 * A subclass of iClass whose only code passes the AppInfo on to the iClass constructor.
 */
package com.taltevio.neaol;

import i.app.iClass;
import i.runlibrary.app.AppInfo;

public class load extends iClass {
	public final load lei = this;
	public final load 类 = this;
	public load(AppInfo info) {
		super(info);
	}
}
