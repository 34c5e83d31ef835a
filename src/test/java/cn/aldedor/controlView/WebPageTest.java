/*
 * Drives the in-app web screen through CommActivity.startH5 and checks its title, wait dialog,
 * error view, dial links and back navigation. The WebView loads nothing here, so the test finds
 * the WebView in the window and takes its WebViewClient and WebChromeClient from the shadow. It
 * then calls their callbacks in the order a real load would, idling the main looper after each so
 * that posted work runs. The first page only checks the passed title and that a dialog cancelled
 * with back stays hidden across pause and resume. The second page carries every later step.
 */
package cn.aldedor.controlView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.concurrent.Callable;

import cn.aldedor.controlView.common.CommActivity;
import cn.aldedor.test.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The in-app web page. A WebView under Robolectric loads nothing, so the test hands the page's
 * clients the events a device would send.
 */
public class WebPageTest extends AppTest {

	/**
	 * Depth-first search for the first WebView under the given view, returning null when the
	 * subtree has none. The loop condition re-checks instanceof on each pass, so a leaf view ends
	 * the loop at once.
	 */
	private static WebView webView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView found = webView(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void pageLoadsUnderItsTitleRetriesDialsAndStepsBack() throws Exception {
		// startH5 only asks for the activity, so the started intent is read back from the
		// application shadow and built here directly. That keeps this controller out of the list
		// AppTest closes after each test.
		CommActivity.startH5(RuntimeEnvironment.getApplication(), server.getBaseUrl() + "guide/2.html", "运动指导");
		ActivityController<CommActivity> titled = Robolectric.buildActivity(CommActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		idle();
		withText(titled.get(), "运动指导");
		// Back cancels the wait dialog, and it stays away when the user leaves and comes back.
		final Dialog cancelled = ShadowDialog.getLatestDialog();
		cancelled.onBackPressed();
		// Cycling the lifecycle checks that resuming does not bring the cancelled dialog back.
		titled.pause().stop().start().resume();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !cancelled.isShowing();
			}
		});

		// With an empty title, the page is expected to show the default title text until the page
		// reports its own.
		String url = server.getBaseUrl() + "guide/6.html";
		CommActivity.startH5(RuntimeEnvironment.getApplication(), url, "");
		final Activity page = next();
		final WebView web = webView(page.getWindow().getDecorView());
		ShadowWebView shadow = shadowOf(web);
		WebViewClient client = shadow.getWebViewClient();
		// The screen loads the given URL as soon as it is created and shows a wait dialog
		// meanwhile.
		assertEquals(url, shadow.getLastLoadedUrl());
		final Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		withText(page, "乐跑体育");

		// Start, history entry, received title, then finish: the order in which a device's WebView
		// would report one load.
		client.onPageStarted(web, url, null);
		shadow.pushEntryToHistory(url);
		shadow.getWebChromeClient().onReceivedTitle(web, "肺活量");
		client.onPageFinished(web, url);
		// Advances the paused clock 50 ms, so that work posted with a delay after onPageFinished
		// can run before the wait for the dialog to close.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !wait.isShowing();
			}
		});
		withText(page, "肺活量");

		// A failed load shows the error view; a tap loads the page again and shows it once loaded.
		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "", url);
		client.onPageFinished(web, url);
		idle();
		assertFalse(web.isShown());
		// Loading about:blank changes the last loaded URL, so the next assertion proves that the
		// tap reloaded the page URL.
		web.loadUrl("about:blank");
		tap(withText(page, "获取数据失败"));
		assertEquals(url, shadow.getLastLoadedUrl());
		client.onPageFinished(web, url);
		idle();
		assertTrue(web.isShown());

		// The client claims a tel: link (returns true) and turns it into an ACTION_DIAL intent
		// carrying the same data string.
		assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());

		// A link opens in the page; back steps back through it before the page closes.
		String link = server.getBaseUrl() + "guide/3.html";
		// An http link is also claimed, but it is loaded in the same WebView; pushing it to
		// history gives goBack a step to return to.
		assertTrue(client.shouldOverrideUrlLoading(web, link));
		assertEquals(link, shadow.getLastLoadedUrl());
		shadow.pushEntryToHistory(link);
		// The first back steps back one history entry (one goBack call) and keeps the screen open.
		// The second back, with the history already stepped back, finishes the activity.
		page.onBackPressed();
		idle();
		assertEquals(1, shadow.getGoBackInvocations());
		assertFalse(page.isFinishing());
		page.onBackPressed();
		assertTrue(page.isFinishing());
	}
}
