// Stand-in for the IDE runtime library's pager wrapper hdct (not available); written from its callers.
package i.runlibrary.app.v;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import i.app.iActivity;

public class hdct {
	public final ViewPager st;
	private final Activity host;

	public hdct(Activity host, View v) {
		this.host = host;
		st = (ViewPager) v;
	}

	/**
	 * Fills the pager with one page per class and layout: each layout is inflated, its class
	 * created as a part bound to the host and given the page view, in order. Returns the page views.
	 */
	public View[] jm(Class<?>[] pages, int[] layouts) {
		final View[] views = new View[pages.length];
		LayoutInflater inflater = LayoutInflater.from(host);
		for (int i = 0; i < pages.length; i++) {
			views[i] = inflater.inflate(layouts[i], st, false);
			part(pages[i], host, views[i])._$_viewAutomaticSettingEvent(host, views[i]);
		}
		st.setOffscreenPageLimit(views.length);
		st.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object page) {
				return view == page;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views[position]);
				return views[position];
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object page) {
				container.removeView((View) page);
			}
		});
		return views;
	}

	/** Shows page i. */
	public void zsjm(int i) {
		st.setCurrentItem(i);
	}

	/** Creates a page or row of the app's class (on the UI thread), its helpers acting on the host and its root view. */
	static iActivity part(Class<?> c, Activity host, View root) {
		try {
			iActivity p = (iActivity) c.getDeclaredConstructor().newInstance();
			p._APPINFO.activity = host;
			p._APPINFO.view = root;
			return p;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot create " + c, e);
		}
	}
}
