package pelvirex.services.car;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.Drawable;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import pelvirex.services.data.ImageLoader;

public class ImageLoaderTest extends ServerTest {
	@Test
	public void downloadsOnItsThreadCallsBackOnUiThreadAndCaches() throws Exception {
		ImageLoader loader = new ImageLoader();
		AtomicReference<Drawable> image = new AtomicReference<Drawable>();
		AtomicReference<Thread> thread = new AtomicReference<Thread>();

		assertNull(loader.getDrawable("http://deals.example/img/police.png", drawable -> {
			thread.set(Thread.currentThread());
			image.set(drawable);
		}));
		Waits.until(() -> image.get());

		assertSame(Looper.getMainLooper().getThread(), thread.get());
		assertSame(image.get(), loader.getDrawable("http://deals.example/img/police.png", null));
	}
}
