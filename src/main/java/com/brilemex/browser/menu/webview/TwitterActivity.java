package com.brilemex.browser.menu.webview;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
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

/**
 * Shows the Twitter mobile site in a WebView, with back navigation through page history and a
 * refresh item that returns to the start page.
 */
public class TwitterActivity extends AppCompatActivity {

    private ProgressBar progressBar;
    private FrameLayout progressBarLayout;
    private WebView webView;
    private String twitterUrlRefresh = "https://mobile.twitter.com/";

    @Override
    public void onCreate(Bundle savedInstanceState) {
    //adrt-start
		adrt.ADRTLogCatReader.onContext(this,"com.aide.ui");
		//adrt-end
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mcd_vista_web);
        // The action bar is used without a null check, so the activity's theme must provide one.
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        // Views are only looked up and set up when a network is present. Otherwise progressBar,
        // progressBarLayout and webView stay null, and later callers must check webView.
        if(checkConnectivity())
        {
            progressBar = findViewById(R.id.progressbar);
            progressBarLayout = findViewById(R.id.progressBarLayout);

            // All clients and the download listener are attached before the first loadUrl below,
            // so that first load already reports progress, errors and downloads.
            webView = findViewById(R.id.webview);
            // Enable javascript
            webView.getSettings().setJavaScriptEnabled(true);
            // Set the web client
            webView.setWebViewClient(new TwitterActivity.ErrorWebViewClient());

            // Hide the scroll bars
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);

            // Set the chrome client
            webView.setWebChromeClient(new TwitterActivity.ProgressWebChromeClient());

            // Enable the download listener
            webView.setDownloadListener(new TwitterActivity.DownloadHandler());

            // Load the page
            webView.loadUrl(twitterUrlRefresh);
        }
    }

    /**
     * Returns false when there is no active network, or it is not connected or not available, and
     * shows a dialog in that case. The dialog does not block, so onCreate carries on with no page
     * loaded.
     */
    private boolean checkConnectivity()
    {
        boolean hasConnection = true;
        ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nwInfo = conn.getActiveNetworkInfo();

        if(nwInfo == null || !nwInfo.isConnected() || !nwInfo.isAvailable())
        {
            hasConnection = false;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            // Set alert title
            builder.setTitle("error");

            // Set the icon
            builder.setIcon(android.R.drawable.ic_dialog_alert);

            // Set the message
            builder.setMessage(this.getString(R.string.check_internet_connection));

            // Add the option that dismisses the dialog
            builder.setPositiveButton("Ok", new TwitterActivity.CancelClickListener());

            // Add the exit option
            builder.setNegativeButton("Exit", new TwitterActivity.ExitClickListener());

            // Create the alert dialog and show it
            builder.create().show();
        }

        return hasConnection;
    }

    /**
     * Provides the usual back behavior when navigating between visited pages instead of closing the entire program
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // The web view is missing when there was no connection at start
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            // Consuming the key keeps the activity open while page history remains.
            webView.goBack();
            return true;
        }
        // With no history or no web view, back falls through to the default handling, which closes
        // the activity.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Inflate the main menu
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.mcd_webview_main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Determine what menu item was clicked, and determine what to do
        switch(item.getItemId()){
            // Reload the start page
            case R.id.action_refresh:
                // webView is null when the connection check failed at start, so refresh does
                // nothing then.
                if (webView != null) {
                    // This loads the start page rather than reloading the current one, so it also
                    // leaves the error page.
                    webView.loadUrl(twitterUrlRefresh);
                }
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        // Indicate that the menu item has been consumed
        return true;
    }

    /** This class is used for handling progress of the app */
    private class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            // Resetting to 0 first makes the increment below land on the reported value. For
            // example, 40 shows 40 rather than adding to the last value.
            progressBar.setProgress(0);
            progressBarLayout.setVisibility(View.VISIBLE);

            TwitterActivity.this.setProgress(progress * 100);
            progressBar.incrementProgressBy(progress);

            // The bar layout is shown on every callback and hidden only once progress reaches 100.
            if (progress == 100) {
                progressBarLayout.setVisibility(ProgressBar.GONE);
            }
        }
    }

    /** This class is used for file download */
    private class DownloadHandler implements DownloadListener {
        /**
         * Hands each download to the system DownloadManager, which saves it to the public
         * Downloads folder and shows a notification until done.
         */
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentlength) {
            // DownloadManager takes only http and https addresses, so a blob or data one is skipped.
            if (!URLUtil.isNetworkUrl(url)) {
                return;
            }

            Uri source = Uri.parse(url);

            // Make a new request and pass the URL to it
            DownloadManager.Request request = new DownloadManager.Request(
                    source);

            // Allow this to be scanned
            request.allowScanningByMediaScanner();

            // Show a notification while downloading and when done
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            // The file name is the server's suggested one, else the URL's last path segment without
            // its query. A URL ending in "/f/a.pdf?x=1" gives "a.pdf".
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
            // enqueue returns at once and the transfer runs in the system service, so the toast
            // below shows however the download ends.
            dm.enqueue(request);


            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);

            intent.setType("");

            Toast.makeText(getApplicationContext(), "Downloading File", //To notify the Client that the file is being downloaded
                    Toast.LENGTH_LONG).show();

        }

    }

    /** This class is the web view client for error handling */
    private class ErrorWebViewClient extends WebViewClient {
        /**
         * Replaces the page with a bundled asset page on any load error in this web view.
         */
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            webView.loadUrl("file:///android_asset/error_internet.html");
        }
    }

    /** This listener closes the activity from the connection error dialog */
    private class ExitClickListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    }

    /** This listener dismisses the connection error dialog */
    private class CancelClickListener implements DialogInterface.OnClickListener{
        /**
         * Leaves the activity open with no page loaded.
         */
        public void onClick(DialogInterface dialog, int which){
            dialog.cancel();
        }
    }
}
