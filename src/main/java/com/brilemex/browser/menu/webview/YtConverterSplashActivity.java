package com.brilemex.browser.menu.webview;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.brilemex.browser.menu.fragments.ConverterYoutubeSplashScreen;

/**
 * Hosts the converter's splash screen, whose button opens ConverterYoutubeActivity.
 */
public class YtConverterSplashActivity extends AppCompatActivity {
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated activity gets its fragment back from the saved state.
		if(savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new ConverterYoutubeSplashScreen()).commit();
		}
	}
}
