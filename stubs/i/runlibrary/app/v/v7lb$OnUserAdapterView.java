// Stand-in for the IDE runtime library's row callback v7lb.OnUserAdapterView (not available); written from its callers.
package i.runlibrary.app.v;

import android.view.View;

/** Called after each row is bound, with the row's view. */
public interface v7lb$OnUserAdapterView {
	void getView(v7lb$UserAdapter adapter, int position, View view);
}
