package pelvirex.services.data;

import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ImageLoader {
	/**
	 * Maps url to a SoftReference of Drawable. Entries are only added, and the garbage collector
	 * may clear a referent under memory pressure. Download threads write it while the UI thread
	 * reads it, so it is synchronized.
	 */
	Map cache = Collections.synchronizedMap(new HashMap());
	
	/**
	 * Blocks on the network, so call it off the UI thread. On a bad URL or an I/O error, the
	 * stream stays null and is still passed to createFromStream. The stream is closed once decoded.
	 */
	public static Drawable loadDrawable(String url) {
		Drawable drawable = null;

		InputStream stream = null;

		try {
			URL imageUrl = new URL(url);
			stream = (InputStream) imageUrl.getContent();			
		}
		catch (MalformedURLException e) {
		   e.printStackTrace();
		}
		catch (IOException e) {
		   e.printStackTrace();
		}

		try {
			drawable = Drawable.createFromStream(stream, "src");
		}
		finally {
			if (stream != null) {
				try {
					stream.close();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return drawable;
	}

	/**
	 * Returns the cached drawable at once if it is still referenced. Otherwise it starts a thread
	 * and returns null, so repeated calls for an uncached url each start their own download. Call
	 * it on a Looper thread, because the handler binds here.
	 */
	public final Drawable getDrawable(String url, ImageCallback callback) {
		if (cache.containsKey(url)) {
			SoftReference softReference = (SoftReference) cache.get(url);
			Drawable drawable = (Drawable) softReference.get();
			if (drawable != null) {
				return drawable;
			}
		}

		ImageHandler handler = new ImageHandler(this, callback, url);
		ImageLoaderThread thread = new ImageLoaderThread(this, url, handler);
		thread.start();

		// Not cached yet; the callback receives the image once it is loaded
		return null;
	}
}
