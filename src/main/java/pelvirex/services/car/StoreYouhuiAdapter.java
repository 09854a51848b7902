/*
 * Binds rows of two text cells from maps and restyles both cells after SimpleAdapter fills them.
 * Each cell gets top gravity, the page's text size and a per-row color. The second cell also gets
 * a click listener that receives the row's map.
 */
package pelvirex.services.car;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public final class StoreYouhuiAdapter extends SimpleAdapter {
	final HStoreInfoPage page;
	private int gravity;
	private int textSize;
	private List items;

	public StoreYouhuiAdapter(HStoreInfoPage page, Context context, List items, String[] from, int to[]) {
		super(context, items, R.layout.h_store_youhui_line, from, to);
		this.page = page;
		gravity = Gravity.TOP;
		textSize = page.pageSize;
		this.items = items;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		HashMap hashmap;
		// A null list or a position past its end gives a null map. The cells then keep their
		// current color, including on recycled views, and the click listener gets null.
		if (items == null) {
			hashmap = null;
		} else if (items.size() <= position) {
			hashmap = null;
		} else {
			hashmap = (HashMap) items.get(position);
		}
		TextView textView = (TextView) view.findViewById(R.id.row_0);
		textView.setGravity(gravity);
		Integer color;
		if (hashmap != null) {
			// A missing color key falls back to black.
			color = (Integer) hashmap.get("row_0_color");
			if (color != null) {
				textView.setTextColor(color.intValue());
			} else {
				textView.setTextColor(Color.BLACK);
			}
		}
		// Text size is read from page.pageSize on each call, so a changed size applies to rows
		// bound afterwards.
		textView.setTextSize(page.pageSize);
		textView = (TextView) view.findViewById(R.id.row_1);
		textView.setGravity(gravity);
		textView.setOnClickListener(new WebLinkClickListener(this, hashmap));
		if (hashmap != null) {
			color = (Integer) hashmap.get("row_1_color");
			if (color != null) {
				textView.setTextColor(color.intValue());
			} else {
				textView.setTextColor(Color.BLACK);
			}
		}
		textView.setTextSize(page.pageSize);
		return view;
	}
}
