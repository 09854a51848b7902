/*
 * Lists the cached businesses of one category, named by the "stylename" extra, that lie within
 * maxDistance metres of BizRegistry.center. Each resume reloads the cache from storage, builds the
 * distance and category spinners if they are not built yet, and refreshes the list. refreshList
 * runs filterStores and turns each result into a row map for the shared CarInfoListAdapter. It
 * hands the same filtered list to the item click listener, so row positions and store positions
 * line up.
 */
package pelvirex.services.car;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsSpinner;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;

import pelvirex.services.data.Biz;
import pelvirex.services.data.BizRegistry;
import pelvirex.services.data.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HListViewPage extends HBaseActivity implements View.OnClickListener
{
	protected int zoomLevel = 15;
	protected ListView listView = null;

	String storeClass = "";
	String styleMode = null;

	/**
	 * Holds one map per row, keyed row_0 to row_2 plus colours and row_url. The adapter keeps this
	 * same list, so it is cleared and refilled rather than replaced.
	 */
	private ArrayList rows;
	private CarInfoListAdapter adapter;

	private Spinner classSpinner = null;
	AbsSpinner distanceSpinner;

	protected ImageLoader imageLoader = new ImageLoader();

	/**
	 * In metres and compared with the Location.distanceBetween result. While a center exists and
	 * this is still 0, no store passes.
	 */
	protected int maxDistance;
	/**
	 * Distance choices in metres: 5 km, 10 km and 100,000 km, the last wider than any distance
	 * between two points on Earth.
	 */
	protected static int[] distanceThresholds = {5 * 1000, 10 * 1000, 100 * 1000 * 1000};

	private TextView backButton, changeButton;
	TextView suggestButton;
	private TextView myStoreButton;

	private void addRows(List stores)
	{
		if (null != stores)
		{
			int h = stores.size();

			for (int i = 0; i < h; ++i)
			{
				Biz biz = (Biz)stores.get(i);

				Map<String, Object> map = new HashMap<String, Object>();

				map.put("row_0", biz.getName());
				map.put("row_0_color", Color.BLACK);

				map.put("row_1", biz.getSort());
				map.put("row_1_color", Color.BLACK);

				map.put("row_2", biz.getAddress());
				map.put("row_2_color", Color.BLACK);

				// Only the first image of the business is kept for the row.
				map.put("row_url", biz.getFirstImage());

				rows.add(map);
			}
		}
	}

	final List filterStores()
	{
		List target = new ArrayList();

		// A category with no list gives an empty result and triggers the toast below.
		List biztype_arr = (List)BizRegistry.bizMap.get(this.storeClass);

		int h = (null == biztype_arr) ? 0 : biztype_arr.size();

		for (int i = 0; i < h; ++i)
		{
			Biz item = (Biz)biztype_arr.get(i);

			// Stores with no location, or an empty one, are never listed.
			if (null == item.getLocation() || item.getLocation().equals(""))
			{
				continue;
			}

			GeoPoint point = new GeoPoint((int) item.getLatitude(), (int) item.getLongitude());

			boolean ok = true;

			// Without a center, every store that has a location passes.
			if (null != BizRegistry.center)
			{
				// GeoPoint holds micro-degrees, so dividing by 1E6 gives degrees. A result of
				// 7,400 m fails the 5 km threshold and passes the 10 km one.
				double lat_a = BizRegistry.center.getLatitudeE6() / 1E6;
				double lng_a = BizRegistry.center.getLongitudeE6() / 1E6;

				double lat_b = point.getLatitudeE6() / 1E6;
				double lng_b = point.getLongitudeE6() / 1E6;

				float[] results = new float[1];

				Location.distanceBetween(lat_a, lng_a, lat_b, lng_b, results);

				ok = ((double) results[0] < this.maxDistance);
			}

			if (ok)
			{
				target.add(item);
			}
		}

		// The toast marks only a missing or empty category, not stores that were all filtered out
		// by distance.
		if (0 == h)
		{
			Toast.makeText(getApplicationContext(), storeClass + "列表为空", 
					Toast.LENGTH_SHORT).show();
		}
		return target;
	}    

	protected final void updateTabState(View v)
	{
		// Only the tab equal to v ends up selected, and the other one is cleared.
		if (null != myStoreButton) myStoreButton.setSelected(myStoreButton.equals(v));
		if (null != suggestButton) suggestButton.setSelected(suggestButton.equals(v));
	}

	protected final void refreshList(ListView lv)
	{
		// Nothing is drawn until onCreate has set styleMode and storeClass is non-null.
		if (null != lv && null != storeClass && null != styleMode)
		{			
			if (null == rows)
			{
				rows = new ArrayList();
			}
			rows.clear();

			List stores = filterStores();

			addRows(stores);

			if (null == adapter)
			{
				adapter = new CarInfoListAdapter(this, this, rows,
						new String[]{"row_0", "row_1", "row_2"}, new int[] { R.id.row_0, R.id.row_1, R.id.row_2 });
			}

			if (null != listView)
			{
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				// A new listener is attached on each refresh, holding the list just filtered, so
				// clicks map to the rows now shown.
				listView.setOnItemClickListener(new StyleItemClickListener(this, stores));
			}
		}
	}

	/**
	 * Drops the category spinner, so the next setupSpinners rebuilds it around storeClass.
	 */
	protected final void resetSelection()
	{
		classSpinner = null;
	}

	protected final void setupSpinners()
	{
		int selection = 0;

		if (null == distanceSpinner)
		{
			distanceSpinner = (Spinner)findViewById(R.id.h_top_distance_selector);

			distanceSpinner.setOnItemSelectedListener(new DistanceSelectedListener(this));
			distanceSpinner.setSelection(selection, true);
		}

		if (null == classSpinner)
		{
			classSpinner = (Spinner)findViewById(R.id.h_top_classes_selector);

			if (null != classSpinner)
			{
				Set biztypes = BizRegistry.bizMap.keySet();
				ArrayList temp = new ArrayList();
				Iterator typesIt = biztypes.iterator();
				int foundIdx = -1;
				int idx = 0;

				while (typesIt.hasNext())
				{
					String type = (String)typesIt.next();

					temp.add(type);

					if (type.equals(storeClass) && -1 == foundIdx)
					{
						foundIdx = idx;
					}
					++idx;
				}

				// Preselects the category this page opened with, or the first entry when none
				// matches.
				if (-1 != foundIdx) selection = foundIdx;

				ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, temp);

				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				classSpinner.setAdapter(adapter);

				classSpinner.setPrompt("选择商家");

				classSpinner.setOnItemSelectedListener(new StyleSpinnerListener(this, temp));
				classSpinner.setSelection(selection, true);
			}
		}	
	}

	@Override  
	public void onClick(View v)
	{  
		switch (v.getId())
		{  
		case R.id.h_title_back:
		{
			finish();
		}
		break;

		case R.id.h_title_change:
		{
			Intent intent = new Intent();
			intent.setClassName(this, "pelvirex.services.car.HCarServicesHomePage"); 
			// Returns to an existing home page and clears the activities above it, instead of
			// stacking a new copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		break;

		default:  
			break;
		}
	}  

	@Override 
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.h_listview_page);

		backButton = (TextView) findViewById(R.id.h_title_back);

		if (null != backButton)
		{
			backButton.setOnClickListener(this);
		}

		changeButton = (TextView) findViewById(R.id.h_title_change);

		if (null != changeButton)
		{
			changeButton.setOnClickListener(this);
		}

		suggestButton = (TextView) findViewById(R.id.h_bottom_suggest);
		suggestButton.setBackgroundResource(R.drawable.menubar_default);
		suggestButton.setOnClickListener(new StoreListClickListener(this));

		myStoreButton = (TextView) findViewById(R.id.h_bottom_mystore);
		myStoreButton.setBackgroundResource(R.drawable.menubar_default);
		myStoreButton.setOnClickListener(new TitleChangeClickListener(this));

		listView = (ListView)findViewById(R.id.h_listview);

		Bundle info = getIntent().getExtras();

		this.storeClass = info.getString("stylename");
		// Always INCLUDE here, and refreshList does nothing while this is null.
		this.styleMode = "INCLUDE";
	}

	@Override 
	protected void onResume()
	{
		super.onResume();

		this.loadStoreInfo();

		this.setupSpinners();

		this.refreshList(this.listView);
	}
}
