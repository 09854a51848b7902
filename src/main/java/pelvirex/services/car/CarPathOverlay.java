/*
 * Handles marker taps on the route page by opening a store popup for the tapped item, with the
 * route page as the dialog's owner, then hides the popup's company details entry.
 */
package pelvirex.services.car;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import pelvirex.services.data.Biz;

final class CarPathOverlay extends MarkerOverlay {
	private HCarPathPage carPage;

	CarPathOverlay(HCarPathPage carpathpage, HMapViewPage mapviewpage, Drawable drawable) {
		super(mapviewpage, drawable);
		carPage = carpathpage;
	}

	@Override
	protected final boolean onTap(int index) {
		// A null list counts as empty, so an out-of-range index opens nothing.
		int i = items==null?0:items.size();
		if (index < i) {
			PageOverlayItem pageoverlayitem = (PageOverlayItem) items.get(index);
			String title = pageoverlayitem.getTitle();
			Biz data = pageoverlayitem.data;
			StorePopupDialog popup = new StorePopupDialog(carPage, title, index, data);
			popup.show();
			// the route page hides the company details entry of the popup
			TextView companyDetail = (TextView) popup.findViewById(R.id.h_companydetails);
			if(companyDetail!=null) {
				companyDetail.setVisibility(View.GONE);
			}
		}
		// True is returned even for ignored indexes, so the tap counts as handled.
		return true;
	}
}
