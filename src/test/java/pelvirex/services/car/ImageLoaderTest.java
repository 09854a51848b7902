/*
 * Tests ImageLoader: an uncached URL returns null at once and delivers the drawable later on the
 * UI thread, a repeat request is answered from the cache, and loading from a file leaves no
 * descriptor open on it.
 */
package pelvirex.services.car;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.Drawable;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Stream;

import org.junit.Test;

import pelvirex.services.data.ImageLoader;

public class ImageLoaderTest extends ServerTest {
	@Test
	public void downloadsOnItsThreadCallsBackOnUiThreadAndCaches() throws Exception {
		ImageLoader loader = new ImageLoader();
		AtomicReference<Drawable> image = new AtomicReference<Drawable>();
		AtomicReference<Thread> thread = new AtomicReference<Thread>();

		// null means not yet cached; the callback records which thread delivered the image.
		assertNull(loader.getDrawable("http://deals.example/img/police.png", drawable -> {
			thread.set(Thread.currentThread());
			image.set(drawable);
		}));
		Waits.until(() -> image.get());

		assertSame(Looper.getMainLooper().getThread(), thread.get());
		// The same instance with a null callback shows the second call is served from the cache
		// without any callback.
		assertSame(image.get(), loader.getDrawable("http://deals.example/img/police.png", null));
	}

	@Test
	public void closesTheImageStream() throws Exception {
		// A fresh temp file gives a path that no other open descriptor can share.
		File image = File.createTempFile("police", ".bin");
		image.deleteOnExit();
		Files.copy(Paths.get("stubs/server/img/police.png"), image.toPath(), StandardCopyOption.REPLACE_EXISTING);

		assertNotNull(ImageLoader.loadDrawable(image.toURI().toString()));
		// On Linux each entry of /proc/self/fd is a symbolic link to the file it has open, so a
		// match would mean the image stream was left open.
		try (Stream<Path> descriptors = Files.list(Paths.get("/proc/self/fd"))) {
			assertFalse(descriptors.anyMatch(fd -> image.getAbsolutePath().equals(target(fd))));
		}
	}

	/** The file an open descriptor stands for; null once it is closed. */
	static String target(Path descriptor) {
		try {
			return Files.readSymbolicLink(descriptor).toString();
		} catch (IOException closed) {
			return null;
		}
	}
}
