// Stand-in for the IDE runtime library's list wrapper v7lb (not available); written from its callers.
package i.runlibrary.app.v;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class v7lb {
	public final RecyclerView st;
	private final Activity host;

	public v7lb(Activity host, View v) {
		this.host = host;
		st = (RecyclerView) v;
	}

	public v7lb$UserAdapter v7lbspq(Class<?> item, int layout) {
		return v7lbspq(item, layout, null);
	}

	/**
	 * A new, empty adapter whose rows are the item class on the layout, put on the list (on the UI
	 * thread; a list with no layout manager gets a vertical one). cb runs after each row is bound.
	 */
	public v7lb$UserAdapter v7lbspq(Class<?> item, int layout, v7lb$OnUserAdapterView cb) {
		final v7lb$UserAdapter adapter = new v7lb$UserAdapter(host, item, layout, cb);
		host.runOnUiThread(() -> {
			if (st.getLayoutManager() == null) st.setLayoutManager(new LinearLayoutManager(host));
			st.setAdapter(adapter);
		});
		return adapter;
	}
}
