/*
 * Hosts an ad landing page in a WebView that is built in code and added to the layout's container.
 * onCreate loads either the model's url or the "link" extra. The WebViewClient keeps http(s)
 * navigation inside the page and hands every other scheme to AdClickHandler, first as an intercept
 * and then as a deeplink, while downloads started by the page go to AdDownloader with the model.
 * The openedExternally flag is read in onPause to close the page when AdConfigManager asks for it,
 * and the same config decides whether back steps through page history.
 */
package com.elvazo.ltsdk.core.by.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvazo.ltsdk.core.by.R;
import com.elvazo.ltsdk.core.by.basic.itf.BYAbsCallBack;
import com.elvazo.ltsdk.core.by.basic.itf.BYBaseCallBack;
import com.elvazo.ltsdk.core.by.basic.util.BYStringUtil;
import com.elvazo.ltsdk.core.by.core.AdClickHandler;
import com.elvazo.ltsdk.core.by.core.config.AdConfigManager;
import com.elvazo.ltsdk.core.by.core.model.AdModel;
import com.elvazo.ltsdk.core.by.downloads.AdDownloader;
import com.elvazo.ltsdk.core.by.util.AdLog;

import java.util.HashMap;
import java.util.Map;

/**
 * web广告
 */
public class WebViewActivity extends Activity {
    public WebView webView;
    /**
     * Read from the "model" extra in onCreate and may be null when only a link was passed; the
     * download listener overwrites its url with the download address, so later intercepts see that
     * address too.
     */
    public AdModel adModel;
    LinearLayout topLayout;
    ImageView backButton;
    ImageView closeButton;
    TextView titleView;
    /**
     * Set by the intercept callback or after a successful external open, and never reset, so once
     * true it stays true for the life of the activity.
     */
    private boolean openedExternally = false;
    Map extraHeaders = new HashMap();

    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            try {
                // The download URL replaces adModel.url before the model is handed to the
                // downloader. A page opened with only a link has no model; it gets an empty one.
                if (adModel == null) {
                    adModel = new AdModel();
                }
                adModel.url = url;
                AdDownloader.download(WebViewActivity.this, adModel);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

        }
    };

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
            // Any string starting with "http" returns false here, so the WebView loads it itself.
            if (isWebUrl(url)) {
                return false;
            }
            try {
                // interceptUrl reports through two callbacks: the first sets openedExternally, and
                // the second passes an Integer result to handleInterceptResult together with this
                // activity and the model.
                boolean opened = AdClickHandler.interceptUrl(adModel, url, new BYBaseCallBack() {
                    @Override
                    public void call() {
                        openedExternally = true;
                    }
                }, new BYAbsCallBack() {
                    public void handleResult(Integer integer) {
                        AdClickHandler.handleInterceptResult(WebViewActivity.this,
                                integer,
                                adModel,
                                null
                        );
                    }

                    @Override
                    public void invoke(Object o) {
                        handleResult((Integer) o);
                    }
                });

                if (!opened) {
                    // deeplink处理
                    opened = AdClickHandler.openDeepLink(WebViewActivity.this, url, adModel);
                }

                // Every non-web URL returns true, whether or not something opened it and also
                // after an exception, so the WebView never tries to load such a scheme itself.
                if (opened) {
                    openedExternally = true;
                }else {
                    return true;
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
            return true;
        }
    };

    private void initWebView() {
        webView = new WebView(this);
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are enabled for page scripts, while file access through the
        // page and from file URLs stays off; LOAD_NO_CACHE makes each load ignore the cache.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDomStorageEnabled(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // 移除系统注入的JS接口
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        webView.setDownloadListener(downloadListener);
        webView.setWebViewClient(webViewClient);
        // 监听返回按键
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only back key-down is handled, and only while the WebView has focus. With page
                // history it steps back and consumes the key; otherwise it returns false. This
                // runs regardless of the close-controller setting, unlike onBackPressed.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // webView回退事件
                        if (webView.canGoBack()) {
                            webView.goBack();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * 是否为http(s)链接
     */
    public boolean isWebUrl(String url) {
        // Null or empty input returns false; the test is a plain prefix check, and "https" already
        // matches the "http" prefix.
        if (TextUtils.isEmpty(url)) {
            return false;
        } else if (url.startsWith("http") || url.startsWith("https")) {
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 is logged, as a deeplink result; all other results are ignored.
        if (requestCode == 1000) {
            AdLog.info("deeplink resultCode = " + resultCode);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through page history only when the config enables the close controller;
        // otherwise it closes the activity even if the page has history. The top-bar back arrow
        // also routes through here.
        if (webView.canGoBack() && AdConfigManager.getInstance().isNeedWebCloseController()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the WebView cannot be built, the activity finishes before any layout is set.
        try {
            initWebView();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            finish();
            return;
        }
        if (webView != null) {
            try {
                setContentView(R.layout.ltmb_ad_by_activity_webview);
                FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_amw_web_container);
                frameLayout.addView(webView);
                adModel = (AdModel) getIntent().getSerializableExtra("model");
                String link = getIntent().getStringExtra("link");
                // A non-empty model url takes priority over the "link" extra.
                if (adModel != null && !BYStringUtil.isEmpty(adModel.url)) {
                    link = adModel.url;
                }
                AdLog.debug("webview loadUrl:" + link);
                // The X-Requested-With header is sent with an empty value on this first load only;
                // navigations the WebView makes later do not get extraHeaders.
                extraHeaders.put("X-Requested-With", "");
                webView.loadUrl(link, extraHeaders);

                topLayout = (LinearLayout) findViewById(R.id.ll_top_status);
                backButton = (ImageView) findViewById(R.id.iv_mit_back);
                closeButton = (ImageView) findViewById(R.id.iv_mit_close);
                titleView = (TextView) findViewById(R.id.tv_mit_title);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebViewActivity.this.finish();
                    }
                });

                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });

                String title = getIntent().getStringExtra("title");
                // The config may hide the bar here, but a non-empty title below shows it again, so
                // a title always gets a visible bar.
                if (!AdConfigManager.getInstance().isNeedWebCloseController()) {
                    // 不显示顶部状态栏，完全交给webview控制
                    topLayout.setVisibility(View.GONE);
                } else {
                    topLayout.setVisibility(View.VISIBLE);
                }

                if (!BYStringUtil.isEmpty(title)) {
                    topLayout.setVisibility(View.VISIBLE);
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(title);
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page closes after a jump out only when the config asks for it; because the flag is
        // never reset, any later pause also closes it.
        if (openedExternally) {
            if (AdConfigManager.getInstance().isNeedWebCloseAfterJump()) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy. It is null only when initWebView threw,
        // in which case the activity has already finished.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
