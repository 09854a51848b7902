/*
 * Home menu of the app. Each of six buttons opens another page through an explicit intent, passing
 * either a category name with the "INCLUDE" mode for the map pages or a "url" for the web view
 * page. On every resume it first reloads the cached category map from local storage. Only if the
 * map is still empty does it show a cancelable spinner and start an ApiRequestTask for "biz.php",
 * whose callback receives this activity. cacheStores turns a fetched list of Biz into that map,
 * grouped by sort key.
 */
package pelvirex.services.car;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import pelvirex.services.data.Biz;
import pelvirex.services.data.BizRegistry;
import pelvirex.services.ssl.ApiRequestTask;

import java.util.ArrayList;
import java.util.List;

public class HCarServicesHomePage extends HBaseActivity implements View.OnClickListener
{
	static String TAG = "HCarServicesHomePage";

	private TextView washButton = null;
	private TextView servicesButton = null;  
	private TextView lifeButton = null;
	private TextView refuelButton = null;
	private TextView storeButton = null;
	private TextView breakRulesButton = null;

	ProgressDialog loadingDialog;

	/**
	 * The cache is replaced only when the list has entries, so null or empty input leaves the
	 * existing map alone. Each item joins the list stored under its getSort key, and a key seen
	 * for the first time gets a new list. For example, sorts A, B, A put the first and third items
	 * under A.
	 */
	protected static void cacheStores(List stores)
	{
		if (null != stores && 0 != stores.size())
		{
			BizRegistry.clearCache();

			int h = stores.size();

			for (int i = 0; i < h; ++i)
			{
				Biz item = (Biz)stores.get(i);
				String key = item.getSort();

				if (BizRegistry.bizMap.containsKey(key))
				{
					List itemList = (List)BizRegistry.bizMap.get(key);

					if (null != itemList)
					{
						itemList.add(item);
					}
				}
				else
				{
					List itemList = new ArrayList();
					itemList.add(item);
					BizRegistry.bizMap.put(key, itemList);
				}
			}
		}
	}

	@Override
	public void finish() 
	{
		super.finish();    

		// Ending the app process also drops in-memory state such as BizRegistry.bizMap, which is
		// why the next start reloads it.
		android.os.Process.killProcess(android.os.Process.myPid());    //获取PID 
	}

	@Override  
	public void onClick(View v)
	{  
		switch (v.getId()) 
		{  
		// The map pages receive a category name in "stylename" together with the "INCLUDE" mode in
		// "style".
		case R.id.h_btn_wash:
		{
			Intent intent = new Intent();
			Bundle info = new Bundle();
			info.putString("stylename", "洗车点");
			info.putString("style", "INCLUDE");
			intent.putExtras(info);

			intent.setClassName(this, "pelvirex.services.car.HMapViewPage");
			startActivity(intent);
		}
		break;
		
		// The web pages receive only the address to load, under "url".
		case R.id.h_btn_refuel:
		{
			Intent intent = new Intent();
			Bundle info = new Bundle();
			info.putString("url", "http://maps.google.com/maps?q=加油站&sll=34.19843,108.897278&zoom=13&size=100x100");
			intent.putExtras(info);

			intent.setClassName(this, "pelvirex.services.car.HCarWebViewPage");
			startActivity(intent);
		}
		break;		
		case R.id.h_btn_services:
		{
			Intent intent = new Intent();
			Bundle info = new Bundle();
			info.putString("stylename", "交警队");
			info.putString("style", "INCLUDE");
			intent.putExtras(info);

			intent.setClassName(this, "pelvirex.services.car.HCarServicesPage");
			startActivity(intent);
		}
		break;		
		case R.id.h_btn_life:
		{
			Intent intent = new Intent();
			Bundle info = new Bundle();
			info.putString("url", "http://deals.example/xian");
			intent.putExtras(info);

			intent.setClassName(this, "pelvirex.services.car.HCarWebViewPage");
			startActivity(intent);
		}
		break;		
		case R.id.h_btn_store:
		{
			Intent intent = new Intent();
			Bundle info = new Bundle();
			info.putString("stylename", getResources().getString(R.string.h_page_mapview_title_change3));
			info.putString("style", "INCLUDE");
			intent.putExtras(info);
			intent.setClassName(this, "pelvirex.services.car.HMapViewPage");
			startActivity(intent);
		}
		break;		

		case R.id.h_btn_break_rules:
		{
			Intent intent = new Intent();
			Bundle info = new Bundle();
			info.putString("url", "http://www.chexian400.com/wz/");
			intent.putExtras(info);

			intent.setClassName(this, "pelvirex.services.car.HCarWebViewPage");
			startActivity(intent);
		}
		break;		

		default:  
			break;
		}  
	}


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// 最先调用这个方法
		super.onCreate(savedInstanceState);

		Log.i(TAG, "onCreate");

		setContentView(R.layout.h_home_page);

		washButton = (TextView) findViewById(R.id.h_btn_wash);  
		washButton.setOnClickListener(this);  

		refuelButton = (TextView) findViewById(R.id.h_btn_refuel);
		refuelButton.setOnClickListener(this);  

		breakRulesButton = (TextView) findViewById(R.id.h_btn_break_rules);
		breakRulesButton.setOnClickListener(this);  

		lifeButton = (TextView) findViewById(R.id.h_btn_life);
		lifeButton.setOnClickListener(this);  

		servicesButton = (TextView) findViewById(R.id.h_btn_services);
		servicesButton.setOnClickListener(this);  

		storeButton = (TextView) findViewById(R.id.h_btn_store);
		storeButton.setOnClickListener(this);  
	}

	@Override
	protected void onResume() 
	{
		super.onResume();

		// Cached data is tried first, so the network request below runs only when nothing was
		// saved or the map is still empty.
		this.loadStoreInfo();

		if (null == BizRegistry.bizMap || 0 == BizRegistry.bizMap.size())
		{
			// the loading.
			loadingDialog = new ProgressDialog(HCarServicesHomePage.this);
			loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loadingDialog.setIndeterminate(true);
			loadingDialog.setCancelable(true);
			// Cancelling the dialog hands control to ServicesHomeCancelListener, which is given
			// this activity.
			loadingDialog.setOnCancelListener(new ServicesHomeCancelListener(this));
			loadingDialog.setMessage("正在请求数据");
			loadingDialog.show();

			// really load now.
			new ApiRequestTask("http://deals.example/api/", new ServicesHomeDataCallback(this)).execute("biz.php");
		}
	}
}
