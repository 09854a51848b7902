/*
 * Reads a route response as XML, collects the encoded text of points elements found inside
 * overview_polyline, and passes each string to the page's decodePolyline in document order. The
 * progress dialog is dismissed before anything else on both the success and error paths.
 */
package pelvirex.services.car;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import pelvirex.services.ssl.ContentCallback;

final class RouteXmlCallback implements ContentCallback {
	private HMapViewPage page;

	RouteXmlCallback(HMapViewPage mapviewpage) {
		page = mapviewpage;
	}

	@Override
	public final void onError(String msg) {
		if (page.progressDialog != null) {
			page.progressDialog.dismiss();
		}
	}

	@Override
	public final boolean handleStream(InputStream is) {
		if (page.progressDialog != null) {
			page.progressDialog.dismiss();
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "utf-8");
			int eventType = parser.getEventType();
			List polylines = new ArrayList();
			// only the first "points" element after an "overview_polyline" start tag is taken
			boolean inOverviewPolyline = false;
			do {
				// END_DOCUMENT is tested before the switch so the loop stops there. nextText
				// leaves the parser on the points end tag, and next() continues from it.
				if (eventType == XmlPullParser.END_DOCUMENT) {
					break;
				}
				switch (eventType) {
				default:
					break;
				case XmlPullParser.START_TAG:
					if ("overview_polyline".equals(parser.getName())) {
						inOverviewPolyline = true;
					} else if (inOverviewPolyline && "points".equals(parser.getName())) {
						polylines.add(parser.nextText());
						// Clearing inOverviewPolyline means a further points element needs a new
						// overview_polyline tag first.
						inOverviewPolyline = false;
					}
					break;
				}
				eventType = parser.next();
			} while (true);
			for (int i = 0; i < polylines.size(); i++) {
				page.decodePolyline((String) polylines.get(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
}
