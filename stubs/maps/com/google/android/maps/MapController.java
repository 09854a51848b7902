// Stand-in for the Maps add-on that the phone supplies: keeps the centre and zoom of its MapView.
package com.google.android.maps;

public class MapController {
	private final MapView mapView;
	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 1;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		center = point;
		mapView.invalidate();
	}

	/**
	 * Takes any level as given, unlike the add-on, which clamps the zoom level to its supported
	 * range.
	 */
	public int setZoom(int zoomLevel) {
		zoom = zoomLevel;
		mapView.invalidate();
		return zoom;
	}
}
