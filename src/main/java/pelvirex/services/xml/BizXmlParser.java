/*
 * Pull-parses a UTF-8 XML stream into a list of Biz. Each <biz> start tag creates a record whose
 * id is its first attribute, the known child elements fill that record, and the matching end tag
 * appends it. Child tags outside a <biz> element are ignored. The parser's first event is
 * START_DOCUMENT, which creates the list, so a document with no <biz> elements yields an empty
 * list.
 */
package pelvirex.services.xml;

import android.util.Xml;

import pelvirex.services.data.Biz;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class BizXmlParser {
	public static List parse(InputStream inStream) throws IOException, XmlPullParserException {
		List list = null;
		Biz biz = null;

		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inStream, "utf-8"); // for android

		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String name = null;
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				list = new ArrayList();
				break;

			case XmlPullParser.START_TAG:
				name = parser.getName();
				if ("biz".equals(name)) {
					biz = new Biz();
					// The id is the attribute at index 0, whatever its name. A <biz> with no
					// attributes throws IndexOutOfBoundsException.
					biz.setId(parser.getAttributeValue(0));
				} else if (biz != null) {
					if ("biz_name".equals(parser.getName())) {
						// nextText reads the element text and leaves the parser on that element's
						// end tag. Since that tag is not "biz", the END_TAG case adds nothing.
						biz.setName(parser.nextText());
					} else if ("biz_sort".equals(parser.getName())) {
						biz.setSort(parser.nextText());
					} else if ("biz_address".equals(parser.getName())) {
						biz.setAddress(parser.nextText());
					} else if ("biz_googlemap".equals(parser.getName())) {
						biz.setGoogleMap(parser.nextText());
					} else if ("biz_other_url".equals(parser.getName())) {
						biz.setOtherUrl(parser.nextText());
					} else if (parser.getName().startsWith("biz_img")) {
						biz.getImages().add(parser.nextText());
					} else if (parser.getName().startsWith("biz_youhui_url")) {
						biz.getDiscountUrls().add(parser.nextText());
					} else if (parser.getName().startsWith("biz_youhui")) {
						biz.getDiscounts().add(parser.nextText());
					}
				}
				break;

			case XmlPullParser.END_TAG:
				name = parser.getName();
				if ("biz".equals(name) && biz != null) {
					list.add(biz);
					// Clearing the record makes child tags that appear before the next <biz> be
					// ignored.
					biz = null;
				}
				break;
			}
			eventType = parser.next();
		}
		return list;
	}
}
