package com.brilemex.browser.menu.webview;

/**
 * Shows the YouTube mobile site: the Google screen with its own start page.
 */
public class YoutubeActivity extends GoogleActivity {
    public YoutubeActivity() {
        googleUrlRefresh = "https://m.youtube.com/";
    }
}
