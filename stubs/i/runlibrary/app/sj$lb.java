// Stand-in for the IDE runtime library's row data sj.lb (not available); written from its callers.
package i.runlibrary.app;

/** The keys and values one list row was added with. */
public class sj$lb {
	private final int[] keys;
	private final Object[] values;

	public sj$lb(int[] keys, Object[] values) {
		this.keys = keys;
		this.values = values;
	}

	/** The value stored under the key, or null. */
	public Object lbcfsj(int key) {
		for (int i = 0; i < keys.length; i++) {
			if (keys[i] == key) return values[i];
		}
		return null;
	}
}
