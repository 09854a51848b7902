/*
 * Switches the map page to the style named by a string resource, selecting it in the class spinner
 * at that key's position in the registry map. If no key matches, a short toast says the list is
 * empty and the tab stays as it was.
 */
package pelvirex.services.car;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import pelvirex.services.data.BizRegistry;

final class MapSearchClickListener implements View.OnClickListener {
	private HMapViewPage page;

	MapSearchClickListener(HMapViewPage mapviewpage) {
		page = mapviewpage;
	}

	@Override
	public final void onClick(View view) {
		page.styleName = page.getResources().getString(R.string.h_page_mapview_title_change3);
		final Set keySet = BizRegistry.bizMap.keySet();
		final ArrayList list = new ArrayList();
		Iterator iterator = keySet.iterator();
		int mark = -1;
		int position = 0;
		while (iterator.hasNext()) {
			String name = (String) iterator.next();
			list.add(name);
			// Mark keeps the first matching position; for example, keys A, B, C with style B give
			// 1, which is used as the spinner index.
			if (name.equals(page.styleName) && mark == -1) {
				mark = position;
			}
			position++;
		}
		if (mark != -1) {
			if (page.classSpinner != null) {
				page.classSpinner.setSelection(mark, true);
			}
			page.updateTabState(view);
		} else {
			Toast.makeText(page.getApplicationContext(), page.styleName + "列表为空",
					Toast.LENGTH_SHORT).show();
		}
	}
}
