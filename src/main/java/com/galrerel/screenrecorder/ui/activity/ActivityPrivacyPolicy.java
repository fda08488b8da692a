/*
 * Shows the privacy policy in a WebView from the URL in the "URL" extra, normally the bundled
 * privacy_policy.html asset that createIntent sets. The first load and each link the page follows
 * pass through loadPage, which keeps bundled asset pages in the WebView and sends other URLs to
 * another app. Page scripts reach the activity through a "privacy" object that returns the policy
 * text resource and opens an error-report email. onDestroy tears the WebView down and clears the
 * field.
 */
package com.galrerel.screenrecorder.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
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

public class ActivityPrivacyPolicy extends ActivityBase {
    private static final String TAG = ActivityPrivacyPolicy.class.getSimpleName();

    public static Intent createIntent(Context context) {
        Intent result = new Intent();
        result.putExtra("URL", "file:///android_asset/privacy_policy.html");
        result.setClass(context, ActivityPrivacyPolicy.class);
        return result;
    }

    /**
     * Static and shared across instances. It is only written, in shouldOverrideUrlLoading, with
     * the last URL the page tried to follow.
     */
    static String lastUrl = "";
    private WebView webView;
    ProgressBar progressBar;

    private WebViewClient webViewClient = new WebViewClient()
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView web, String url)
        {
            lastUrl = url;
            loadPage(web, lastUrl);
            return true;
        }

        @Override
        public void doUpdateVisitedHistory(WebView web, String url, boolean wasReload)
        {
            super.doUpdateVisitedHistory(web, url, wasReload);
        }

        @Override
        public void onPageStarted(WebView web, String url, Bitmap bitmap)
        {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView web, String url)
        {
            progressBar.setVisibility(View.GONE);
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient()
    {
        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_privacy_policy);
        this.initToolbar();
        this.initWebView();
        loadPage(webView, getIntent().getStringExtra("URL"));
    }

    private void loadPage(WebView web, String url)
    {
        if (url == null)
        {
            return;
        }
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if ("file".equals(uri.getScheme()) && path != null
                && path.startsWith("/android_asset/") && !path.contains(".."))
        {
            web.loadUrl(url);
            return;
        }
        try
        {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
        catch (ActivityNotFoundException e)
        {
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Analytics.onPageStart(TAG);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        Analytics.onPageEnd(TAG);
    }

    @Override
    protected void onDestroy()
    {
        // The view is emptied and its cache and history cleared before destroy. The field is
        // nulled afterwards, so later null checks see no view.
        if (webView != null)
        {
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

    private void initToolbar() {
        this.toolbar = ViewFinder.findView(this, R.id.toolbar);
        this.applyToolbarTopMargin();
        this.setSupportActionBar(toolbar);
        this.actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.mipmap.ic_action_button_up);
        actionBar.setHomeButtonEnabled(true);
    }

    private void initWebView()
    {
        webView = ViewFinder.findView(this, R.id.privacy_web_view);
        progressBar = ViewFinder.findView(this, R.id.privacy_progress_bar);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        // Registered as "privacy" before the first loadPage in onCreate, so the asset page's
        // script can call it from its first run.
        webView.addJavascriptInterface(new JSInterface(), "privacy");
        webView.setHapticFeedbackEnabled(false);
        // Each long press is consumed, so the WebView's own long-press handling, such as text
        // selection, never starts.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * Called from page script on a WebView background thread, so openEmail goes through
     * openFeedback, which posts the email work to the UI thread.
     */
    class JSInterface
    {
        @JavascriptInterface
        public String getContent()
        {
            return getResources().getString(R.string.privacy_content);
        }

        @JavascriptInterface
        public void openEmail()
        {
            openFeedback();
        }
    }

    private void openFeedback()
    {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EmailSender.sendErrorReport(ActivityPrivacyPolicy.this, false);
            }
        });
    }
}
