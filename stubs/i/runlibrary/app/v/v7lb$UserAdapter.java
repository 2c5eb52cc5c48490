// Stand-in for the IDE runtime library's list adapter v7lb.UserAdapter (not available); written from its callers.
package i.runlibrary.app.v;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import i.app.iActivity;
import i.runlibrary.app.sj$lb;

/**
 * Rows added by j(keys, values), shown by sx(). Each row view gets its own instance of the item
 * class, bound to the host, and on every bind: the row data (read back by sj.lb(view)), the
 * positive keys' views filled, the instance's _$_viewAutomaticSettingEvent, then the callback.
 */
public class v7lb$UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private final Activity host;
	private final Class<?> item;
	private final int layout;
	private final v7lb$OnUserAdapterView cb;
	private final List<Object[]> rows = new ArrayList<>();
	private final List<Object[]> pending = new ArrayList<>();

	v7lb$UserAdapter(Activity host, Class<?> item, int layout, v7lb$OnUserAdapterView cb) {
		this.host = host;
		this.item = item;
		this.layout = layout;
		this.cb = cb;
	}

	/**
	 * Adds a row above the rows added before it (any thread; shown at the next sx), so that callers
	 * walking a reply's array last-to-first show it in the reply's order. Keys pair with values: a
	 * negative key keeps the value as row data, a positive key is a view id in the row that shows the value.
	 */
	public void j(int[] keys, Object[] values) {
		synchronized (pending) {
			pending.add(0, new Object[] {keys, values});
		}
	}

	/** Shows the rows added so far. */
	public void sx() {
		synchronized (pending) {
			rows.addAll(0, pending);
			pending.clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return rows.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		View row = LayoutInflater.from(host).inflate(layout, parent, false);
		return new Row(row, hdct.part(item, host, row));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		View row = holder.itemView;
		int[] keys = (int[]) rows.get(position)[0];
		Object[] values = (Object[]) rows.get(position)[1];
		row.setTag(new sj$lb(keys, values));
		for (int i = 0; i < keys.length; i++) {
			View v = keys[i] > 0 ? row.findViewById(keys[i]) : null;
			if (v instanceof ImageView) new tx(v).tx(values[i]);
			else if (v instanceof TextView) ((TextView) v).setText(String.valueOf(values[i]));
		}
		((Row) holder).part._$_viewAutomaticSettingEvent(host, row);
		if (cb != null) cb.getView(this, position, row);
	}

	private static class Row extends RecyclerView.ViewHolder {
		final iActivity part;

		Row(View view, iActivity part) {
			super(view);
			this.part = part;
		}
	}
}
