/*
 * Feeds BizXmlParser.parse a UTF-8 document with two biz elements and a stray biz_name outside
 * them. It checks that parse returns one Biz per biz element, in document order. The first biz
 * must come back with its fields, its location and its numbered image and discount lists filled.
 */
package pelvirex.services.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pelvirex.services.data.Biz;

@RunWith(RobolectricTestRunner.class)
public class BizXmlParserTest {
	@Test
	public void parsesEachCompleteBizInOrderIgnoringTagsOutside() throws Exception {
		// The outer biz_name must not become a field of any biz. The first biz carries its number
		// in a code attribute and the second in an id attribute, and the second has only a name.
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><list><biz_name>outside</biz_name>"
				+ "<biz code=\"7\"><biz_name>金牌洗车</biz_name><biz_sort>洗车点</biz_sort><biz_address>科技路</biz_address>"
				+ "<biz_googlemap>34.2,\n108.9</biz_googlemap><biz_other_url>http://o</biz_other_url>"
				+ "<biz_img1>http://a</biz_img1><biz_img2>http://b</biz_img2>"
				+ "<biz_youhui1>八折</biz_youhui1><biz_youhui_url1>http://y1</biz_youhui_url1>"
				+ "<biz_youhui2>九折</biz_youhui2><biz_youhui_url2>http://y2</biz_youhui_url2></biz>"
				+ "<biz id=\"8\"><biz_name>雁塔交警大队</biz_name></biz></list>";

		List list = BizXmlParser.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));

		assertEquals(2, list.size());
		Biz biz = (Biz) list.get(0);
		assertEquals("金牌洗车", biz.getName());
		assertEquals("洗车点", biz.getSort());
		assertEquals("科技路", biz.getAddress());
		// The line break inside biz_googlemap is expected to be removed from the location.
		assertEquals("34.2,108.9", biz.getLocation());
		assertEquals(Arrays.asList("http://a", "http://b"), biz.getImages());
		assertEquals(Arrays.asList("八折", "九折"), biz.getDiscounts());
		assertEquals(Arrays.asList("http://y1", "http://y2"), biz.getDiscountUrls());
		// toString is expected to start with 7, the value of the first biz's code attribute.
		assertTrue(biz.toString().startsWith("7 "));
		assertEquals("雁塔交警大队", ((Biz) list.get(1)).getName());
	}
}
