/*
 * Shows a converter website full screen in a WebView. A connectivity check runs first; only if it
 * passes are the views wired and the start URL loaded, otherwise webView, progressBar and
 * progressBarLayout stay null and the Back and refresh handlers check webView for that. While
 * pages load, a progress overlay is shown; load errors swap in a bundled error page; and downloads
 * the page starts go to the system DownloadManager.
 */
package com.brilemex.browser.menu.webview;

import adrt.ADRTLogCatReader;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.brilemex.browser.menu.R;

public class ConverterYoutubeActivity extends AppCompatActivity {
	/**
	 * Start URL, loaded at launch and again on refresh.
	 */
	private String converterUrl = "https://www.flvto.biz";
	private WebView webView;
	private ProgressBar progressBar;
	private FrameLayout progressBarLayout;

	public void onCreate(final Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mcd_vista_web);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// When the check fails it has already shown its dialog, and setup is skipped.
		if(checkConnectivity()) {
			progressBar = findViewById(R.id.progressbar);
			progressBarLayout = findViewById(R.id.progressBarLayout);
			webView = findViewById(R.id.webview);
			webView.getSettings().setJavaScriptEnabled(true);
			// The clients and the download listener are registered before loadUrl so that the
			// first load already reports progress, errors and downloads.
			webView.setWebViewClient(new ErrorWebViewClient());
			webView.setVerticalScrollBarEnabled(false);
			webView.setHorizontalScrollBarEnabled(false);
			webView.setWebChromeClient(new ProgressWebChromeClient());
			webView.setDownloadListener(new DownloadStartListener());
			webView.loadUrl(converterUrl);
		}
	}
	
	/**
	 * Returns false and shows a dialog when there is no active network (null info) or it is not
	 * connected or not available. Ok dismisses the dialog, leaving the page empty; Exit finishes
	 * the activity.
	 */
	private boolean checkConnectivity() {
		final ConnectivityManager connectivityManager;
		boolean returnValue;
		final NetworkInfo networkInfo;
		final AlertDialog.Builder alertDialog;

		returnValue = true;

		connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		networkInfo = connectivityManager.getActiveNetworkInfo();
		
		if(networkInfo == null || !networkInfo.isConnected() ||
			!networkInfo.isAvailable()) {
			returnValue = false;
			alertDialog = new AlertDialog.Builder(this);
			alertDialog.setTitle("error");
			alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
			alertDialog.setMessage(getString(R.string.check_internet_connection));
			alertDialog.setPositiveButton("Ok",	new CancelClickListener());
			alertDialog.setNegativeButton("Exit", new ExitClickListener());

			alertDialog.create().show();
		}
		return returnValue;
	}

		public boolean onKeyDown(int keyCode, KeyEvent event) {
		final boolean retorno;
		
		// Back steps through the WebView's history first. Only once there is no history left, or
		// no web view because there was no connection at start, does it fall through to the
		// default behaviour.
		if((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack();
			retorno = true;
		} else {
			retorno = super.onKeyDown(keyCode, event);
		}
		return retorno;
	}
	
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		final MenuInflater menuInflater;
		
		menuInflater = getMenuInflater();
		// Adds the refresh item that onOptionsItemSelected handles.
		menuInflater.inflate(R.menu.mcd_webview_main, menu);
	
		return true;
	}
	
	public boolean onOptionsItemSelected(final MenuItem menuItem) {
		final boolean returnValue;
		
		switch(menuItem.getItemId()) {
		
		case R.id.action_refresh:
			// Refresh reloads the starting URL rather than going back through history. webView is
			// null when the connection check failed at start, so refresh does nothing then.
			if(webView != null) {
				webView.loadUrl(converterUrl);
			}
			returnValue = true;
			
			break;
		default:
			returnValue = super.onOptionsItemSelected(menuItem);
			
			break;
		}
		return returnValue;
	}

	/**
	 * Any load error replaces the page with the bundled error page, loaded through the activity's
	 * webView field rather than the view parameter.
	 */
	class ErrorWebViewClient extends WebViewClient {
		public void onReceivedError(WebView view, int errorCode, String description,
				String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			webView.loadUrl("file:///android_asset/error_internet.html");
		}
	}

	class ProgressWebChromeClient extends WebChromeClient {
		public void onProgressChanged(WebView webView, int progress) {
			// Resetting to 0 and then incrementing by progress sets the bar to the current value;
			// for example, an update of 40 leaves the bar at 40.
			progressBar.setProgress(0);
			// The overlay is shown on every update and hidden only when progress reaches 100.
			progressBarLayout.setVisibility(View.VISIBLE);
			// Activity progress runs from 0 to 10000 while WebView progress runs from 0 to 100,
			// hence the factor of 100. For example, 50 becomes 5000.
			ConverterYoutubeActivity.this.setProgress(progress * 100);
			progressBar.incrementProgressBy(progress);
			if(progress == 100) {
				progressBarLayout.setVisibility(View.GONE);
			}
		}
	}
	
	class DownloadStartListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
				long contentLength) {
			final DownloadManager.Request request;
			final Uri source;
			final DownloadManager downloadManager;
			// DownloadManager takes only http and https addresses, so a blob or data one is skipped.
			if(!URLUtil.isNetworkUrl(url)) {
				return;
			}
		 	// The file name is the server's suggested one, else the last path segment of the URL
		 	// without its query. For example, ".../files/song.mp3?x=1" is saved as Downloads/song.mp3.
		 	source = Uri.parse(url);
			request  = new DownloadManager.Request(source);
			// Lets the media scanner index the saved file.
			request.allowScanningByMediaScanner();
			// The system notification stays visible after the download completes.
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			downloadManager = (DownloadManager)getSystemService(
					DOWNLOAD_SERVICE);
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
			final Intent intent;
			
			// enqueue returns at once; the download then runs in the system service, independent
			// of this activity.
			downloadManager.enqueue(request);
			intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType(".mp3");
			Toast.makeText(getApplicationContext(), "Downloading File", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Exit button of the no-connection dialog: closes this screen.
	 */
	class ExitClickListener implements DialogInterface.OnClickListener {
		  	  	public void onClick(final DialogInterface dialogInterface, final int indexBtn) {
		  	  		finish();
		  	  	}
		}
		  	  
	/**
	 * Ok button: only closes the dialog.
	 */
	class CancelClickListener implements DialogInterface.OnClickListener {
	  	  	public void onClick(final DialogInterface dialogInterface, final int indexBtn) {
	  	  		dialogInterface.cancel();
	  	  	}
	}
}
