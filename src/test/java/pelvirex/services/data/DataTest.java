/*
 * Unit tests of the data layer. They cover the Biz record's round trip through DataWriter and
 * DataReader, its derived location, coordinates and first image, BizRegistry.addUnique's duplicate
 * check, and the key-value RecordStore opened through StoreHolder. biz() builds a fully filled Biz
 * with a given id and images, which each test then varies.
 */
package pelvirex.services.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataTest {
	static Biz biz(String id, String... images) {
		Biz biz = new Biz();
		biz.setId(id);
		biz.setName("金牌洗车");
		biz.setSort("洗车点");
		biz.setAddress("科技路12号");
		// The map field holds line breaks; the read-back location is expected to have them
		// removed, giving "34.20843,108.897278".
		biz.setGoogleMap("34.20843,\n108.897278\r\n");
		biz.setOtherUrl("http://deals.example/biz/" + id);
		biz.getImages().addAll(Arrays.asList(images));
		biz.getDiscounts().add("精洗八折");
		biz.getDiscountUrls().add("http://deals.example/youhui/1");
		return biz;
	}

	@Test
	public void bizIsWrittenAndReadBackWithItsLists() throws Exception {
		Biz written = biz("101", "", "http://deals.example/img/a.png", "http://deals.example/img/b.png");
		DataWriter writer = new DataWriter();
		written.writeTo(writer);
		// The record is written twice into one buffer, so the loop below checks that each read
		// stops exactly at the end of its record.
		written.writeTo(writer);
		DataReader reader = new DataReader("", writer.buffer.toByteArray());

		for (int i = 0; i < 2; i++) {
			Biz read = new Biz();
			read.readFrom(reader);
			// compareWith gives 0 for records taken as the same biz; the check against id 102
			// below expects -1 for a different one.
			assertEquals(0, written.compareWith(read));
			assertEquals("34.20843,108.897278", read.getLocation());
			assertEquals(written.getImages(), read.getImages());
			assertEquals(written.getDiscounts(), read.getDiscounts());
			assertEquals(written.getDiscountUrls(), read.getDiscountUrls());
		}
		// Coordinates are expected in microdegrees: 34.20843 × 1e6 = 34208430 within 5, and
		// 108.897278 × 1e6 = 108897278 within 10, which allows for rounding.
		assertEquals(34208430, (int) written.getLatitude(), 5);
		assertEquals(108897278, (int) written.getLongitude(), 10);
		assertEquals(-1, written.compareWith(biz("102")));

		// A field the server left out is written empty, so the record after it stays aligned.
		Biz noOtherUrl = biz("103");
		noOtherUrl.setOtherUrl(null);
		writer = new DataWriter();
		noOtherUrl.writeTo(writer);
		written.writeTo(writer);
		reader = new DataReader("", writer.buffer.toByteArray());
		// The first record is read and dropped; the second must still read back equal to written,
		// which shows that the null field took up its place.
		new Biz().readFrom(reader);
		Biz read = new Biz();
		read.readFrom(reader);
		assertEquals(0, written.compareWith(read));
	}

	@Test
	public void firstImageIsTheFirstNonEmptyUrl() {
		assertEquals("http://deals.example/img/a.png",
				biz("1", "", "http://deals.example/img/a.png", "http://deals.example/img/b.png").getFirstImage());
		// Images that are all empty give an empty first image, and so does a biz with no images.
		assertEquals("", biz("1", "", "").getFirstImage());
		assertEquals("", biz("1").getFirstImage());
	}

	@Test
	public void addUniqueSkipsTheSameBiz() {
		ArrayList list = new ArrayList();
		BizRegistry.addUnique(list, biz("1"));
		BizRegistry.addUnique(list, biz("1"));
		BizRegistry.addUnique(list, biz("2"));
		assertEquals(2, list.size());

		// A field the server left out comes back empty from the store: still the same biz.
		Biz fetched = biz("3");
		fetched.setOtherUrl(null);
		BizRegistry.addUnique(list, fetched);
		Biz saved = biz("3");
		saved.setOtherUrl("");
		// A null and an empty other URL count as the same biz, so this add is skipped and the list
		// stays at three.
		BizRegistry.addUnique(list, saved);
		assertEquals(3, list.size());
	}

	@Test
	public void recordStoreSavesUpdatesLoadsAndRemoves() {
		RecordStore store = new StoreHolder(RuntimeEnvironment.getApplication(), "services.db", "hck").getStore();
		assertNull(store.load("storeinfo"));

		assertTrue(store.save("storeinfo", new byte[] { 1, 2 }));
		// Saving under an existing key replaces its bytes, so the later load returns only the last
		// save.
		assertTrue(store.save("storeinfo", new byte[] { 3 }));
		assertTrue(store.save("other", new byte[] { 4 }));
		assertArrayEquals(new byte[] { 3 }, store.load("storeinfo"));

		store.remove("storeinfo");
		assertNull(store.load("storeinfo"));
		assertArrayEquals(new byte[] { 4 }, store.load("other"));

		// After close, save returns false and load returns null rather than throwing; data saved
		// earlier is still there in a new store opened on the same database.
		store.close();
		assertFalse(store.save("other", new byte[] { 5 }));
		assertNull(store.load("other"));
		RecordStore reopened = new StoreHolder(RuntimeEnvironment.getApplication(), "services.db", "hck").getStore();
		assertArrayEquals(new byte[] { 4 }, reopened.load("other"));
		reopened.close();
	}
}
