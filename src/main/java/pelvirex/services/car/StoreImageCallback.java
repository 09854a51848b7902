/*
 * Puts a loaded image into the store info page's image view when loading completes, and ignores it
 * while the page has no view set.
 */
package pelvirex.services.car;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import pelvirex.services.data.ImageCallback;

final class StoreImageCallback implements ImageCallback {
	private HStoreInfoPage page;

	StoreImageCallback(HStoreInfoPage page) {
		this.page = page;
	}

	@Override
	public final void onImageLoaded(Drawable drawable) {
		ImageView imageview = page.imageView;
		if (imageview != null) {
			imageview.setImageDrawable(drawable);
		}
	}
}
