/*
 * Delivers the Drawable carried in message.obj to the callback on the thread this handler was
 * created on. When ImageLoader.getDrawable is called from the UI thread, the callback therefore
 * runs there.
 */
package pelvirex.services.data;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

/**
 * Called by the ImageLoaderThread to notify that an image has been downloaded
 */
final class ImageHandler extends Handler {

  private final ImageCallback callback;
  private final String url;
  private ImageLoader loader = null;

  ImageHandler(ImageLoader loader, ImageCallback callback, String url) {
    // The no-argument Handler constructor binds to the calling thread's Looper, so the creating
    // thread must have one; otherwise a RuntimeException is thrown.
    super();
    this.loader = loader;
    this.callback = callback;
    this.url      = url;
  }

  @Override
  public final void handleMessage(Message message) {
    Drawable image = (Drawable) message.obj;
    callback.onImageLoaded(image);
  }
}
