/*
 * Handles the list page's distance spinner. The chosen threshold becomes the page's maxDistance
 * and the list is refreshed. The suggest tab is selected only when the largest threshold is in
 * effect.
 */
package pelvirex.services.car;

import android.view.View;
import android.widget.AdapterView;

final class DistanceSelectedListener implements AdapterView.OnItemSelectedListener {
	private HListViewPage page;

	DistanceSelectedListener(HListViewPage page) {
		this.page = page;
	}

	public final void onItemSelected(AdapterView parent, View v, int position, long id) {
		// A position past the end of distanceThresholds keeps the previous maxDistance, but the
		// list is still refreshed.
		if (position < HListViewPage.distanceThresholds.length) {
			this.page.maxDistance = HListViewPage.distanceThresholds[position];
		}
		this.page.refreshList(this.page.listView);
		if (this.page.maxDistance == HListViewPage.distanceThresholds[HListViewPage.distanceThresholds.length - 1]) {
			this.page.updateTabState(this.page.suggestButton);
		} else
			this.page.updateTabState(null);
	}

	public final void onNothingSelected(AdapterView parent) {
		this.page.maxDistance = HListViewPage.distanceThresholds[0];
	}
}
