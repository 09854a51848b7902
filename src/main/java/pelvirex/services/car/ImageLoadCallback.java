/*
 * Puts a loaded drawable into the ImageView given at construction, and does nothing when that view
 * is null.
 */
package pelvirex.services.car;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import pelvirex.services.data.ImageCallback;

final class ImageLoadCallback implements ImageCallback {
	private CarInfoListAdapter owner;
	private final ImageView imageView;

	ImageLoadCallback(CarInfoListAdapter o, ImageView imageView) {
		this.owner = o;
		this.imageView = imageView;
	}

	public final void onImageLoaded(Drawable imageDrawable) {
		if (this.imageView != null)
			this.imageView.setImageDrawable(imageDrawable);
	}
}
