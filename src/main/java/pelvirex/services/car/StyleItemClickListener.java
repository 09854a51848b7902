/*
 * Opens the store info page for a tapped row. The page's store class, its style mode and the row's
 * item are passed as extras under stylename, style and info.
 */
package pelvirex.services.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;
import java.util.List;

final class StyleItemClickListener implements AdapterView.OnItemClickListener {
	private final List items;
	private HListViewPage page;

	StyleItemClickListener(HListViewPage page, List items) {
		this.page = page;
		this.items = items;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("stylename", page.storeClass);
		bundle.putString("style", page.styleMode);
		// The item must be Serializable, or this cast fails when the row is tapped.
		bundle.putSerializable("info", (Serializable) items.get(position));
		intent.setClass(page, HStoreInfoPage.class);
		intent.putExtras(bundle);
		page.startActivity(intent);
	}
}
