/*
 * Switches the list page to the favourites category named by a string resource, in INCLUDE mode,
 * after resetting the selection. It then rebuilds the spinners, refreshes the list and marks the
 * clicked button as the selected tab.
 */
package pelvirex.services.car;

import android.view.View;

final class TitleChangeClickListener implements View.OnClickListener {
	private HListViewPage page;

	TitleChangeClickListener(HListViewPage page) {
		this.page = page;
	}

	public final void onClick(View v) {
		this.page.resetSelection();

		this.page.storeClass = this.page.getResources().getString(
				R.string.h_page_mapview_title_change3);
		this.page.styleMode = "INCLUDE";

		this.page.setupSpinners();
		this.page.refreshList(this.page.listView);
		this.page.updateTabState(v);
	}
}
