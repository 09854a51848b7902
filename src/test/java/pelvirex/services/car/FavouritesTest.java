/*
 * Checks that a store marked as favourite on its info page lands in the registry's 收藏 category, is
 * found again after the in-memory registry is cleared, and is what the home, map and list pages'
 * favourites controls show. keep and keepAndRestart build that state for the tests.
 */
package pelvirex.services.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Spinner;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import pelvirex.services.data.Biz;
import pelvirex.services.data.BizRegistry;

public class FavouritesTest extends ServerTest {
	/** The info page's title change keeps the store among the favourites. */
	static Biz keep() throws Exception {
		start();
		Biz store = StoreInfoPageTest.store("洗车点", "快洁洗车中心");
		StoreInfoPageTest.open(store).findViewById(R.id.h_title_change).performClick();
		assertTrue(((List) BizRegistry.bizMap.get("收藏")).contains(store));
		return store;
	}

	/** Keeps a favourite; then the process ends and the registry is empty. */
	static Biz keepAndRestart() throws Exception {
		Biz store = keep();
		// Only the in-memory map is cleared, so the later steps show that the kept favourite
		// outlives a registry reset.
		BizRegistry.bizMap.clear();
		return store;
	}

	@Test
	public void startMergesSavedFavouritesWithoutDuplicates() throws Exception {
		Biz store = keepAndRestart();

		start();
		List kept = (List) BizRegistry.bizMap.get("收藏");
		assertEquals(1, kept.size());
		// Compared through compareWith, not by reference, since the favourite read back after the
		// restart need not be the same object.
		assertEquals(0, store.compareWith((Biz) kept.get(0)));
		// The category still has its four stores, so merging the favourite back added no duplicate
		// there.
		assertEquals(4, ((List) BizRegistry.bizMap.get("洗车点")).size());
	}

	@Test
	public void homePageLoadsSavedFavouritesInsteadOfFetchingAndStoreButtonShowsThem() throws Exception {
		keepAndRestart();

		HCarServicesHomePage home = Robolectric.buildActivity(HCarServicesHomePage.class).setup().get();
		// A null loadingDialog shows the home page used the saved favourites without starting a
		// fetch.
		assertNull(home.loadingDialog);
		home.findViewById(R.id.h_btn_store).performClick();
		HMapViewPage map = Robolectric.buildActivity(HMapViewPage.class, shadowOf(home).getNextStartedActivity()).setup().get();
		Waits.idle();

		assertEquals("收藏", map.styleName);
		assertEquals(1, map.storeOverlay.size());
	}

	@Test
	public void mapPageLoadsSavedFavouritesForMyStoreTab() throws Exception {
		keepAndRestart();

		HMapViewPage map = MapPageTest.open(HMapViewPage.class, "洗车点");
		Waits.idle();
		map.storeButton.performClick();
		Waits.idle();

		assertEquals("收藏", map.styleName);
		assertEquals(1, map.storeOverlay.size());
	}

	@Test
	public void listMyStoreSwitchesToFavourites() throws Exception {
		keep();
		// 34198430 is MapPageTest.LAT in millionths of a degree, so the list opens at the same
		// centre as the map tests.
		HListViewPage list = ListPageTest.open("洗车点", 34198430);

		list.findViewById(R.id.h_bottom_mystore).performClick();
		Waits.idle();

		assertEquals("收藏", list.storeClass);
		assertEquals("收藏", ((Spinner) list.findViewById(R.id.h_top_classes_selector)).getSelectedItem());
		assertEquals(1, list.listView.getAdapter().getCount());
	}
}
