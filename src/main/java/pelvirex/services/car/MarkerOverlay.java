/*
 * Holds map markers in a list that backs the overlay. addItem appends and calls populate, after
 * which the map reads items through createItem and size. A tap opens a store popup with the item's
 * title, index and data. Tapped items are cast to PageOverlayItem, so other item types fail on
 * tap.
 */
package pelvirex.services.car;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

import pelvirex.services.data.Biz;

class MarkerOverlay extends ItemizedOverlay {
	protected ArrayList items;
	private HMapViewPage page;

	public MarkerOverlay(HMapViewPage page, Drawable defaultMarker) {
		// boundCenterBottom anchors the bottom center of the marker image on each point.
		super(boundCenterBottom(defaultMarker));
		items = new ArrayList();
		this.page = page;
	}

	public final void clear() {
		if (items != null) {
			items.clear();
		}
	}

	public final void addItem(OverlayItem item) {
		items.add(item);
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return (OverlayItem) items.get(i);
	}

	@Override
	protected boolean onTap(int index) {
		// A null list counts as empty, so a tap on an out-of-range index opens nothing.
		int i = items==null?0:items.size();
		if (index < i) {
			PageOverlayItem pageoverlayitem = (PageOverlayItem) items.get(index);
			String title = pageoverlayitem.getTitle();
			Biz data = pageoverlayitem.data;
			new StorePopupDialog(page, title, index, data).show();
		}
		return true;
	}

	@Override
	public int size() {
		return items.size();
	}
}
