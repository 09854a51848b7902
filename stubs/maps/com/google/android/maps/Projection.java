// Stand-in for the Maps add-on that the phone supplies: turns a GeoPoint into view pixels.
package com.google.android.maps;

import android.graphics.Point;

public interface Projection {
	/**
	 * The add-on's Projection also has fromPixels.
	 */
	Point toPixels(GeoPoint in, Point out);
}
