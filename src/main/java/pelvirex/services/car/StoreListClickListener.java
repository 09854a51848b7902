/*
 * On the list page, selects the largest distance, resets the selection and sets the style mode to
 * INCLUDE. If filterStores then finds nothing, the first bizMap key becomes the store class
 * without rebuilding the spinners; otherwise the spinners are rebuilt. Either way the list
 * refreshes and the clicked tab is marked selected.
 */
package pelvirex.services.car;

import android.view.View;

import pelvirex.services.data.BizRegistry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

final class StoreListClickListener implements View.OnClickListener {
	private HListViewPage page;

	StoreListClickListener(HListViewPage page) {
		this.page = page;
	}

	public final void onClick(View v) {
		this.page.distanceSpinner.setSelection(HListViewPage.distanceThresholds.length - 1, true);
		this.page.resetSelection();

		this.page.styleMode = "INCLUDE";
		if (this.page.filterStores().size() == 0) {
			Set keySet = BizRegistry.bizMap.keySet();
			ArrayList styles = new ArrayList();

			for (Iterator iter = keySet.iterator(); iter.hasNext();) {
				String key = (String) iter.next();
				styles.add(key);
			}
			this.page.storeClass = ((String) styles.get(0));

			this.page.refreshList(this.page.listView);
		} else {
			this.page.setupSpinners();
			this.page.refreshList(this.page.listView);
		}
		this.page.updateTabState(v);
	}
}
