/*
 * Robolectric tests of the home page: with an empty registry it fetches the business data itself,
 * each button starts its page with the expected string extra, and finishing it ends the process.
 */
package pelvirex.services.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowProcess;

import pelvirex.services.data.BizRegistry;

public class HomePageTest extends ServerTest {
	@Test
	public void fetchesByItselfWhenNoBusinessIsKnown() throws Exception {
		// No start() here, so the registry is empty and the page must fetch on its own.
		HCarServicesHomePage page = Robolectric.buildActivity(HCarServicesHomePage.class).setup().get();

		Waits.until(() -> BizRegistry.bizMap.size() == 4 && !page.loadingDialog.isShowing());
		assertEquals(11, BizRegistry.bizList.size());
	}

	@Test
	public void buttonsOpenTheirPagesAndFinishEndsProcess() throws Exception {
		start();
		HCarServicesHomePage page = Robolectric.buildActivity(HCarServicesHomePage.class).setup().get();
		// Each row holds a button id, the target activity class, the extra's key and the expected
		// extra value.
		Object[][] buttons = {
				{ R.id.h_btn_wash, HMapViewPage.class, "stylename", "洗车点" },
				{ R.id.h_btn_services, HCarServicesPage.class, "stylename", "交警队" },
				{ R.id.h_btn_store, HMapViewPage.class, "stylename", "收藏" },
				{ R.id.h_btn_refuel, HCarWebViewPage.class, "url", "http://maps.google.com/maps?q=加油站&sll=34.19843,108.897278&zoom=13&size=100x100" },
				{ R.id.h_btn_life, HCarWebViewPage.class, "url", "http://deals.example/xian" },
				{ R.id.h_btn_break_rules, HCarWebViewPage.class, "url", "http://www.chexian400.com/wz/" } };

		for (Object[] button : buttons) {
			page.findViewById((Integer) button[0]).performClick();
			// Started intents are taken one per click, so each button is checked against its own
			// intent.
			Intent intent = shadowOf(page).getNextStartedActivity();
			assertEquals(((Class) button[1]).getName(), intent.getComponent().getClassName());
			assertEquals(button[3], intent.getStringExtra((String) button[2]));
		}

		page.finish();
		// ShadowProcess records the kill instead of ending the test JVM.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
