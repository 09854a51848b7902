/*
 * Detail screen for one business passed as the "info" extra; onCreate fills in its name, address,
 * first image and a list of discount rows. Each row is a HashMap whose "row_0" and "row_1" values
 * StoreYouhuiAdapter binds to R.id.row_0 and R.id.row_1, with a color entry for each. Tapping
 * either address view opens HCarPathPage with the business as "desinfo". The change button adds
 * the business to the favourites category in BizRegistry.bizMap, then calls saveStoreInfo.
 */
package pelvirex.services.car;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import pelvirex.services.data.Biz;
import pelvirex.services.data.BizRegistry;
import pelvirex.services.data.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HStoreInfoPage extends HBaseActivity implements View.OnClickListener {

	private TextView backButton;
	private TextView changeButton;
	protected int pageSize = 15;
	private ListView listView = null;
	private ArrayList rows;
	private StoreYouhuiAdapter adapter;
	private Biz store = null;
	private TextView nameView;
	private TextView addressView;
	private TextView address2View;
	private String styleName;
	private String style;
	private Handler handler = new Handler();
	ImageView imageView;
	private ImageLoader imageLoader = new ImageLoader();

	public void onClick(View v) {
		int itemId = v.getId();
		switch (itemId) {
		case R.id.h_title_back:
			finish();
			break;
		case R.id.h_info_adress:
		case R.id.h_info_adress2:
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("desinfo", store);
			intent.putExtras(bundle);
			intent.setClassName(this, HCarPathPage.class.getName());
			startActivity(intent);

			break;
		case R.id.h_title_change:
			// 收藏功能
			if (BizRegistry.bizMap != null) {
				// The favourites category is named by a string resource, and its list is created
				// and registered in bizMap when absent.
				String favStyleName = getResources().getString(R.string.h_page_mapview_title_change3);
				ArrayList favourites = (ArrayList) BizRegistry.bizMap.get(favStyleName);
				if (favourites != null) {
					BizRegistry.addUnique(favourites, store);
				} else {
					favourites = new ArrayList();
					BizRegistry.addUnique(favourites, store);
					BizRegistry.bizMap.put(favStyleName, favourites);
				}
			}
			saveStoreInfo();
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.h_store_info_page);
		backButton = (TextView) findViewById(R.id.h_title_back);
		backButton.setOnClickListener(this);
		changeButton = ((TextView) findViewById(R.id.h_title_change));
		if (changeButton != null) {
			changeButton.setOnClickListener(this);
		}
		listView = ((ListView) findViewById(R.id.h_youhui_content));

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		styleName = extras.getString("stylename");
		style = extras.getString("style");
		store = (Biz) extras.getSerializable("info");

		nameView = ((TextView) findViewById(R.id.h_info_name));
		// Without an "info" business, the name, address, image and discount list stay unset.
		if ((nameView != null) && (store != null)) {
			nameView.setText(store.getName());
		}
		addressView = ((TextView) findViewById(R.id.h_info_adress));
		if ((addressView != null) && (store != null)) {
			addressView.setText(store.getAddress());
			addressView.setOnClickListener(this);
		}
		address2View = ((TextView) findViewById(R.id.h_info_adress2));
		if ((address2View != null) && (store != null)) {
			address2View.setOnClickListener(this);
		}
		if (store != null) {
			imageView = ((ImageView) findViewById(R.id.h_info_img));

			String firstImage = store.getFirstImage();
			// Only values containing "http" are fetched, and the URL is set as the view's tag. A
			// drawable returned at once is shown right away; otherwise the view is left to
			// StoreImageCallback.
			if ((firstImage != null) && (firstImage.contains("http"))) {
				this.imageView.setTag(firstImage);
				Drawable drawable = this.imageLoader.getDrawable(firstImage, new StoreImageCallback(this));
				if (drawable != null) {
					this.imageView.setImageDrawable(drawable);
				}
			}
		}
		if (listView != null && store != null) {
			if (rows == null) {
				rows = new ArrayList();
			}
			rows.clear();
			List discounts = store.getDiscounts();
			List discountUrls = store.getDiscountUrls();
			if (discounts != null) {
				int count = discounts.size();
				for (int i = 0; i < count; i++) {
					String title = (String) discounts.get(i);
					// Links are read at the same index as titles, so discountUrls must hold at
					// least as many entries as discounts.
					String link = (String) discountUrls.get(i);
					// Titles that are empty or "0" are skipped. A link row is added only for a
					// link that is non-empty and not "0".
					if ((title != null) && (title.length() > 0) && !title.equals("0")) {
						HashMap item = new HashMap();
						item.put("row_0", title);
						item.put("row_0_color", Color.BLACK);
						if ((link != null) && (link.length() > 0) && !link.equals("0")) {
							item.put("row_1", link);
							item.put("row_1_color", Color.BLACK);
						}
						rows.add(item);
					}
				}
				// The placeholder row appears only when the discount list is empty, not when every
				// entry was filtered out, so ["0"] yields no rows at all.
				if (count == 0) {
					HashMap item = new HashMap();
					item.put("row_0", "无优惠活动信息！");
					item.put("row_0_color", Color.BLACK);
					item.put("row_1", " ");
					item.put("row_1_color", Color.BLACK);
					rows.add(item);
				}
				// The adapter is created on first use; on a later pass the shared rows list is
				// refilled and the adapter notified.
				if (adapter == null) {
					adapter = new StoreYouhuiAdapter(this, this, rows, new String[] { "row_0",
							"row_1" }, new int[] { R.id.row_0, R.id.row_1 });
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				return;
			}
		}
	}
}
