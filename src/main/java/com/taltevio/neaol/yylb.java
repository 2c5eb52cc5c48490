/*
 * Shows a searchable list of entries. On creation it wires the listeners, passes "#ffffffff" and 1
 * to xt.pm().ztl, applies main.ztl to xdbj1 when the zf.dy check fails, and fills the list from
 * xt.yylb(false). list and sslist follow one path: they get an adapter for v7lb1 with row layout
 * yy_lb, add rows inside a Thread given to gj.xc, then hand gj.jmxc a Runnable that calls
 * adapter.sx() and passes "gone" to xxbj2. Every edit, editor action or key event in bjk1 reruns
 * sslist with the field's text, and tapping tx1 calls gj.gb().
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import i.app.iActivity;
import i.runlibrary.app.v.v7lb$UserAdapter;
import i.runlibrary.app.xt$yylb;

public class yylb extends iActivity {

	public static Object apptb;
	public static Object appbb;
	public static Object appbm;
	public static Object appmc;

	@Override
	public void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.yylb);
		// Listeners are attached before initializeLogic starts the first list load.
		_$_viewAutomaticSettingEvent();
		initializeLogic();
	}

	private void initializeLogic() {
		xt.pm().ztl("#ffffffff", 1);
		if (!zf.dy(main.ztl, null)) {
			st.xdbj(R.id.xdbj1).wbjsb(main.ztl);
		}
		list();
	}

	public void list() {
		final v7lb$UserAdapter adapter = st.v7lb(R.id.v7lb1).v7lbspq(yy_lb.class, R.layout.yy_lb);
		gj.xc(new Thread() {
			@Override
			public void run() {
				// Each entry becomes one row; the four view ids match tb, bt, bb and bm by
				// position, so both arrays must be reordered together.
				for (xt$yylb app: xt.yylb(false)) {
					adapter.j(new int[] {R.id.tx1, R.id.wb1, R.id.wb2, R.id.wb3}, new Object[] {
						app.tb, app.bt, app.bb, app.bm
					});
				}
				// sx and the xxbj2 change are queued only after the loop has added every entry, so
				// they see the full set of rows.
				gj.jmxc(new Runnable() {
					public void run() {
						adapter.sx();
						st.xxbj(R.id.xxbj2).kjd("gone");
					}
				});
			}
		});
	}

	// Rebuilds the list with only the entries whose title contains the search text
	public void sslist(final Object keyword) {
		final v7lb$UserAdapter adapter = st.v7lb(R.id.v7lb1).v7lbspq(yy_lb.class, R.layout.yy_lb);
		gj.xc(new Thread() {
			@Override
			public void run() {
				for (xt$yylb app: xt.yylb(false)) {
					// Only the bt field is passed to zf.cz with the keyword; entries that fail are
					// skipped, and sx still runs when no row was added.
					if (zf.cz(app.bt, keyword)) {
						adapter.j(new int[] {R.id.tx1, R.id.wb1, R.id.wb2, R.id.wb3}, new Object[] {
							app.tb, app.bt, app.bb, app.bm
						});
					}
				}
				gj.jmxc(new Runnable() {
					public void run() {
						adapter.sx();
						st.xxbj(R.id.xxbj2).kjd("gone");
					}
				});
			}
		});
	}

	/**
	 * Returns a mutable ARGB_8888 copy of the view's drawing cache, or null when no cache could be
	 * built; the copy is taken because the finally block turns caching off again, which also runs
	 * on the early null return.
	 */
	public static Bitmap captureImageView(ImageView _vThis) {
		Bitmap bitmap= null;
		try {
			_vThis.setDrawingCacheEnabled(true);
			_vThis.buildDrawingCache();
			bitmap = _vThis.getDrawingCache();
			if (bitmap == null) {
				return bitmap;
			}
			bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		} finally {
			_vThis.setDrawingCacheEnabled(false);
		}
		return bitmap;
	}

	private android.view.View.OnClickListener closeClickListener = new android.view.View.OnClickListener() { public void onClick(View view) { onCloseClick(view); } };
	private void onCloseClick(View _view) {
		gj.gb();
	}

	/**
	 * Only onTextChanged does any work; the before and after callbacks are empty.
	 */
	private android.text.TextWatcher searchTextWatcher = new android.text.TextWatcher() { @Override public void afterTextChanged(android.text.Editable _c) { afterSearchTextChanged(_c); }  @Override public void beforeTextChanged(CharSequence _text, int _start, int _count, int _after) { beforeSearchTextChanged(_text, _start, _count, _after); }  @Override public void onTextChanged(CharSequence _text, int _start, int _before, int _count) { onSearchTextChanged(_text, _start, _before, _count); } };
	private void onSearchTextChanged(CharSequence _text, int _start, int _before, int _count) {
		// The text is read back from bjk1 rather than taken from _text.
		sslist(st.bjk(R.id.bjk1).zf());
	}

	private void afterSearchTextChanged(android.text.Editable _c) {
	}

	private void beforeSearchTextChanged(CharSequence _text, int _start, int _count, int _after) {
	}

	private TextView.OnEditorActionListener searchEditorActionListener = new TextView.OnEditorActionListener() { @Override public boolean onEditorAction(TextView _textView, int _actionId, android.view.KeyEvent _event) { return onSearchEditorAction(_textView, _actionId, _event); } };
	private boolean onSearchEditorAction(TextView _textView, int _actionId, android.view.KeyEvent _event) {
		sslist(st.bjk(R.id.bjk1).zf());
		// Returning false leaves the action unconsumed, so the field's default handling still
		// runs.
		return false;
	}

	private View.OnKeyListener searchKeyListener = new View.OnKeyListener() { @Override public boolean onKey(View _v, int _keyCode, android.view.KeyEvent _event) { return onSearchKey(_v, _keyCode, _event); } };
	private boolean onSearchKey(View _v, int _keyCode, android.view.KeyEvent _event) {
		// A key listener gets both the down and the up event of a key, so one press triggers
		// sslist twice.
		sslist(st.bjk(R.id.bjk1).zf());
		return false;
	}

	public final yylb lei = this;

	public final yylb 类 = this;

	private void _$_viewAutomaticSettingEvent() {
		_$_viewAutomaticSettingEvent(this, null);
	}

	@Override
	public void _$_viewAutomaticSettingEvent(final Activity _self, final View _view) {
		((ImageView) findViewById(_self, _view, R.id.tx1)).setOnClickListener(closeClickListener);
		EditText searchInput;
		(searchInput = (EditText) findViewById(_self, _view, R.id.bjk1)).addTextChangedListener(searchTextWatcher);
		searchInput.setOnKeyListener(searchKeyListener);
		searchInput.setOnEditorActionListener(searchEditorActionListener);
		// Called after every listener is attached.
		__layoutIsLoaded(_self, _view);
	}

}
