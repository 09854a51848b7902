/*
 * A map marker that also carries its Biz record, so tap handlers can open that store's details
 * directly from the item.
 */
package pelvirex.services.car;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

import pelvirex.services.data.Biz;

final class PageOverlayItem extends OverlayItem {
	private HMapViewPage page;

	protected Biz data;

	public PageOverlayItem(HMapViewPage page,GeoPoint geopoint, String title, String snippet, Biz biz) {
		super(geopoint, title, snippet);
		this.page   = page;
		data = biz;
	}
}
