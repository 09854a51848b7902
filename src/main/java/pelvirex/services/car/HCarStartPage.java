/*
 * Start screen that sets a progress bar to 10 and shows a cancelable spinner dialog. It then
 * requests "biz.php" through ApiRequestTask, with a StartDataCallback bound to this page.
 * cacheStores groups the fetched businesses by sort key into BizRegistry.bizMap and advances the
 * bar while it does so.
 */
package pelvirex.services.car;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;

import pelvirex.services.data.Biz;
import pelvirex.services.data.BizRegistry;
import pelvirex.services.ssl.ApiRequestTask;

import java.util.ArrayList;
import java.util.List;

public class HCarStartPage extends HBaseActivity
{
	static String TAG = "HCarStartPage";

	ProgressBar progressBar;

	ProgressDialog loadingDialog;

	protected final void cacheStores(List stores)
	{
		if (null != stores && 0 != stores.size())
		{
			// Clearing happens only when the fetched list has entries, so an empty response keeps
			// the old cache.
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
					// The bar follows the item index plus 70, but only while that stays under 90.
					// Items 0 to 19 set 70 to 89, and later items leave it at 89.
					if (null != progressBar && 90 > i + 70)
					{
						progressBar.setProgress(i + 70);
					}
				}
				else
				{
					List itemList = new ArrayList();
					itemList.add(item);
					BizRegistry.bizMap.put(key, itemList);
					if (null != progressBar && 90 > i + 70)
					{
						progressBar.setProgress(i + 70);
					}
				}
			}
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// 最先调用这个方法
		super.onCreate(savedInstanceState);

		Log.i(TAG, "onCreate");

		setContentView(R.layout.h_start_page);

		progressBar = (ProgressBar)findViewById(R.id.h_start_progress_bar);

		if (null != progressBar)
		{
			progressBar.setProgress(10);
		}

		// the loading.
		loadingDialog = new ProgressDialog(HCarStartPage.this);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setIndeterminate(true);
		loadingDialog.setCancelable(true);
		loadingDialog.setOnCancelListener(new StartCancelListener(this));
		loadingDialog.setMessage("正在请求数据");
		loadingDialog.show();

		// really load now.
		new ApiRequestTask("http://deals.example/api/", new StartDataCallback(this)).execute("biz.php");
	}
}
