/*
 * Robolectric tests of the list page: rows of one category are filtered by distance from
 * BizRegistry.center, while the distance and category spinners and the suggest button change which
 * stores are listed. open() fills the registry, fixes the centre and builds the page before each
 * check.
 */
package pelvirex.services.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.maps.GeoPoint;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import pelvirex.services.data.Biz;
import pelvirex.services.data.BizRegistry;

public class ListPageTest extends ServerTest {
	/**
	 * latitudeE6 is in millionths of a degree; the longitude used is MapPageTest.LNG scaled the
	 * same way.
	 */
	static HListViewPage open(String category, int latitudeE6) throws Exception {
		start();
		BizRegistry.center = new GeoPoint(latitudeE6, 108897278);
		HListViewPage page = Robolectric.buildActivity(HListViewPage.class,
				new Intent().putExtra("stylename", category).putExtra("style", "INCLUDE")).setup().get();
		Waits.idle();
		return page;
	}

	@Test
	public void rowsOfCategoryWithinDistanceWithFirstImage() throws Exception {
		HListViewPage page = open("洗车点", 34198430);
		ListView list = page.listView;

		// Two of the category's four stores lie within the first distance option of the centre.
		assertEquals(2, list.getAdapter().getCount());
		// Each row is a map: row_0 name, row_1 category, row_2 address and row_url the first image
		// URL.
		Map row = (Map) list.getAdapter().getItem(0);
		assertEquals("金牌洗车", row.get("row_0"));
		assertEquals("洗车点", row.get("row_1"));
		assertEquals("西安市雁塔区科技路12号", row.get("row_2"));
		assertEquals("http://deals.example/img/wash.png", row.get("row_url"));
		ImageView image = (ImageView) list.getChildAt(0).findViewById(R.id.h_info_img);
		// The thumbnail loads asynchronously, so the test waits for the drawable instead of
		// asserting it at once.
		Waits.until(() -> image.getDrawable());

		page.distanceSpinner.setSelection(1);
		Waits.idle();
		// The second distance option widens the radius, so three stores now pass.
		assertEquals(3, list.getAdapter().getCount());

		Spinner categories = (Spinner) page.findViewById(R.id.h_top_classes_selector);
		categories.setSelection(((ArrayAdapter) categories.getAdapter()).getPosition("交警队"));
		Waits.idle();
		assertEquals("交警队", page.storeClass);
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void rowOpensStoreAndTitleButtonsNavigate() throws Exception {
		HListViewPage page = open("洗车点", 34198430);
		ListView list = page.listView;

		// Position 1 is the second row, which the intent shows is 快洁洗车中心.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent info = shadowOf(page).getNextStartedActivity();
		assertEquals(HStoreInfoPage.class.getName(), info.getComponent().getClassName());
		assertEquals("快洁洗车中心", ((Biz) info.getSerializableExtra("info")).getName());

		page.findViewById(R.id.h_title_change).performClick();
		Intent home = shadowOf(page).getNextStartedActivity();
		assertEquals(HCarServicesHomePage.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		page.findViewById(R.id.h_title_back).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void suggestWidensToAll() throws Exception {
		HListViewPage page = open("洗车点", 34198430);

		page.suggestButton.performClick();
		Waits.idle();

		// All four car-wash stores are listed once suggest lifts the distance limit.
		assertEquals(4, page.listView.getAdapter().getCount());
		assertTrue(page.suggestButton.isSelected());
	}

	@Test
	public void suggestFallsBackToFirstCategoryWhenNoneIsNear() throws Exception {
		// 35198430 puts the centre one degree, about 111 km, north of the other tests, so no store
		// of this category is near and the list starts empty.
		HListViewPage page = open("车管所", 35198430);
		assertEquals(0, page.listView.getAdapter().getCount());

		page.suggestButton.performClick();
		Waits.idle();

		// The expected category is the first key in the registry map's iteration order, not a
		// fixed name.
		String first = (String) BizRegistry.bizMap.keySet().iterator().next();
		assertEquals(first, page.storeClass);
		assertEquals(((List) BizRegistry.bizMap.get(first)).size(), page.listView.getAdapter().getCount());
	}

	@Test
	public void filterKeepsLocatedStoresCloserThanMaxDistance() throws Exception {
		HListViewPage page = open("洗车点", 34198430);

		page.maxDistance = HListViewPage.distanceThresholds[0];
		assertEquals(2, page.filterStores().size());
		// With no centre there is no distance filter, so all four stores pass.
		BizRegistry.center = null;
		assertEquals(4, page.filterStores().size());

		page.storeClass = "加油站";
		assertEquals(0, page.filterStores().size());
		// The empty-list toast is the category name followed by a fixed suffix, as MapPageTest's
		// 收藏 case also shows.
		assertEquals("加油站列表为空", ShadowToast.getTextOfLatestToast());
	}
}
