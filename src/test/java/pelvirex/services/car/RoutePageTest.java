/*
 * Robolectric tests of the route page and of drawing decoded routes: the route from the phone's
 * position to a store appears as a single PolylineOverlay path, checked by capturing the paths the
 * map view draws and comparing their bounds with projected pixel positions.
 */
package pelvirex.services.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pelvirex.services.data.Biz;
import pelvirex.services.data.BizRegistry;

public class RoutePageTest extends ServerTest {
	static HCarPathPage open() throws Exception {
		start();
		// The destination store travels in the desinfo extra, and the centre is MapPageTest's LAT
		// and LNG in millionths of a degree.
		Biz store = StoreInfoPageTest.store("车管所", "西安市车管所");
		BizRegistry.center = new GeoPoint(34198430, 108897278);
		return Robolectric.buildActivity(HCarPathPage.class, new Intent().putExtra("desinfo", store)).setup().get();
	}

	/** The paths that the map view draws, as the screen would show them. */
	static List<RectF> drawnLines(HMapViewPage page) {
		List<RectF> lines = new ArrayList<RectF>();
		// A Canvas subclass records the bounds of every path drawn and ignores other draw calls,
		// so the list size counts drawn lines.
		page.mapView.draw(new Canvas() {
			@Override
			public void drawPath(Path path, Paint paint) {
				RectF bounds = new RectF();
				path.computeBounds(bounds, true);
				lines.add(bounds);
			}
		});
		return lines;
	}

	static void assertLine(HMapViewPage page, GeoPoint a, GeoPoint b) {
		List<RectF> lines = drawnLines(page);
		assertEquals(1, lines.size());
		Point from = page.mapView.getProjection().toPixels(a, null);
		Point to = page.mapView.getProjection().toPixels(b, null);
		// Bounding boxes are compared within 2 pixels, so the check does not depend on which end
		// the line starts from.
		assertEquals(Math.min(from.x, to.x), lines.get(0).left, 2);
		assertEquals(Math.max(from.x, to.x), lines.get(0).right, 2);
		assertEquals(Math.min(from.y, to.y), lines.get(0).top, 2);
		assertEquals(Math.max(from.y, to.y), lines.get(0).bottom, 2);
	}

	@Test
	public void routeRequestDrawsLineFromLocationToBusiness() throws Exception {
		HCarPathPage page = open();
		assertEquals("商家路线", ((TextView) page.findViewById(R.id.h_title_text)).getText().toString());
		assertEquals(1, page.storeOverlay.size());
		assertEquals(1, page.locationOverlay.size());

		page.suggestButton.performClick();
		// The route arrives asynchronously, so the test waits for a PolylineOverlay to appear
		// among the overlays.
		Waits.until(() -> page.overlays.stream().anyMatch(o -> o instanceof PolylineOverlay));

		// The drawn line runs between the page's current point and its origin.
		assertLine(page, page.currentPoint, page.origin);
		assertFalse(page.progressDialog.isShowing());
	}

	@Test
	public void secondButtonRoutesAndZoomsTo15() throws Exception {
		HCarPathPage page = open();

		page.storeButton.performClick();
		Waits.until(() -> page.overlays.stream().anyMatch(o -> o instanceof PolylineOverlay));

		// The second button's route leaves the map at zoom 15.
		assertEquals(15, page.mapView.getZoomLevel());
		assertEquals(1, drawnLines(page).size());
	}

	@Test
	public void storePopupHasNoDetailsLinkAndFixRedraws() throws Exception {
		HCarPathPage page = open();

		page.storeOverlay.onTap(0);
		StorePopupDialog popup = (StorePopupDialog) ShadowDialog.getLatestDialog();
		assertEquals("西安市车管所", ((TextView) popup.findViewById(R.id.h_companyname)).getText().toString());
		// On the route page the store popup has no details link.
		assertEquals(View.GONE, popup.findViewById(R.id.h_companydetails).getVisibility());

		MapPageTest.locate(page, LocationManager.GPS_PROVIDER, 34.25843, 10, 1000);
		// A GPS fix re-centres the map; the next asserts show each overlay still holds one marker,
		// so markers are replaced, not appended.
		assertEquals(34258430, page.mapView.getMapCenter().getLatitudeE6());
		assertEquals(1, page.storeOverlay.size());
		assertEquals(1, page.locationOverlay.size());
	}

	@Test
	public void decodePolylineDrawsTheDecodedPointsAndKeepsTheOldLineOnNull() throws Exception {
		start();
		HMapViewPage page = MapPageTest.open(HMapViewPage.class, "洗车点");
		Waits.idle();

		page.decodePolyline("_p~iF~ps|U_ulLnnqC_mqNvxq`@");
		// Decoding the same string twice still leaves one drawn line, so a new route replaces the
		// old one.
		page.decodePolyline("_p~iF~ps|U_ulLnnqC_mqNvxq`@");
		Waits.idle();

		// The map is re-centred to the asserted point once the decode completes.
		assertEquals(38500000, page.mapView.getMapCenter().getLatitudeE6());
		assertEquals(-120200000, page.mapView.getMapCenter().getLongitudeE6());
		assertLine(page, new GeoPoint(38500000, -126453000), new GeoPoint(43252000, -120200000));

		page.decodePolyline(null);
		assertEquals("获取导航路线失败!", ShadowToast.getTextOfLatestToast());
		// A null input only toasts the failure; the previous line stays drawn.
		assertEquals(1, drawnLines(page).size());
	}
}
