// Stand-in for the IDE runtime library's st (views) helper (not available); written from its callers.
package i.runlibrary.app;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import i.runlibrary.app.v.bjk;
import i.runlibrary.app.v.hdct;
import i.runlibrary.app.v.jdt;
import i.runlibrary.app.v.kp;
import i.runlibrary.app.v.llq;
import i.runlibrary.app.v.sp;
import i.runlibrary.app.v.tx;
import i.runlibrary.app.v.v7lb;
import i.runlibrary.app.v.wb;
import i.runlibrary.app.v.xdbj;
import i.runlibrary.app.v.xxbj;

/**
 * Finds a view by id and wraps it; null when there is no such view. Without a parent, a page's or
 * row's own root view is searched first, then the Activity.
 */
public class st {
	private final AppInfo app;

	public st(AppInfo app) {
		this.app = app;
	}

	public View st(int id) {
		View v = app.view == null ? null : app.view.findViewById(id);
		return v != null ? v : app.activity.findViewById(id);
	}

	public View st(Object parent, int id) {
		return parent == null ? st(id) : ((View) parent).findViewById(id);
	}

	public tx tx(int id) {
		return tx(null, id);
	}

	public tx tx(Object parent, int id) {
		View v = st(parent, id);
		return v == null ? null : new tx(v);
	}

	public wb wb(int id) {
		return wb(null, id);
	}

	public wb wb(Object parent, int id) {
		View v = st(parent, id);
		return v == null ? null : new wb(v);
	}

	public bjk bjk(int id) {
		return bjk(null, id);
	}

	public bjk bjk(Object parent, int id) {
		View v = st(parent, id);
		return v == null ? null : new bjk(v);
	}

	public xxbj xxbj(int id) {
		return xxbj(null, id);
	}

	public xxbj xxbj(Object parent, int id) {
		View v = st(parent, id);
		return v == null ? null : new xxbj(v);
	}

	public xdbj xdbj(int id) {
		return xdbj(null, id);
	}

	public xdbj xdbj(Object parent, int id) {
		View v = st(parent, id);
		return v == null ? null : new xdbj(v);
	}

	public kp kp(int id) {
		return kp(null, id);
	}

	public kp kp(Object parent, int id) {
		View v = st(parent, id);
		return v == null ? null : new kp(v);
	}

	public v7lb v7lb(int id) {
		return v7lb(null, id);
	}

	public v7lb v7lb(Object parent, int id) {
		View v = st(parent, id);
		return v == null ? null : new v7lb(app.activity, v);
	}

	public hdct hdct(int id) {
		return hdct(null, id);
	}

	public hdct hdct(Object parent, int id) {
		View v = st(parent, id);
		return v == null ? null : new hdct(app.activity, v);
	}

	public llq llq(int id) {
		View v = st(id);
		return v == null ? null : new llq(v);
	}

	public jdt jdt(int id) {
		return jdt(null, id);
	}

	public jdt jdt(Object parent, int id) {
		View v = st(parent, id);
		return v == null ? null : new jdt(v);
	}

	public sp sp(int id) {
		View v = st(id);
		return v == null ? null : new sp(v);
	}

	/** Shows a dialog holding the view. */
	public AlertDialog tc(Object unused, Object view) {
		AlertDialog d = new AlertDialog.Builder(app.activity).setView((View) view).create();
		d.show();
		return d;
	}
}
