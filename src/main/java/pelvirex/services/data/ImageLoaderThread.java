/*
 * One thread per request downloads an image through ImageLoader.loadDrawable, stores a soft
 * reference to it in the loader's cache, and then posts the Drawable to the handler so the
 * callback runs on the handler's thread.
 */
package pelvirex.services.data;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

final class ImageLoaderThread extends Thread {
  private final Handler handler;
  private final String url;
  private ImageLoader loader = null;

  ImageLoaderThread(ImageLoader loader, String url, Handler handler) {
    super();
    this.loader  = loader;
    this.url     = url;
    this.handler = handler;
  }

  /**
   * Thread code that does actual image downloading
   */
  @Override
  public final void run() {
    Drawable image = ImageLoader.loadDrawable(this.url);
    // Caching before sending means that a getDrawable call made after the callback fires finds the
    // image. A null image is cached as well, but getDrawable treats its null referent as a miss
    // and starts a new load.
    this.loader.cache.put(this.url, new SoftReference<Drawable>(image));
    Message message = this.handler.obtainMessage(0, image);
    this.handler.sendMessage(message);
  }
}
