// Stand-in for the IDE runtime library's zf (strings) helper (not available); written from its callers.
package i.runlibrary.app;

import java.util.regex.Pattern;

/** Text helpers working on the text form of any value (null reads as "null"). */
public class zf {
	/** Equal text forms, so 200 equals "200" and null equals "null". */
	public boolean dy(Object a, Object b) {
		return String.valueOf(a).equals(String.valueOf(b));
	}

	/** The text between the first left marker and the next right marker; "" when either is missing. */
	public String qc(Object s, String left, String right) {
		String t = String.valueOf(s);
		int from = t.indexOf(left);
		if (from < 0) return "";
		from += left.length();
		int to = t.indexOf(right, from);
		return to < 0 ? "" : t.substring(from, to);
	}

	/** Replaces every literal occurrence. */
	public String th(Object s, String what, String with) {
		return String.valueOf(s).replace(what, with);
	}

	/** Splits on the literal separator. */
	public String[] fg(Object s, String separator) {
		return String.valueOf(s).split(Pattern.quote(separator));
	}

	/** Whether the text contains the other. */
	public boolean cz(Object s, Object part) {
		return String.valueOf(s).contains(String.valueOf(part));
	}

	public zf$json json(Object o) {
		return new zf$json(o);
	}
}
