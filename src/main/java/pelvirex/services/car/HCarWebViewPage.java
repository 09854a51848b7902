/*
 * Shows the page whose address arrives in the "url" intent extra, in a WebView with JavaScript and
 * built-in zoom turned on. The title back button closes the activity. The hardware back key first
 * steps back through the WebView's history.
 */
package pelvirex.services.car;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class HCarWebViewPage extends Activity implements View.OnClickListener
{
	private static String TAG = "HCarWebViewPage";

	private String url; 

	ProgressBar progressBar;
	private WebView webView;

	private TextView backButton;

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

		setContentView(R.layout.h_webview_page);

		// 获取从上一个页面传递过来的参数信息
		Bundle idInfo = this.getIntent().getExtras();
		// bundle包是键值对的，所以需要取出来
		url = idInfo.getString("url");

		webView = (WebView) findViewById(R.id.h_webview_show0);

		if (null != webView)
		{
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setBuiltInZoomControls(true);
			
			webView.setWebChromeClient(new HCarWebChromeClient(this));
			webView.setWebViewClient(new HCarWebViewClient(this));

			webView.requestFocus();
		}
		progressBar = (ProgressBar)findViewById(R.id.h_webview_progress);

		if (null != progressBar)
		{
			progressBar.setProgress(10);
		}

		backButton = (TextView) findViewById(R.id.h_title_back);
		backButton.setOnClickListener(this);

		// Loading starts only after both clients are set, so they also receive the callbacks for
		// this first page.
		webView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret = false;

		// Back returns true after a history step. When there is no history, or for any other key,
		// the default Activity handling decides.
		if (KeyEvent.KEYCODE_BACK == keyCode)
		{
			boolean handled = false;

			if (null != webView && webView.canGoBack())
			{
				// Back-tracking.
				webView.goBack();
				handled = true;
			}
			ret = handled;
		}

		if (!ret)
		{
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}
}
