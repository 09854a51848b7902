package pelvirex.services.car;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;

import java.util.ArrayList;
import java.util.List;

final class PolylineOverlay extends Overlay {
	private HMapViewPage page;
	private List points;

	public PolylineOverlay(HMapViewPage page, List points) {
		this.page = page;
		this.points = points;
	}

	@Override
	public final void draw(Canvas canvas, MapView mapview, boolean flag) {
		super.draw(canvas, mapview, flag);
		// A null list or fewer than two points gives no segment, so nothing is drawn.
		if (points != null) {
			int i = points.size();
			if (i >= 2) {
				Paint paint = new Paint();
				paint.setColor(Color.RED);
				paint.setDither(true);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeJoin(Paint.Join.ROUND);
				paint.setStrokeCap(Paint.Cap.ROUND);
				paint.setStrokeWidth(3F);
				Projection projection = mapview.getProjection();
				// 把地理坐标转化为像素坐标
				List list = new ArrayList();
				for (int j = 0; j < i; j++) {
					Point point = new Point();
					GeoPoint geopoint = (GeoPoint) points.get(j);
					projection.toPixels(geopoint, point);
					list.add(point);
				}

				// The first point starts the path and each later point adds a straight segment;
				// for example, three points make two joined segments with round joins.
				Path path = new Path();
				for (int j = 0; j < i; j++) {
					if (j == 0) {
						path.moveTo(((Point) list.get(j)).x,
								((Point) list.get(j)).y);
					} else {
						path.lineTo(((Point) list.get(j)).x,
								((Point) list.get(j)).y);
					}
				}
				canvas.drawPath(path, paint);
			}
		}
	}
}
