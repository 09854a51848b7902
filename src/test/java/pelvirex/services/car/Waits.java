/*
 * Drives Robolectric's main looper by hand. idle() runs the work that falls due within 100 ms of
 * looper time. until() repeats idle() with 20 ms real sleeps between tries for up to ten seconds,
 * until its callable gives a result.
 */
package pelvirex.services.car;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Runs the main looper until a background request's result shows, as the phone's UI thread would. */
final class Waits {
	static <T> T until(Callable<T> result) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			idle();
			T value = result.call();
			// Both null and Boolean.FALSE mean "not yet", so a condition may return either a
			// boolean or any object.
			if (value != null && !Boolean.FALSE.equals(value)) {
				// Work that the request posted before its result showed, such as a dialog's dismiss.
				idle();
				return value;
			}
		}
		fail("timed out waiting");
		// Never reached, because fail throws; the return only lets the method compile.
		return null;
	}

	/** Lets posted work and layout passes (which fire spinner selections) run. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}
}
