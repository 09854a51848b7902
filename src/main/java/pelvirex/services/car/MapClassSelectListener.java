/*
 * Spinner callback for the map page's category list: a pick reloads the page through loadStyle,
 * then sets the tab highlight from the page's current radius, so the suggest tab stays in step
 * with the distance spinner.
 */
package pelvirex.services.car;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import pelvirex.services.data.BizRegistry;

/**
 * Category spinner of the map page: loads the chosen category and updates the tab highlight.
 */
final class MapClassSelectListener implements AdapterView.OnItemSelectedListener {

	private HMapViewPage page;
	/**
	 * Category names in spinner order; index i must hold the name shown at spinner position i.
	 */
	private final ArrayList items;

	MapClassSelectListener(HMapViewPage page, ArrayList items) {
		this.page = page;
		this.items = items;
	}

	@Override
	public final void onItemSelected(AdapterView arg0, View arg1, int position, long arg3) {
		int size = BizRegistry.bizMap.size();
		// Positions at or past the registry map size are ignored.
		if (position < size) {
			// For example, with four categories in the registry, positions 0 to 3 reach loadStyle
			// and any higher position does nothing.
			String styleName = (String) items.get(position);
			page.loadStyle(styleName);
			// The suggest tab stays marked only while the radius is the last distance option.
			if (page.radius == HMapViewPage.distanceOptions[HMapViewPage.distanceOptions.length - 1]) {
				page.updateTabState(page.suggestButton);
			} else {
				page.updateTabState(null);
			}
		}
	}

	@Override
	public final void onNothingSelected(AdapterView arg0) {
		/* empty */
	}
}
