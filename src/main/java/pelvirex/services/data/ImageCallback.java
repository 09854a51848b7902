/*
 * Receives the Drawable produced by an asynchronous image load, which may be null when decoding
 * fails.
 */
package pelvirex.services.data;

import android.graphics.drawable.Drawable;

/**
 * A callback-interface
 */
public interface ImageCallback {
  public void onImageLoaded (Drawable imageDrawable);
}
