// Stand-in for the IDE runtime library's helper base class (not available); written from its callers.
package i.app;

import i.runlibrary.app.AppInfo;
import i.runlibrary.app.gj;
import i.runlibrary.app.st;
import i.runlibrary.app.wl;
import i.runlibrary.app.xt;
import i.runlibrary.app.zf;

/** A plain class whose helpers act on the Activity that the given AppInfo carries. */
public class iClass {
	public final gj gj;
	public final st st;
	public final wl wl = new wl();
	public final xt xt;
	public final zf zf = new zf();

	public iClass(AppInfo info) {
		gj = new gj(info);
		st = new st(info);
		xt = new xt(info);
	}
}
