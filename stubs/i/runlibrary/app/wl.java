// Stand-in for the IDE runtime library's wl (network) helper (not available); written from its callers.
package i.runlibrary.app;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** HTTP requests; each gives the response body, or null on any failure or a non-2xx status. */
public class wl {
	/** GET. */
	public String hq(Object url, String charset) {
		return send(String.valueOf(url), null, null, charset);
	}

	/** Form POST of "k=v" entries; the values are URL-encoded in the charset. */
	public String hq(String url, String[] fields, String charset) {
		try {
			StringBuilder body = new StringBuilder();
			for (String f : fields) {
				if (body.length() > 0) body.append('&');
				int eq = f.indexOf('=');
				body.append(eq < 0 ? URLEncoder.encode(f, charset)
						: f.substring(0, eq + 1) + URLEncoder.encode(f.substring(eq + 1), charset));
			}
			return send(url, "application/x-www-form-urlencoded; charset=" + charset, body.toString().getBytes(charset), charset);
		} catch (IOException e) {
			return null;
		}
	}

	/** Multipart POST: each "k=v" entry as a text part, each "%path" file as a part named "file". */
	public String scwj(String url, String[] fields, String[] files, String charset) {
		String boundary = "----wl" + System.nanoTime();
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (String f : fields) {
				int eq = f.indexOf('=');
				String name = eq < 0 ? f : f.substring(0, eq);
				body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
						+ (eq < 0 ? "" : f.substring(eq + 1)) + "\r\n").getBytes(charset));
			}
			for (String path : files) {
				File file = new File(path.startsWith("%") ? path.substring(1) : path);
				body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(charset));
				try (InputStream in = new FileInputStream(file)) {
					copy(in, body);
				}
				body.write("\r\n".getBytes(charset));
			}
			body.write(("--" + boundary + "--\r\n").getBytes(charset));
			return send(url, "multipart/form-data; boundary=" + boundary, body.toByteArray(), charset);
		} catch (IOException e) {
			return null;
		}
	}

	private static String send(String url, String type, byte[] body, String charset) {
		HttpURLConnection c = null;
		try {
			c = (HttpURLConnection) new URL(url).openConnection();
			c.setConnectTimeout(15000);
			c.setReadTimeout(30000);
			if (body != null) {
				c.setRequestMethod("POST");
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", type);
				try (OutputStream out = c.getOutputStream()) {
					out.write(body);
				}
			}
			if (c.getResponseCode() / 100 != 2) return null;
			try (InputStream in = c.getInputStream()) {
				return read(in, charset);
			}
		} catch (IOException | RuntimeException e) {
			return null;
		} finally {
			if (c != null) c.disconnect();
		}
	}

	static String read(InputStream in, String charset) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out);
		return out.toString(charset);
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
	}
}
