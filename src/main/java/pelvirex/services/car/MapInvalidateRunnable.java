/*
 * Redraws the map page's map view when run, and skips the call while that view is unset.
 */
package pelvirex.services.car;

final class MapInvalidateRunnable implements Runnable {
	private HMapViewPage page;

	MapInvalidateRunnable(HMapViewPage mapviewpage) {
		page = mapviewpage;
	}

	@Override
	public final void run() {
		if (page.mapView != null) {
			page.mapView.invalidate();
		}
	}
}
