/*
 * Distance spinner callback for the services page: it stores the chosen radius in the page and
 * reloads the category already shown, with no tab handling.
 */
package pelvirex.services.car;

import android.view.View;
import android.widget.AdapterView;

/**
 * Distance spinner of the services page: sets the radius and reloads the current category.
 */
final class ServicesDistanceSelectListener implements AdapterView.OnItemSelectedListener {
	private HCarServicesPage page;

	ServicesDistanceSelectListener(HCarServicesPage page) {
		this.page = page;
	}

	@Override
	public final void onItemSelected(AdapterView adapterview, View view,
			int position, long id) {
		// Out-of-range positions keep the previous radius; nothing selected resets it to the first
		// option.
		if (position < HCarServicesPage.distanceOptions.length) {
			page.radius = HCarServicesPage.distanceOptions[position];
		}
		// The radius is written first so that the reload uses it; this line runs even for an
		// out-of-range position, reloading with the old radius.
		page.loadStyle(page.styleName);
	}

	@Override
	public final void onNothingSelected(AdapterView adapterview) {
		page.radius = HCarServicesPage.distanceOptions[0];
	}
}
