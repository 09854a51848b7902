/*
 * On click, requests the route again from the page's current point to its origin, doing nothing
 * until both points are set.
 */
package pelvirex.services.car;

import android.view.View;

final class CarPathRefreshClickListener implements View.OnClickListener {

	private HCarPathPage page;

	CarPathRefreshClickListener(HCarPathPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(View v) {
		if (page.currentPoint != null && page.origin != null) {
			page.requestRoute(page.currentPoint, page.origin);
		}
	}
}
