/*
 * When a class is picked in the spinner, stores it as the page's store class and refreshes the
 * list.
 */
package pelvirex.services.car;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

final class StyleSpinnerListener implements AdapterView.OnItemSelectedListener {
	private HListViewPage page;
	private final ArrayList items;

	StyleSpinnerListener(HListViewPage page, ArrayList items) {
		this.page = page;
		this.items = items;
	}

	@Override
	public final void onItemSelected(AdapterView arg0, View arg1, int position, long arg3) {
		String selectedItem = (String) items.get(position);
		page.storeClass = selectedItem;
		page.refreshList(page.listView);
		// At the last distance threshold the suggest tab is marked; otherwise updateTabState gets
		// null.
		if (page.maxDistance == HListViewPage.distanceThresholds[HListViewPage.distanceThresholds.length - 1]) {
			page.updateTabState(page.suggestButton);
			return;
		}
		page.updateTabState(null);
	}

	@Override
	public final void onNothingSelected(AdapterView adapterview) {
		/* empty */
	}
}
