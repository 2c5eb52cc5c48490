// Stand-in for the IDE runtime library's gj (tools) helper (not available); written from its callers.
package i.runlibrary.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;
import android.widget.Toast;

/** Toasts, screen changes and threads, acting on the AppInfo's Activity. */
public class gj {
	private final AppInfo app;

	public gj(AppInfo app) {
		this.app = app;
	}

	/** Short toast of the value's text. */
	public void ts(final Object o) {
		final Activity a = app.activity;
		a.runOnUiThread(() -> Toast.makeText(a, String.valueOf(o), Toast.LENGTH_SHORT).show());
	}

	/** Starts the screen of that class, or the app's screen of that simple name; an unknown name is only logged. */
	public void tz(Object screen) {
		Activity a = app.activity;
		try {
			Class<?> c = screen instanceof Class ? (Class<?>) screen : Class.forName(a.getPackageName() + "." + screen);
			a.startActivity(new Intent(a, c));
		} catch (ClassNotFoundException | ActivityNotFoundException e) {
			Log.w("gj", "no screen " + screen, e);
		}
	}

	public void 跳转(Object screen) {
		tz(screen);
	}

	/** Closes the Activity. */
	public void gb() {
		final Activity a = app.activity;
		a.runOnUiThread(a::finish);
	}

	public void xc(Thread t) {
		t.start();
	}

	/** Runs on the UI thread. */
	public void jmxc(Runnable r) {
		app.activity.runOnUiThread(r);
	}

	public void zt(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Debug output. */
	public void sc(Object o) {
		Log.d("gj", String.valueOf(o));
	}

	public mtbf mtbf(Object url) {
		return new mtbf(url);
	}

	public gj$dh dh() {
		return new gj$dh();
	}

	/** A media URL to play once. */
	public static class mtbf {
		private final Object url;

		mtbf(Object url) {
			this.url = url;
		}

		public void ks() {
			if (url == null) return;
			try {
				MediaPlayer p = new MediaPlayer();
				p.setDataSource(String.valueOf(url));
				p.setOnPreparedListener(MediaPlayer::start);
				p.setOnCompletionListener(MediaPlayer::release);
				p.prepareAsync();
			} catch (Exception e) {
				Log.w("gj", "cannot play " + url, e);
			}
		}
	}
}
