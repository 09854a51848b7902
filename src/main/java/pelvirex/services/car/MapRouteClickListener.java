/*
 * Requests a route when the current point and origin are both known. Otherwise it selects the last
 * distance option and reloads the current style, or selects the first class if that style has no
 * registry entry. Either way the clicked tab's state is updated.
 */
package pelvirex.services.car;

import android.view.View;

import pelvirex.services.data.BizRegistry;

final class MapRouteClickListener implements View.OnClickListener {
	private HMapViewPage page;

	MapRouteClickListener(HMapViewPage mapviewpage) {
		page = mapviewpage;
	}

	@Override
	public final void onClick(View view) {
		if (page.currentPoint != null && page.origin != null) {
			page.requestRoute(page.currentPoint, page.origin);
		} else {
			page.distanceSpinner.setSelection(HMapViewPage.distanceOptions.length - 1,
					true);
			if (BizRegistry.bizMap.get(page.styleName) != null) {
				page.loadStyle(page.styleName);
			} else {
				page.classSpinner.setSelection(0);
			}
		}
		page.updateTabState(view);
	}
}
