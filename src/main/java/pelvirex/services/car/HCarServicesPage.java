/*
 * Map page for service categories that fills the two top spinners of HMapViewPage. One is a
 * distance selector, and the other is a category selector built from the keys of
 * BizRegistry.bizMap. Each spinner is built only while its field is still null, and its listener
 * receives this page.
 */
package pelvirex.services.car;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import pelvirex.services.data.BizRegistry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class HCarServicesPage extends HMapViewPage
{ 
	private TextView titleText;

	@Override
	protected final void initSpinners()
	{ 
		int selection = 0;

		if (null == distanceSpinner)
		{
			distanceSpinner = (Spinner)findViewById(R.id.h_top_distance_selector);

			distanceSpinner.setOnItemSelectedListener(new ServicesDistanceSelectListener(this));
			distanceSpinner.setSelection(selection, true);
		}

		if (null == classSpinner)
		{
			classSpinner = (Spinner)findViewById(R.id.h_top_classes_selector);

			Set biztypes = BizRegistry.bizMap.keySet();
			ArrayList temp = new ArrayList();
			Iterator typesIt = biztypes.iterator();
			int foundIdx = -1;
			int idx = 0;

			while (typesIt.hasNext())
			{
				String type = (String)typesIt.next();
				
				temp.add(type);
				
				// Preselects the first key equal to styleName. With keys A, B, C and styleName B,
				// the index is 1. With no match, the selection stays 0.
				if (type.equals(styleName) && -1 == foundIdx)
				{
					foundIdx = idx;
				}
				++idx;
			}

			if (-1 != foundIdx)
			{
				selection = foundIdx;
			}			
			// The listener gets the same list the adapter shows, so spinner positions match
			// indexes in it.
			setupSpinner(classSpinner, temp, new ServicesClassSelectListener(this, temp));
			classSpinner.setSelection(selection, true);
		}
	}

	@Override
	protected final void setupSpinner(Spinner sp, ArrayList arr, AdapterView.OnItemSelectedListener l)
	{
		if (null != sp)
		{
			ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arr);

			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			sp.setAdapter(adapter);

			sp.setPrompt("选择商家");

			if (null != l)
			{
				sp.setOnItemSelectedListener(l);
			}
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// 最先调用这个方法
		super.onCreate(savedInstanceState);

		titleText = (TextView)findViewById(R.id.h_title_text);

		if (null != titleText)
		{
			titleText.setText("汽车服务");
		}
	}
}
