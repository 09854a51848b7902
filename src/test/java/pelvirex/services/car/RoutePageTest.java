package pelvirex.services.car;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;

import com.google.android.maps.GeoPoint;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import pelvirex.services.data.Biz;
import pelvirex.services.data.BizRegistry;

public class RoutePageTest extends ServerTest {
	@Test
	public void routeRequestDrawsLineFromLocationToBusiness() throws Exception {
		start();
		Biz store = (Biz) ((List) BizRegistry.bizMap.get("车管所")).get(0);
		BizRegistry.center = new GeoPoint(34198430, 108897278);
		HCarPathPage page = Robolectric.buildActivity(HCarPathPage.class,
				new Intent().putExtra("desinfo", store)).setup().get();

		page.findViewById(R.id.h_bottom_suggest).performClick();
		Waits.until(() -> page.overlays.stream().anyMatch(o -> o instanceof PolylineOverlay));

		List<Path> lines = new ArrayList<Path>();
		page.mapView.draw(new Canvas() {
			@Override
			public void drawPath(Path path, Paint paint) {
				lines.add(path);
			}
		});
		assertEquals(1, lines.size());
		RectF bounds = new RectF();
		lines.get(0).computeBounds(bounds, true);
		Point from = page.mapView.getProjection().toPixels(page.currentPoint, null);
		Point to = page.mapView.getProjection().toPixels(page.origin, null);
		assertEquals(Math.min(from.x, to.x), bounds.left, 2);
		assertEquals(Math.max(from.x, to.x), bounds.right, 2);
		assertEquals(Math.min(from.y, to.y), bounds.top, 2);
		assertEquals(Math.max(from.y, to.y), bounds.bottom, 2);
	}
}
