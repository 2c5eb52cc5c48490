// Stand-in for the IDE runtime library's installed-app entry xt.yylb (not available); written from its callers.
package i.runlibrary.app;

/** One installed app: icon, label, version name and package name. */
public class xt$yylb {
	public final Object tb;
	public final Object bt;
	public final Object bb;
	public final Object bm;

	public xt$yylb(Object tb, Object bt, Object bb, Object bm) {
		this.tb = tb;
		this.bt = bt;
		this.bb = bb;
		this.bm = bm;
	}
}
