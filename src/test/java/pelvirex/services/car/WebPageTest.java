/*
 * Checks the web page activity's WebView through Robolectric's ShadowWebView, calling the page's
 * WebViewClient and WebChromeClient hooks directly, as the browser would. Each test gets a fresh
 * activity built with the URL in its "url" extra. The tests check four things: links load inside
 * the view, back steps through history before it finishes the page, the progress bar and title
 * follow the callbacks, and JavaScript alert and confirm become dialogs whose buttons answer the
 * script.
 */
package pelvirex.services.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
	static final String URL = "http://deals.example/xian";

	/**
	 * Field initialisers run for each test instance, so every test gets its own activity, WebView
	 * and shadow.
	 */
	HCarWebViewPage page = Robolectric.buildActivity(HCarWebViewPage.class, new Intent().putExtra("url", URL)).setup().get();
	WebView webView = (WebView) page.findViewById(R.id.h_webview_show0);
	ShadowWebView shadow = shadowOf(webView);

	static void back(HCarWebViewPage page) {
		// Both the down and the up event are sent, so the key press is complete whichever of them
		// the page acts on.
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void loadsUrlWithJavaScriptAndLinksStayInsideThenBackStepsThenLeaves() {
		assertEquals(URL, shadow.getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());

		// A true return means the page handled the link itself, and the shadow's last loaded URL
		// shows that it loaded the link into the same view.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "http://deals.example/next"));
		assertEquals("http://deals.example/next", shadow.getLastLoadedUrl());

		// The host's history of the two pages that loaded.
		shadow.pushEntryToHistory(URL);
		shadow.pushEntryToHistory("http://deals.example/next");
		// With two history entries the first back is expected to call goBack and leave the page
		// open; the second, with no page left to go back to, must finish it.
		back(page);
		assertEquals(1, shadow.getGoBackInvocations());
		assertFalse(page.isFinishing());
		back(page);
		assertTrue(page.isFinishing());
	}

	@Test
	public void progressBarAndTitleFollowThePage() {
		shadow.getWebViewClient().onPageStarted(webView, URL, null);
		shadow.getWebChromeClient().onProgressChanged(webView, 40);
		// While loading, the bar is visible and shows the reported progress; at 100 it is hidden.
		assertEquals(View.VISIBLE, page.progressBar.getVisibility());
		assertEquals(40, page.progressBar.getProgress());
		shadow.getWebChromeClient().onProgressChanged(webView, 100);
		assertEquals(View.GONE, page.progressBar.getVisibility());

		shadow.getWebChromeClient().onReceivedTitle(webView, "西安生活");
		assertEquals("西安生活", page.getTitle().toString());
		shadow.getWebViewClient().onPageFinished(webView, URL);
		assertEquals(View.GONE, page.progressBar.getVisibility());
	}

	static JsResult answerWith(boolean[] answer) {
		// The receiver copies the result into answer[0], so the test can read whether the dialog
		// confirmed the script's call.
		return new JsResult(result -> answer[0] = result.getResult()) {
		};
	}

	@Test
	public void alertAndConfirmBecomeDialogsThatAnswerTheScript() {
		boolean[] answer = new boolean[1];
		// A true return tells the WebView that the client shows the dialog itself and will answer
		// the JsResult.
		assertTrue(shadow.getWebChromeClient().onJsAlert(webView, URL, "已保存", answerWith(answer)));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("已保存", shadowOf(alert).getMessage().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Waits.idle();
		assertTrue(answer[0]);

		// Reset, so the confirm below has to set it again for the check to pass.
		answer[0] = false;
		assertTrue(shadow.getWebChromeClient().onJsConfirm(webView, URL, "删除?", answerWith(answer)));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Waits.idle();
		assertTrue(answer[0]);

		JsResult cancelled = answerWith(answer);
		assertTrue(shadow.getWebChromeClient().onJsConfirm(webView, URL, "删除?", cancelled));
		// The neutral button is expected to cancel rather than confirm, which the JsResult's
		// shadow records.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Waits.idle();
		assertTrue(shadowOf(cancelled).wasCancelled());
	}
}
