/*
 * Opens the store detail page for bizzes fetched by start() and checks what it shows and where its
 * links lead. store() finds a biz by sort and name in BizRegistry.bizMap. open() builds the page
 * with the extras it reads (the sort as "stylename", "INCLUDE" as "style", and the Biz itself as
 * "info"), then idles the looper so that posted work runs.
 */
package pelvirex.services.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import pelvirex.services.data.Biz;
import pelvirex.services.data.BizRegistry;

public class StoreInfoPageTest extends ServerTest {
	static Biz store(String category, String name) {
		// A sort missing from the map gives null from get, so the loop throws NullPointerException
		// rather than reaching the AssertionError below.
		for (Object biz : (List) BizRegistry.bizMap.get(category)) {
			if (((Biz) biz).getName().equals(name)) {
				return (Biz) biz;
			}
		}
		throw new AssertionError(name);
	}

	static HStoreInfoPage open(Biz store) {
		HStoreInfoPage page = Robolectric.buildActivity(HStoreInfoPage.class, new Intent()
				.putExtra("stylename", store.getSort()).putExtra("style", "INCLUDE").putExtra("info", store)).setup().get();
		Waits.idle();
		return page;
	}

	@Test
	public void showsStoreImageAndOffersWhoseLinksOpenWebPage() throws Exception {
		start();
		HStoreInfoPage page = open(store("洗车点", "金牌洗车"));

		assertEquals("金牌洗车", ((TextView) page.findViewById(R.id.h_info_name)).getText().toString());
		assertEquals("西安市雁塔区科技路12号", ((TextView) page.findViewById(R.id.h_info_adress)).getText().toString());
		// The image URL is expected on the view's tag before the image arrives; the wait below
		// polls until a drawable is set from the server's /img/ data.
		assertEquals("http://deals.example/img/wash.png", page.imageView.getTag());
		Waits.until(() -> page.imageView.getDrawable());

		ListView offers = (ListView) page.findViewById(R.id.h_youhui_content);
		// The two rows come from the biz's discounts; each row map holds the text under "row_0",
		// and clicking a row's row_1 view opens that discount's URL in the web page.
		assertEquals(2, offers.getAdapter().getCount());
		assertEquals("精洗八折", ((Map) offers.getAdapter().getItem(0)).get("row_0"));
		offers.getChildAt(1).findViewById(R.id.row_1).performClick();
		Intent web = shadowOf(page).getNextStartedActivity();
		assertEquals(HCarWebViewPage.class.getName(), web.getComponent().getClassName());
		assertEquals("http://deals.example/youhui/101-2", web.getStringExtra("url"));
	}

	@Test
	public void storeWithoutOffersShowsPlaceholderAndAddressOpensRoute() throws Exception {
		start();
		Biz store = store("交警队", "雁塔交警大队");
		HStoreInfoPage page = open(store);

		ListView offers = (ListView) page.findViewById(R.id.h_youhui_content);
		// A biz with no discounts is expected to get a single placeholder row rather than an empty
		// list.
		assertEquals(1, offers.getAdapter().getCount());
		assertEquals("无优惠活动信息！", ((Map) offers.getAdapter().getItem(0)).get("row_0"));

		page.findViewById(R.id.h_info_adress).performClick();
		Intent route = shadowOf(page).getNextStartedActivity();
		assertEquals(HCarPathPage.class.getName(), route.getComponent().getClassName());
		// The route page must get the very Biz object that was opened, under the "desinfo" extra.
		assertSame(store, route.getSerializableExtra("desinfo"));
	}
}
