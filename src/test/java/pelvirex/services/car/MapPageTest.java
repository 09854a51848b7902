/*
 * Robolectric tests of the map page and of HCarServicesPage, which opens through the same helper:
 * markers are filtered by distance from the phone's fix, spinners and tabs change the category and
 * radius, popups lead to store details, and isBetterLocation decides which new fixes replace the
 * current one. Fixes are fed through the shadow LocationManager and each step waits for the main
 * looper before asserting.
 */
package pelvirex.services.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pelvirex.services.data.Biz;

public class MapPageTest extends ServerTest {
	/**
	 * Degrees; scaled by a million they give the latitudeE6 values asserted below, e.g. LAT to
	 * 34198430 and LAT + 0.06 to 34258430.
	 */
	static final double LAT = 34.19843, LNG = 108.897278;

	static Location fix(String provider, double lat, double lng, float accuracy, long time) {
		Location location = new Location(provider);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setAccuracy(accuracy);
		location.setTime(time);
		return location;
	}

	/**
	 * The bound T extends HMapViewPage lets the services page open with the same extras as the map
	 * page.
	 */
	static <T extends HMapViewPage> T open(Class<T> type, String category) {
		return Robolectric.buildActivity(type, new Intent().putExtra("stylename", category).putExtra("style", "INCLUDE"))
				.setup().get();
	}

	/** The phone reports a fix through the LocationManager. */
	static void locate(HMapViewPage page, String provider, double lat, float accuracy, long time) {
		LocationManager manager = (LocationManager) page.getSystemService(Context.LOCATION_SERVICE);
		// Every fix uses LNG, so only latitude, accuracy, provider and time vary between tests.
		shadowOf(manager).simulateLocation(fix(provider, lat, LNG, accuracy, time));
		Waits.idle();
	}

	/** The car-wash map, as the home page opens it, with the phone at the centre of Xi'an. */
	static HMapViewPage washMapAtCentre() throws Exception {
		start();
		HMapViewPage page = open(HMapViewPage.class, "洗车点");
		locate(page, LocationManager.NETWORK_PROVIDER, LAT, 50, 1000);
		return page;
	}

	@Test
	public void showsCategoryMarkersWithinDistanceOfLocation() throws Exception {
		HMapViewPage page = washMapAtCentre();

		// Two car-wash stores lie within the first radius; the location overlay holds the single
		// position marker.
		assertEquals(2, page.storeOverlay.size());
		assertEquals(1, page.locationOverlay.size());
		assertEquals(34198430, page.mapView.getMapCenter().getLatitudeE6());
		// The map is centred on the fix, at zoom 13.
		assertEquals(13, page.mapView.getZoomLevel());

		page.distanceSpinner.setSelection(1);
		Waits.idle();
		assertEquals(3, page.storeOverlay.size());

		// The position is looked up by name so the test does not depend on spinner order.
		page.classSpinner.setSelection(((ArrayAdapter) page.classSpinner.getAdapter()).getPosition("交警队"));
		Waits.idle();
		assertEquals("交警队", page.styleName);
		assertEquals(2, page.storeOverlay.size());
	}

	@Test
	public void emptyRegistryLeavesOnlyTheLocationMarker() {
		// No start() here, so the registry is empty.
		HMapViewPage page = open(HMapViewPage.class, "洗车点");
		locate(page, LocationManager.NETWORK_PROVIDER, LAT, 50, 1000);

		page.selectCarWashStyle();
		assertEquals(1, page.locationOverlay.size());
		// An empty category leaves the store overlay off the map entirely rather than adding it
		// with no markers.
		assertFalse(page.mapView.getOverlays().contains(page.storeOverlay));
	}

	@Test
	public void betterFixesRedrawAndNetworkIsTakenOnce() throws Exception {
		start();
		HMapViewPage page = open(HMapViewPage.class, "洗车点");
		// The first network fix is taken even at accuracy 500.
		locate(page, LocationManager.NETWORK_PROVIDER, LAT, 500, 1000);
		// This second network fix is newer and more accurate, yet the next assert shows the point
		// stays at LAT: a network fix is only taken once.
		locate(page, LocationManager.NETWORK_PROVIDER, LAT + 0.1, 10, 2000);
		assertEquals(34198430, page.currentPoint.getLatitudeE6());

		locate(page, LocationManager.GPS_PROVIDER, LAT + 0.06, 10, 3000);
		// A GPS fix at LAT + 0.06 replaces it and re-centres the map.
		assertEquals(34258430, page.currentPoint.getLatitudeE6());
		assertEquals(34258430, page.mapView.getMapCenter().getLatitudeE6());

		// One second newer than the last GPS fix but with accuracy 400 against 10, so this fix is
		// refused.
		locate(page, LocationManager.GPS_PROVIDER, LAT, 400, 4000);
		assertEquals(34258430, page.currentPoint.getLatitudeE6());
	}

	@Test
	public void suggestWidensToNoLimit() throws Exception {
		HMapViewPage page = washMapAtCentre();

		page.suggestButton.performClick();
		Waits.idle();

		// Suggest switches the radius to the third option, and all four car-wash stores are shown.
		assertEquals(HMapViewPage.distanceOptions[2], page.radius);
		assertEquals(4, page.storeOverlay.size());
		assertTrue(page.suggestButton.isSelected());
		// Only the suggest tab is highlighted; the store tab is cleared.
		assertFalse(page.storeButton.isSelected());
	}

	@Test
	public void myStoreWithoutFavouritesToastsAndTitleButtonsNavigate() throws Exception {
		start();
		HMapViewPage page = open(HMapViewPage.class, "洗车点");

		page.storeButton.performClick();
		// With no favourites the store tab only toasts and leaves the page as it was.
		assertEquals("收藏列表为空", ShadowToast.getTextOfLatestToast());

		page.findViewById(R.id.h_title_change).performClick();
		Intent list = shadowOf(page).getNextStartedActivity();
		assertEquals(HListViewPage.class.getName(), list.getComponent().getClassName());
		// The title change button opens the list page on the favourites category.
		assertEquals("收藏", list.getStringExtra("stylename"));

		page.findViewById(R.id.h_title_back).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void markerPopupLinksToStoreDetails() throws Exception {
		HMapViewPage page = washMapAtCentre();

		// Tapping marker 0 opens a StorePopupDialog for that store.
		page.storeOverlay.onTap(0);
		StorePopupDialog popup = (StorePopupDialog) ShadowDialog.getLatestDialog();
		Biz store = popup.store;
		assertEquals(store.getName(), ((TextView) popup.findViewById(R.id.h_companyname)).getText().toString());
		assertEquals(store.getAddress(), ((TextView) popup.findViewById(R.id.h_companyaddress)).getText().toString());
		popup.findViewById(R.id.h_companydetails).performClick();

		Intent info = shadowOf(page).getNextStartedActivity();
		assertEquals(HStoreInfoPage.class.getName(), info.getComponent().getClassName());
		assertEquals(store, info.getSerializableExtra("info"));
		// Opening the details also dismisses the popup.
		assertFalse(popup.isShowing());
	}

	@Test
	public void locationPopupHasNoLinkAndCloses() throws Exception {
		HMapViewPage page = washMapAtCentre();

		page.locationOverlay.onTap(0);
		Waits.idle();
		StorePopupDialog popup = (StorePopupDialog) ShadowDialog.getLatestDialog();
		assertEquals("自动定位", ((TextView) popup.findViewById(R.id.h_companyname)).getText().toString());
		assertEquals(View.GONE, popup.findViewById(R.id.h_companydetails).getVisibility());

		// A touch at (1, 1) leaves the popup open, while one at (5000, 5000) closes it.
		popup.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(popup.isShowing());
		popup.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5000, 5000, 0));
		assertFalse(popup.isShowing());
	}

	@Test
	public void servicesPageHasItsTitleAndSpinners() throws Exception {
		start();
		HCarServicesPage page = open(HCarServicesPage.class, "交警队");
		locate(page, LocationManager.NETWORK_PROVIDER, LAT, 50, 1000);

		assertEquals("汽车服务", ((TextView) page.findViewById(R.id.h_title_text)).getText().toString());
		assertEquals("交警队", page.classSpinner.getSelectedItem());
		// One 交警队 store lies within the first radius and two within the second.
		assertEquals(1, page.storeOverlay.size());

		page.distanceSpinner.setSelection(1);
		Waits.idle();
		assertEquals(2, page.storeOverlay.size());
	}

	@Test
	public void isBetterLocationRules() {
		Location best = fix("gps", LAT, LNG, 50, 100000);
		// With no current fix any fix is better.
		assertTrue(HMapViewPage.isBetterLocation(best, null));
		// 31 s newer than the current fix wins even at accuracy 900.
		assertTrue(HMapViewPage.isBetterLocation(fix("network", LAT, LNG, 900, 131000), best));
		// 31 s older loses even at accuracy 1.
		assertFalse(HMapViewPage.isBetterLocation(fix("gps", LAT, LNG, 1, 69000), best));
		// 10 s older but more accurate (10 against 50) still wins.
		assertTrue(HMapViewPage.isBetterLocation(fix("network", LAT, LNG, 10, 90000), best));
		// 1 s newer with accuracy only 0.9 worse wins across providers.
		assertTrue(HMapViewPage.isBetterLocation(fix("network", LAT, LNG, 50.9f, 101000), best));
		// 1 s newer and 200 worse wins when the provider is the same.
		assertTrue(HMapViewPage.isBetterLocation(fix("gps", LAT, LNG, 250, 101000), best));
		// The same 200 worse loses when the provider differs.
		assertFalse(HMapViewPage.isBetterLocation(fix("network", LAT, LNG, 250, 101000), best));
		// 201 worse loses even from the same provider.
		assertFalse(HMapViewPage.isBetterLocation(fix("gps", LAT, LNG, 251, 101000), best));
		// 1 s older and less accurate loses.
		assertFalse(HMapViewPage.isBetterLocation(fix("gps", LAT, LNG, 60, 99000), best));
	}
}
