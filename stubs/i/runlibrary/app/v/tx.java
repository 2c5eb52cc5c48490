// Stand-in for the IDE runtime library's image view wrapper tx (not available); written from its callers.
package i.runlibrary.app.v;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.io.InputStream;

public class tx extends kj {
	public final ImageView st;

	public tx(View v) {
		super(v);
		st = (ImageView) v;
	}

	/**
	 * Shows an image: a resource id, a Bitmap or Drawable, "@name" from the app's assets, or a
	 * URL or file path loaded by Glide. null, "" and "null" leave the image as it is.
	 */
	public void tx(Object image) {
		if (image instanceof Integer) {
			st.setImageResource((Integer) image);
		} else if (image instanceof Bitmap) {
			st.setImageBitmap((Bitmap) image);
		} else if (image instanceof Drawable) {
			st.setImageDrawable((Drawable) image);
		} else {
			String s = String.valueOf(image);
			if (s.isEmpty() || s.equals("null")) return;
			if (s.startsWith("@")) {
				try (InputStream in = st.getContext().getAssets().open(s.substring(1))) {
					st.setImageBitmap(BitmapFactory.decodeStream(in));
				} catch (IOException e) {
					// no such asset: the image stays as it is
				}
			} else {
				Glide.with(st.getContext().getApplicationContext()).load(s).into(st);
			}
		}
	}
}
