package pelvirex.services.car;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import pelvirex.services.ssl.ContentCallback;

/**
 * Parses the route XML response and hands each overview polyline string to the page for decoding.
 */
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
		// The progress dialog is closed before parsing, so it closes even when parsing fails.
		if (page.progressDialog != null) {
			page.progressDialog.dismiss();
		}
		try {
			XmlPullParser xmlpullparser = Xml.newPullParser();
			xmlpullparser.setInput(is, "utf-8");
			int eventType = xmlpullparser.getEventType();
			List polylineObject = new ArrayList();
			// only the first "points" element after an "overview_polyline" start tag is taken
			boolean flag = false;
			do {
				if (eventType == 1) {
					break;
				}
				switch (eventType) {
				default:
					break;
				case XmlPullParser.START_TAG:
					if ("overview_polyline".equals(xmlpullparser.getName())) {
						flag = true;
					} else {
						boolean flag2 = flag;
						if ("points".equals(xmlpullparser.getName())) {
							flag2 = flag;
							if (flag) {
								polylineObject.add(xmlpullparser
										.nextText());
								// Clearing the flag means a further points element needs a new
								// overview_polyline tag first.
								flag2 = false;
							}
						}
						flag = flag2;
					}
					break;
				}
				eventType = xmlpullparser.next();
			} while (true);
			// Decoding starts only after the whole document is parsed, so a parse error decodes no
			// polyline at all.
			for (int i = 0; i < polylineObject.size(); i++) {
				page.decodePolyline((String) polylineObject.get(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
}
