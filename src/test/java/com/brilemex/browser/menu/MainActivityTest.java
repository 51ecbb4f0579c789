/*
 * Drives the launcher screen under Robolectric and checks what each user action starts: the grid
 * tiles, the overflow menu entries and the exit dialog shown on Back. Every test begins from
 * launch(), so it works on the activity that the package's launcher intent resolves to, after full
 * setup. Started intents are read from the shadow's queue of next-started activities, which hands
 * each one out once, so each check takes the intent that the action just before it produced.
 * Dialog clicks are followed by idling the main looper so that posted work runs before the
 * assertions.
 */
package com.brilemex.browser.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Store path shared by the market and web addresses checked below; the rating and share
	 * intents are both expected to end in it.
	 */
	private static final String STORE = "details?id=com.brilemex.browser.menu";

	private MainActivity launch() {
		// Resolving the launcher intent and checking its target makes a wrong launcher entry fail
		// here, rather than being hidden by building MainActivity directly.
		final Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.brilemex.browser.menu");
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	private Intent clickMenu(final MainActivity activity, final int id) {
		// Fails if the menu item is not handled, then returns the intent it started, or null if it
		// started none.
		assertTrue(shadowOf(activity).clickMenuItem(id));
		return shadowOf(activity).getNextStartedActivity();
	}

	private AlertDialog pressBack(final MainActivity activity) {
		// Only the key-down event is sent; the dialog returned is the latest one shown, which the
		// Back handling is expected to have just opened.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private void click(final AlertDialog dialog, final int button) {
		dialog.getButton(button).performClick();
		// Idling lets the click's posted handling and the dialog's dismissal run before callers
		// assert on the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startsFromLauncherWithFiveTiles() {
		final MainActivity activity = launch();
		final GridView grid = activity.findViewById(R.id.grid_view_image_text);
		final String[] labels = {"Google", "Facebook", "YouTube", "Twitter", "Musica"};
		assertEquals(labels.length, grid.getAdapter().getCount());
		for(int i = 0; i < labels.length; i++) {
			final View tile = grid.getAdapter().getView(i, null, grid);
			assertEquals(labels[i], ((TextView) tile.findViewById(R.id.android_gridview_text)).getText().toString());
			final ImageView image = tile.findViewById(R.id.android_gridview_image);
			// The icon is compared by the resource id its drawable was created from, taken in the
			// same order from the activity's own gridViewImageId array.
			assertEquals(activity.gridViewImageId[i], shadowOf(image.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void eachTileOpensItsScreenWithItsPositionAsRequestCode() {
		final MainActivity activity = launch();
		final GridView grid = activity.findViewById(R.id.grid_view_image_text);
		final String[] screens = {"GoogleActivity", "FacebookActivity", "YoutubeActivity", "TwitterActivity",
				"YtConverterSplashActivity"};
		for(int i = 0; i < screens.length; i++) {
			// The position is passed as both position and id. The started intent must carry the
			// tile's position as its request code, e.g. the fifth tile (i = 4) opens
			// YtConverterSplashActivity with code 4.
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			final ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
			assertEquals("com.brilemex.browser.menu.webview." + screens[i], started.intent.getComponent().getClassName());
			assertEquals(i, started.requestCode);
		}
	}

	@Test
	public void menuQualifyShareContactAboutAndExit() {
		final MainActivity activity = launch();
		final Intent qualify = clickMenu(activity, R.id.action_qualify);
		assertEquals(Intent.ACTION_VIEW, qualify.getAction());
		// Rating opens the store through the market scheme.
		assertEquals(Uri.parse("market://" + STORE), qualify.getData());

		final Intent share = clickMenu(activity, R.id.action_share);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// Share sends text that ends in the store's web address.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("play.google.com/store/apps/" + STORE));

		final Intent contact = clickMenu(activity, R.id.action_contact);
		// Contact is wrapped in a chooser whose inner intent is a mailto send.
		assertEquals(Intent.ACTION_CHOOSER, contact.getAction());
		final Intent mail = contact.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getScheme());
		assertEquals("contact@mail.example", mail.getData().getSchemeSpecificPart());

		final Intent about = clickMenu(activity, R.id.action_about);
		// The About intent is used to really build AboutActivity, which checks that its layout
		// shows the about text.
		final AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		assertTrue(shadowOf(aboutActivity.getWindow().getDecorView()).innerText()
				.contains(aboutActivity.getString(R.string.about_text)));

		assertFalse(activity.isFinishing());
		// Exit must finish the activity, which was not finishing before.
		clickMenu(activity, R.id.action_exit);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backAsksBeforeLeaving() {
		final MainActivity activity = launch();
		AlertDialog dialog = pressBack(activity);
		assertEquals(activity.getString(R.string.message_exit_the_Application),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// The negative button closes only the dialog and keeps the activity running.
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		// The neutral button opens the store page through the market scheme.
		click(pressBack(activity), DialogInterface.BUTTON_NEUTRAL);
		assertEquals(Uri.parse("market://" + STORE), shadowOf(activity).getNextStartedActivity().getData());

		// The positive button finishes the activity.
		click(pressBack(activity), DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void qualifyFallsBackToHttpsWhereNoAppTakesMarket() {
		final MainActivity activity = launch();
		final Intent https = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" + STORE));
		final ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(https, browser);
		// With activity checking on, starting an intent that nothing resolves fails. Only the
		// https store address is registered here, so the market intent cannot start and the
		// neutral button is expected to open the web address instead.
		shadowOf(activity.getApplication()).checkActivities(true);

		click(pressBack(activity), DialogInterface.BUTTON_NEUTRAL);
		assertEquals(https.getData(), shadowOf(activity).getNextStartedActivity().getData());
	}
}
