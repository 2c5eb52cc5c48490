// Stand-in for the IDE runtime library's wj (files) helper (not available); written from its callers.
package i.runlibrary.app;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Text files; a path starting with "$" lies in the app's files dir. */
public class wj {
	private final AppInfo app;

	public wj(AppInfo app) {
		this.app = app;
	}

	private File file(String path) {
		return path.startsWith("$") ? new File(app.activity.getFilesDir(), path.substring(1)) : new File(path);
	}

	/** Whether the file exists. */
	public boolean cz(String path) {
		return file(path).exists();
	}

	/** The whole file as UTF-8 text, or null when it can't be read. */
	public String dqwb(String path) {
		try (InputStream in = new FileInputStream(file(path))) {
			return wl.read(in, "UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	/** Overwrites the file with the value's text, creating its folders. */
	public void xrwb(String path, Object text) {
		File f = file(path);
		f.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(f)) {
			out.write(String.valueOf(text).getBytes("UTF-8"));
		} catch (IOException e) {
			Log.w("wj", "cannot write " + f, e);
		}
	}

	/** Absolute paths of the folder's entries; none when it is missing. */
	public String[] lb(String dir, boolean unused) {
		File[] files = file(dir).listFiles();
		if (files == null) return new String[0];
		String[] paths = new String[files.length];
		for (int i = 0; i < files.length; i++) paths[i] = files[i].getAbsolutePath();
		return paths;
	}

	public void sc(String path) {
		file(path).delete();
	}

	/** Deletes the file, or with true a folder and all it holds. */
	public void sc(String path, boolean all) {
		delete(file(path), all);
	}

	private static void delete(File f, boolean all) {
		File[] inner = all ? f.listFiles() : null;
		if (inner != null) for (File c : inner) delete(c, true);
		f.delete();
	}
}
