/*
 * Fragment that inflates a splash layout and, when its button is tapped, starts an activity chosen
 * by a custom action string rather than by class.
 */
package com.brilemex.browser.menu.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brilemex.browser.menu.R;

/**
 * a simple {@link Fragment} subclass.
 */
public class ConverterYoutubeSplashScreen extends Fragment {
	private Button btnEnter;

	@Override
	public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle savedInstanceState) {
		final View view;

		// Inflate the layout for this fragment
		view = layoutInflater.inflate(R.layout.mcd_splash_converter_youtube, viewGroup, false);
		// The listener is attached as soon as the view exists, so the button works on first
		// display.
		btnEnter = view.findViewById(R.id.progressBarLayout);
		btnEnter.setOnClickListener(new EnterClickListener());

		return view;
	}

	class EnterClickListener implements View.OnClickListener {
		@Override
		public void onClick(final View v) {
			final Intent intent;

			// Implicit intent resolved through intent filters; if no activity declares this
			// action, startActivity throws ActivityNotFoundException, which nothing here catches.
			intent = new Intent("android.intent.action.ConverterYoutubeActivity");
			startActivity(intent);
		}
	}
}
