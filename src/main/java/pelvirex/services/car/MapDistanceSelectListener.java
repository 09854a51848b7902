/*
 * Distance spinner callback for the map page: it writes the chosen radius into the page, reloads
 * the category already shown, then marks or clears the suggest tab by position rather than by
 * radius.
 */
package pelvirex.services.car;

import android.view.View;
import android.widget.AdapterView;

/**
 * Distance spinner: sets the search radius by position and reloads the current category.
 */
final class MapDistanceSelectListener implements AdapterView.OnItemSelectedListener {
	private HMapViewPage page;

	MapDistanceSelectListener(HMapViewPage mapviewpage) {
		page = mapviewpage;
	}

	@Override
	public final void onItemSelected(AdapterView adapterview, View view, int position, long arg3) {
		// Positions beyond the options keep the previous radius.
		if (position < HMapViewPage.distanceOptions.length) {
			page.radius = HMapViewPage.distanceOptions[position];
		}
		// Runs after the radius is set, so the reload already uses the new distance; an
		// out-of-range position reloads with the old one.
		page.loadStyle(page.styleName);
		// The last option also marks the suggest tab.
		if (position == HMapViewPage.distanceOptions.length - 1) {
			page.updateTabState(page.suggestButton);
			return;
		}
		page.updateTabState(null);
	}

	@Override
	public final void onNothingSelected(AdapterView adapterview) {
		// Only the radius is reset here; nothing is reloaded until the next selection.
		page.radius = HMapViewPage.distanceOptions[0];
	}
}
