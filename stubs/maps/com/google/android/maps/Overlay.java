// Stand-in for the Maps add-on that the phone supplies: a layer that the MapView draws.
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}
}
