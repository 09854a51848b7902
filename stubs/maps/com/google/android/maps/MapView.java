// Stand-in for the Maps add-on that the phone supplies: a view that draws its overlays over a
// Web Mercator projection of its centre and zoom. It shows no map tiles, traffic or street view.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);

	/**
	 * Works in any Context and reads no API key, unlike the add-on's MapView, which must be
	 * created inside a MapActivity.
	 */
	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// Tile layers and zoom buttons are the real map's drawing, which this stand-in leaves out.
	public void setTraffic(boolean on) {
	}

	public void setSatellite(boolean on) {
	}

	public void setStreetView(boolean on) {
	}

	public void setBuiltInZoomControls(boolean on) {
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	public GeoPoint getMapCenter() {
		return controller.center;
	}

	public int getZoomLevel() {
		return controller.zoom;
	}

	public Projection getProjection() {
		return new Projection() {
			@Override
			public Point toPixels(GeoPoint in, Point out) {
				Point point = (out == null) ? new Point() : out;
				double worldSize = 256.0 * (1 << controller.zoom);
				point.x = (int) Math.round(getWidth() / 2.0 + (mercatorX(in) - mercatorX(controller.center)) * worldSize);
				point.y = (int) Math.round(getHeight() / 2.0 + (mercatorY(in) - mercatorY(controller.center)) * worldSize);
				return point;
			}
		};
	}

	private static double mercatorX(GeoPoint p) {
		return (p.getLongitudeE6() / 1E6 + 180) / 360;
	}

	private static double mercatorY(GeoPoint p) {
		double sin = Math.sin(Math.toRadians(p.getLatitudeE6() / 1E6));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Draws each overlay once, with shadow false; the add-on also makes a shadow pass.
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this, false);
		}
	}
}
