/*
 * Shows help in a WebView from the URL in the "URL" extra, normally the bundled help_center.html
 * asset that createIntent sets. The first load and each link the page follows go through loadPage,
 * which keeps bundled asset pages in the WebView and hands other URLs to another app. Page script
 * reaches the activity through a "help" object that returns the help text resource and opens an
 * error-report email. The toolbar menu opens that same email.
 */
package com.galrerel.screenrecorder.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.galrerel.screenrecorder.R;
import com.galrerel.screenrecorder.widget.ViewFinder;

import unnamed.EmailSender;
import unnamed.Analytics;

public class ActivityHelpCenter extends ActivityBase {
    private static final String TAG = ActivityHelpCenter.class.getSimpleName();

    /**
     * Static, so it is shared by every instance of this screen. It is only written, with the last
     * link the page tried to follow.
     */
    static String lastUrl = "";
    private WebView webView;
    ProgressBar progressBar;

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView web, String url) {
            lastUrl = url;
            loadPage(web, lastUrl);
            return true;
        }

        @Override
        public void doUpdateVisitedHistory(WebView web, String url, boolean wasReload) {
            super.doUpdateVisitedHistory(web, url, wasReload);
        }

        @Override
        public void onPageStarted(WebView web, String url, Bitmap bitmap) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView web, String url) {
            progressBar.setVisibility(View.GONE);
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_help_center);
        this.initPlaceholder();
        this.initToolbar();
        this.initWebView();
        this.loadPage(this.webView, getIntent().getStringExtra("URL"));
    }

    private void loadPage(WebView web, String url) {
        if (url == null) {
            return;
        }
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if ("file".equals(uri.getScheme()) && path != null
                && path.startsWith("/android_asset/") && !path.contains("..")) {
            web.loadUrl(url);
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.webView.onResume();
        Analytics.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        // The WebView is paused before super.onPause, mirroring onResume, which resumes it after
        // super.onResume.
        this.webView.onPause();
        super.onPause();
        Analytics.onPageEnd(TAG);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.removeAllViews();
            webView.destroyDrawingCache();
            webView.clearCache(true);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
        System.gc();
    }

    private void initPlaceholder() {
    }

    private void initToolbar() {
        this.toolbar = ViewFinder.findView(this, R.id.tool_bar);
        this.applyToolbarTopMargin();
        this.setSupportActionBar(toolbar);
        this.actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.mipmap.ic_action_button_up);
        actionBar.setHomeButtonEnabled(true);
    }

    private void initWebView() {
        webView = ViewFinder.findView(this, R.id.web_view);
        progressBar = ViewFinder.findView(this, R.id.progress_bar);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        // Exposed to page scripts as the global object "help". It is added before loadPage runs in
        // onCreate, so the page can use it from its first load.
        webView.addJavascriptInterface(new JSInterface(), "help");
        webView.setHapticFeedbackEnabled(false);
        // Consuming each long press keeps the WebView's own long-press handling, such as text
        // selection, from starting.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * Its methods run on a WebView background thread, not the UI thread, which is why openEmail
     * goes through openFeedback's runOnUiThread.
     */
    class JSInterface {
        @JavascriptInterface
        public String getContent() {
            return getResources().getString(R.string.help_content);
        }

        @JavascriptInterface
        public void openEmail() {
            openFeedback();
        }
    }

    public static Intent createIntent(Context context) {
        Intent result = new Intent(context, ActivityHelpCenter.class);
        result.putExtra("URL", "file:///android_asset/help_center.html");
        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_help, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == R.id.action_feedback) {
            this.openFeedback();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void openFeedback() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EmailSender.sendErrorReport(ActivityHelpCenter.this, false);
            }
        });
    }
}
