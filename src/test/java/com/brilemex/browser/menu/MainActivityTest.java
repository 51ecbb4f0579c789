package com.brilemex.browser.menu;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity launch() {
		final Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.brilemex.browser.menu");
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	@Test
	public void startsFromLauncherWithFiveTiles() {
		final GridView grid = launch().findViewById(R.id.grid_view_image_text);
		final String[] labels = {"Google", "Facebook", "YouTube", "Twitter", "Musica"};
		assertEquals(labels.length, grid.getAdapter().getCount());
		for(int i = 0; i < labels.length; i++) {
			final TextView text = grid.getAdapter().getView(i, null, grid).findViewById(R.id.android_gridview_text);
			assertEquals(labels[i], text.getText().toString());
		}
	}
}
