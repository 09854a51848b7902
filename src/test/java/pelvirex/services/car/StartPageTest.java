package pelvirex.services.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartPageTest {
	@Test
	public void failedRequestMovesOnToHomePage() throws Exception {
		HCarStartPage page = Robolectric.buildActivity(HCarStartPage.class).setup().get();
		assertNotNull(page.findViewById(R.id.h_start_progress_bar));

		Intent next = Waits.until(() -> shadowOf(page).getNextStartedActivity());

		assertEquals(HCarServicesHomePage.class.getName(), next.getComponent().getClassName());
		assertEquals(100, page.progressBar.getProgress());
	}
}
