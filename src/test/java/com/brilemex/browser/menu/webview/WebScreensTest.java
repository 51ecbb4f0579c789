/*
 * Runs the same behaviour checks over every browser screen listed in SCREENS, each paired with the
 * start page it is expected to load, so a new screen is covered by adding one row. Each screen is
 * built through full setup and inspected through the shadow of its web view, whose recorded last
 * URL, history, clients and download listener let tests call callbacks directly with no real page
 * load. Network state, dialogs, toasts and download requests are read from Robolectric shadows.
 * The last test covers the splash screen that leads to the converter.
 */
package com.brilemex.browser.menu.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.brilemex.browser.menu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
	/**
	 * Each row is {activity class, expected start URL}. The URL is also reused as the first
	 * history entry and as the failing URL in the error test.
	 */
	private static final Object[][] SCREENS = {
			{GoogleActivity.class, "https://www.google.com/"},
			{FacebookActivity.class, "https://m.facebook.com/"},
			{YoutubeActivity.class, "https://m.youtube.com/"},
			{TwitterActivity.class, "https://mobile.twitter.com/"},
			{ConverterYoutubeActivity.class, "https://www.flvto.biz"},
	};

	@SuppressWarnings("unchecked")
	private static AppCompatActivity open(final Object[] screen) {
		return Robolectric.buildActivity((Class<AppCompatActivity>) screen[0]).setup().get();
	}

	private static ShadowWebView web(final AppCompatActivity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.webview));
	}

	private static void pressBack(final AppCompatActivity activity) {
		// Both key-down and key-up are sent, so the test passes whichever of the two events a
		// screen handles Back on.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void onlineEachScreenLoadsItsStartPage() {
		for(final Object[] screen : SCREENS) {
			// Robolectric reports an active network by default, so each screen loads its start
			// page at creation.
			assertEquals(screen[1], web(open(screen)).getLastLoadedUrl());
		}
	}

	@Test
	public void offlineTheErrorDialogOkStaysWithNoPageAndExitCloses() {
		final ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, each screen finds no connection when it is created.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		for(final Object[] screen : SCREENS) {
			AppCompatActivity activity = open(screen);
			// Each screen is expected to show an alert titled error instead of loading. OK closes
			// the alert, and no URL is ever loaded.
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("error", shadowOf(dialog).getTitle().toString());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(dialog.isShowing());
			assertNull(web(activity).getLastLoadedUrl());
			// With no web view, refresh does nothing and Back closes the screen.
			assertTrue(shadowOf(activity).clickMenuItem(R.id.action_refresh));
			pressBack(activity);
			assertTrue(activity.isFinishing());

			// A fresh screen is opened because the first one is already finishing. Its negative
			// button is expected to close the screen.
			activity = open(screen);
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	public void progressBarShowsProgressAndHidesAt100() {
		for(final Object[] screen : SCREENS) {
			final AppCompatActivity activity = open(screen);
			final ShadowWebView web = web(activity);
			final ProgressBar bar = activity.findViewById(R.id.progressbar);
			final View barLayout = activity.findViewById(R.id.progressBarLayout);
			// Progress is fed straight to the chrome client with a null view, so the handler must
			// not use that argument. At 40 the bar reads 40 and its layout is visible; at 100 the
			// layout is gone.
			web.getWebChromeClient().onProgressChanged(null, 40);
			assertEquals(40, bar.getProgress());
			assertEquals(View.VISIBLE, barLayout.getVisibility());
			web.getWebChromeClient().onProgressChanged(null, 100);
			assertEquals(View.GONE, barLayout.getVisibility());
		}
	}

	@Test
	public void loadErrorShowsTheBundledErrorPage() throws Exception {
		for(final Object[] screen : SCREENS) {
			final AppCompatActivity activity = open(screen);
			final ShadowWebView web = web(activity);
			// Calls the four-argument onReceivedError with error code -2 and the start page as the
			// failing URL. The screen is expected to load the error page bundled in its assets.
			web.getWebViewClient().onReceivedError(null, -2, "net::ERR_INTERNET_DISCONNECTED", (String) screen[1]);
			assertEquals("file:///android_asset/error_internet.html", web.getLastLoadedUrl());
			// Opening the asset proves the page is really packaged, since open throws if it is
			// missing.
			activity.getAssets().open("error_internet.html").close();
		}
	}

	@Test
	public void backWalksHistoryThenCloses() {
		for(final Object[] screen : SCREENS) {
			final AppCompatActivity activity = open(screen);
			final ShadowWebView web = web(activity);
			// With two history entries, the first Back steps back to the start page and keeps the
			// screen. The second Back has nowhere left to go and finishes it.
			web.pushEntryToHistory((String) screen[1]);
			web.pushEntryToHistory("https://example.com/next");
			pressBack(activity);
			assertFalse(activity.isFinishing());
			assertEquals(screen[1], ((WebView) activity.findViewById(R.id.webview)).copyBackForwardList().getCurrentItem().getUrl());
			pressBack(activity);
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	public void refreshLoadsTheStartPageAgain() {
		for(final Object[] screen : SCREENS) {
			final AppCompatActivity activity = open(screen);
			final ShadowWebView web = web(activity);
			((WebView) activity.findViewById(R.id.webview)).loadUrl("https://example.com/next");
			assertTrue(shadowOf(activity).clickMenuItem(R.id.action_refresh));
			assertEquals(screen[1], web.getLastLoadedUrl());
		}
	}

	@Test
	public void downloadGoesToTheDownloadManagerWithAToast() {
		for(final Object[] screen : SCREENS) {
			final AppCompatActivity activity = open(screen);
			// The destination is expected to take the last path segment of the URL, song.mp3,
			// under a Downloads path, with a notification that stays after completion.
			web(activity).getDownloadListener().onDownloadStart("https://example.com/files/song.mp3",
					"agent", "attachment", "audio/mpeg", 100);
			final ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
			// Index requestCount - 1 picks the newest request, since requests made across the loop
			// build up in the same shadow manager.
			final DownloadManager.Request request = downloads.getRequest(downloads.getRequestCount() - 1);
			assertEquals("song.mp3", shadowOf(request).getDestination().getLastPathSegment());
			assertTrue(shadowOf(request).getDestination().getPath().contains(Environment.DIRECTORY_DOWNLOADS));
			assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, shadowOf(request).getNotificationVisibility());
			assertEquals("Downloading File", ShadowToast.getTextOfLatestToast());
			// A query string stays out of the name, and the server's suggested name wins.
			web(activity).getDownloadListener().onDownloadStart("https://example.com/get?id=7",
					"agent", "attachment; filename=\"track.mp3\"", "audio/mpeg", 100);
			assertEquals("track.mp3", shadowOf(downloads.getRequest(downloads.getRequestCount() - 1)).getDestination().getLastPathSegment());
			// DownloadManager takes only http and https, so a blob address is not handed to it.
			final int requests = downloads.getRequestCount();
			web(activity).getDownloadListener().onDownloadStart("blob:https://example.com/1234",
					"agent", "attachment", "audio/mpeg", 100);
			// An unchanged count shows that nothing was enqueued.
			assertEquals(requests, downloads.getRequestCount());
		}
	}

	@Test
	public void converterSplashButtonOpensTheConverterByItsAction() {
		final YtConverterSplashActivity splash = Robolectric.buildActivity(YtConverterSplashActivity.class).setup().get();
		// The view with id progressBarLayout serves as the splash button. The started intent is
		// checked by its action and then resolved through the package manager, so the manifest
		// must map that action to ConverterYoutubeActivity.
		splash.findViewById(R.id.progressBarLayout).performClick();
		final Intent started = shadowOf(splash).getNextStartedActivity();
		assertEquals("android.intent.action.ConverterYoutubeActivity", started.getAction());
		assertEquals(ConverterYoutubeActivity.class.getName(),
				splash.getPackageManager().resolveActivity(started, 0).activityInfo.name);
	}
}
