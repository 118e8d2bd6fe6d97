/*
 * Shows a web page inside the app in a WebView, taking the URL from the "url" extra or, if that is
 * empty, from the intent's data URI, plus an optional title for the navigation bar. Pages stay
 * inside the WebView only for http and https links; any other scheme is handed to the system as a
 * view intent. The activity forwards its pause, resume and destroy to the WebView, and the back
 * key walks the web history before closing the screen.
 */
package com.caldania.buyears.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldania.buyears.R;
import com.caldania.buyears.base.BaseActivity;

/**
 * 加载WebView的Activity
 */
public class SimpleWebViewActivity extends BaseActivity {

    private String url;//H5 URL
    private String title;
    private WebView webView;
    private ProgressBar progressBar;

    public static final String URL_KEY = "url";
    public static final String TITLE_KEY = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initNavigation(0, R.string.action_webview, 0);
        navLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Asks for hardware acceleration on API 11 and above, where the flag exists.
        if (Build.VERSION.SDK_INT >= 11) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        initWebView();
    }

    private void initWebView() {
        url = getIntent().getStringExtra(URL_KEY);
        // The data-string fallback lets the screen be opened from a URI intent without the url
        // extra.
        if (TextUtils.isEmpty(url)) {
            url = getIntent().getDataString();
        }
        title = getIntent().getStringExtra(TITLE_KEY);
        centerTitle = (TextView) findViewById(R.id.center_title);

        // Without a title extra, the default title set by initNavigation stays.
        if (!TextUtils.isEmpty(title))
            centerTitle.setText(title);

        webView = (WebView) findViewById(R.id.simple_webview);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        progressBar.setMax(100);
        WebSettings settings = webView.getSettings();
        // File access is turned off, including from file URLs on API 16+, and on API 21+ HTTPS
        // pages may not load HTTP content.
        settings.setSavePassword(false);
        if (Build.VERSION.SDK_INT >= 8) {
            settings.setPluginState(WebSettings.PluginState.ON);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= 16) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden once loading reports 100 and shown again with the current
                // value for any lower progress, such as when a new page starts.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown so it releases its resources
        // while the activity still exists.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page in the WebView while there is one, and closes the
        // activity only at the start of the history.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
