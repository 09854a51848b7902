package pelvirex.services.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.robolectric.Robolectric;

import pelvirex.services.data.BizRegistry;

public class HomePageTest extends ServerTest {
	@Test
	public void fetchesByItselfWhenNoBusinessIsKnown() throws Exception {
		HCarServicesHomePage page = Robolectric.buildActivity(HCarServicesHomePage.class).setup().get();

		Waits.until(() -> BizRegistry.bizMap.size() == 4 && !page.loadingDialog.isShowing());
		assertEquals(11, BizRegistry.bizList.size());
	}
}
