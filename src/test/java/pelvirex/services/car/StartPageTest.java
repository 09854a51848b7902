/*
 * Checks the launcher page in two cases. With the server up, start() must leave the fetched bizzes
 * in BizRegistry grouped by sort, with the progress bar full and the loading dialog gone. With the
 * server down, the page must still reach the home page, leaving the map empty.
 */
package pelvirex.services.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import pelvirex.services.data.Biz;
import pelvirex.services.data.BizRegistry;
import stubserver.StubServer;

public class StartPageTest extends ServerTest {
	@Test
	public void fetchesGroupsByCategoryAndMovesOnToHomePage() throws Exception {
		HCarStartPage page = start();

		// These counts come from the server's biz.xml: eleven bizzes under four sort values, four
		// of them with the sort "洗车点".
		assertEquals(11, BizRegistry.bizList.size());
		assertEquals(4, BizRegistry.bizMap.size());
		List wash = (List) BizRegistry.bizMap.get("洗车点");
		assertEquals(4, wash.size());
		for (Object biz : wash) {
			assertEquals("洗车点", ((Biz) biz).getSort());
		}
		assertEquals(100, page.progressBar.getProgress());
		assertFalse(page.loadingDialog.isShowing());
	}

	@Test
	public void failedRequestMovesOnToHomePageEvenWithDialogCancelled() throws Exception {
		// The request fails while the server is stopped; the finally block starts it again so that
		// the class's later tests and the AfterClass stop find it running.
		StubServer.stop();
		try {
			HCarStartPage page = Robolectric.buildActivity(HCarStartPage.class).setup().get();
			assertNotNull(page.findViewById(R.id.h_start_progress_bar));
			// Cancelling the dialog by hand must not stop the move to the home page, which the
			// wait on the started intent below checks.
			page.loadingDialog.cancel();
			Waits.idle();
			assertFalse(page.loadingDialog.isShowing());

			Intent next = Waits.until(() -> shadowOf(page).getNextStartedActivity());

			assertEquals(HCarServicesHomePage.class.getName(), next.getComponent().getClassName());
			assertEquals(100, page.progressBar.getProgress());
			assertTrue(BizRegistry.bizMap.isEmpty());
		} finally {
			StubServer.start();
		}
	}
}
