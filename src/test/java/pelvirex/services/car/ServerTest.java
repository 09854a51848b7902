/*
 * Base class for tests that need the local HTTP server and an empty BizRegistry. The server starts
 * once before a subclass's tests and stops after them. Before every test, the registry's map, list
 * and center are reset. start() builds the launcher activity and waits until it starts the home
 * page, so a subclass can then read the fetched bizzes from BizRegistry.
 */
package pelvirex.services.car;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.Vector;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pelvirex.services.data.BizRegistry;
import stubserver.StubServer;

/** Tests against the stand-in server; each starts with the registry empty, as a new process does. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@AfterClass
	public static void stopServer() {
		StubServer.stop();
	}

	@Before
	public void emptyRegistry() {
		// All three registry fields are static, so each is reset here rather than per instance;
		// the list is replaced with a new Vector while the map is cleared in place.
		BizRegistry.bizMap.clear();
		BizRegistry.bizList = new Vector();
		BizRegistry.center = null;
	}

	/**
	 * Runs the launcher until it moves on to the home page, so the registry holds what the start
	 * fetched. The home page's intent is taken, so a later start waits for its own.
	 */
	static HCarStartPage start() throws Exception {
		HCarStartPage page = Robolectric.buildActivity(HCarStartPage.class).setup().get();
		// getNextStartedActivity gives null until the launcher has started something, and
		// Waits.until keeps running the main looper while it does, failing after ten seconds.
		Intent next = Waits.until(() -> shadowOf(page).getNextStartedActivity());
		assertEquals(HCarServicesHomePage.class.getName(), next.getComponent().getClassName());
		return page;
	}
}
