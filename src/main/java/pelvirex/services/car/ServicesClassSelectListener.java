/*
 * Category spinner callback for the services page: the name at the selected position is passed to
 * the page's loadStyle, with no tab handling, unlike the map page's listener.
 */
package pelvirex.services.car;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import pelvirex.services.data.BizRegistry;

/**
 * Loads the category picked in the services page's spinner.
 */
final class ServicesClassSelectListener implements AdapterView.OnItemSelectedListener {

	private HCarServicesPage page;
	/**
	 * Category names in spinner order, read by position only.
	 */
	private final ArrayList items;

	ServicesClassSelectListener(HCarServicesPage page, ArrayList items) {
		this.page = page;
		this.items = items;
	}

	@Override
	public final void onItemSelected(AdapterView adapterview, View view,
			int position, long arg3) {
		int size = BizRegistry.bizMap.size();
		// Positions at or past the registry map size are ignored; items must hold a name at every
		// smaller position.
		if (position < size) {
			String styleName = (String) items.get(position);
			page.loadStyle(styleName);
		}
	}

	@Override
	public final void onNothingSelected(AdapterView adapterview) {
		/* empty */
	}
}
