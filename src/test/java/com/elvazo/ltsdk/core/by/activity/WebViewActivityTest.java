package com.elvazo.ltsdk.core.by.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;

import com.elvazo.ltsdk.core.by.R;
import com.elvazo.ltsdk.core.by.basic.BYBasicSDK;
import com.elvazo.ltsdk.core.by.core.config.AdConfigManager;
import com.elvazo.ltsdk.core.by.core.model.AdDownloadModel;
import com.elvazo.ltsdk.core.by.core.model.AdModel;
import com.elvazo.ltsdk.core.by.core.model.LTAdDownloadInfModel;
import com.privebex.zc.example.AdPagesExample;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Singleton shared by every test, so its flags persist unless setUp resets them.
     */
    private final AdConfigManager config = AdConfigManager.getInstance();

    @Before
    public void setUp() {
        config.needWebCloseController = true;
        config.needWebCloseAfterJump = false;
        BYBasicSDK.init(app);
        AdPagesExample.installDemoApp(app);
    }

    /**
     * Returns the controller rather than the activity so tests can later drive pause and resume.
     */
    private ActivityController<WebViewActivity> start(String url, String title) {
        AdModel model = new AdModel();
        model.url = url;
        model.downloadInfo = new LTAdDownloadInfModel();
        model.downloadInfo.name = "巴尔商城";
        Intent intent = new Intent(app, WebViewActivity.class)
                .putExtra("model", model).putExtra("link", "http://127.0.0.1/link").putExtra("title", title);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup();
    }

    @Test
    public void pageLoadsAndTopBarFollowsConfigAndTitle() {
        WebViewActivity activity = start("http://127.0.0.1/page", null).get();
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals("http://127.0.0.1/page", web.getLastLoadedUrl());
        // The page is loaded with an X-Requested-With header set to empty.
        assertEquals("", web.getLastAdditionalHttpHeaders().get("X-Requested-With"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_top_status).getVisibility());
        // With history, the back arrow goes back in the WebView and leaves the page open; only the
        // close icon finishes it.
        web.setCanGoBack(true);
        activity.findViewById(R.id.iv_mit_back).performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.iv_mit_close).performClick();
        assertTrue(activity.isFinishing());

        config.needWebCloseController = false;
        // With an empty model url the page loads the link extra instead; with the close controller
        // off the top bar is hidden, and a back press finishes even though history exists.
        activity = start("", null).get();
        assertEquals("http://127.0.0.1/link", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_top_status).getVisibility());
        shadowOf(activity.webView).setCanGoBack(true);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // A title shows the top bar even while the close controller flag is off.
        activity = start(null, "应用详情").get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_top_status).getVisibility());
        assertEquals("应用详情", activity.titleView.getText().toString());
    }

    @Test
    public void nonWebLinksNeverLoadAndOpenAnInstalledApp() {
        ActivityController<WebViewActivity> controller = start("http://127.0.0.1/page", null);
        WebViewActivity activity = controller.get();
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        ShadowActivity shadow = shadowOf(activity);

        // http and https links load in the WebView; any other scheme is taken over, and noapp,
        // which has no handler, starts nothing.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "https://127.0.0.1/next"));
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "noapp://x"));
        assertNull(shadow.getNextStartedActivityForResult());
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "intent://x#Intent;scheme=noapp;end"));
        assertEquals("未安装可打开该链接的应用", ShadowToast.getTextOfLatestToast());
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "intent://open#Intent;scheme=demoapp;end"));
        assertEquals("demoapp://open", shadowOf(app).getNextStartedActivity().getDataString());

        // A bare custom scheme is started for a result with request code 1000, and the WebView
        // keeps the page it had.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "demoapp://open?id=1"));
        ShadowActivity.IntentForResult jump = shadow.getNextStartedActivityForResult();
        assertEquals(1000, jump.requestCode);
        assertEquals("demoapp://open?id=1", jump.intent.getDataString());
        assertEquals("http://127.0.0.1/page", shadowOf(activity.webView).getLastLoadedUrl());

        // Pause and resume after a jump do not close the page while needWebCloseAfterJump is
        // false; once it is true, the next pause finishes the page.
        controller.pause().resume();
        assertFalse(activity.isFinishing());
        config.needWebCloseAfterJump = true;
        controller.pause();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void intentLinkThatOpensNoAppIsNoJump() {
        // The close-after-jump flag is on, yet a link that opened nothing must not count as a
        // jump.
        config.needWebCloseAfterJump = true;
        ActivityController<WebViewActivity> controller = start("http://127.0.0.1/page", null);
        WebViewActivity activity = controller.get();
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "intent://x#Intent;scheme=noapp;end"));
        assertEquals("未安装可打开该链接的应用", ShadowToast.getTextOfLatestToast());
        controller.pause();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pageDownloadHandsTheAdsAppToTheDownloadService() {
        WebViewActivity activity = start("http://127.0.0.1/page", null).get();
        // A download started by the page goes to the download service as an AdDownloadModel that
        // carries the download url and the ad's download info.
        shadowOf(activity.webView).getDownloadListener()
                .onDownloadStart("http://127.0.0.1/app.apk", "ua", "", "application/vnd.android.package-archive", 10);
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals("com.elvazo.ltsdk.core.by.downloads.AriaDownloadService", service.getComponent().getClassName());
        AdDownloadModel model = (AdDownloadModel) service.getSerializableExtra("download_ad_model");
        assertEquals("http://127.0.0.1/app.apk", model.downloadUrl);
        assertEquals("巴尔商城", model.downloadInfo.name);
    }
}
