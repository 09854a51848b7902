/*
 * On click, requests the route from the current point to the origin when both are set, then zooms
 * the map to level 15 even if no route was requested.
 */
package pelvirex.services.car;

import android.view.View;

final class CarPathRouteClickListener implements View.OnClickListener {

	private HCarPathPage page;

	CarPathRouteClickListener(HCarPathPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(View v) {
		if (page.currentPoint != null && page.origin != null) {
			page.requestRoute(page.currentPoint, page.origin);
		}
		if (page.mapController != null) {
			page.mapController.setZoom(15);
		}
	}
}
