package com.privebex.zc.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvazo.ltsdk.core.by.R;
import com.elvazo.ltsdk.core.by.activity.TextInfActivity;
import com.elvazo.ltsdk.core.by.activity.WebViewActivity;
import com.elvazo.ltsdk.core.by.basic.BYBasicSDK;
import com.elvazo.ltsdk.core.by.core.config.AdConfigManager;
import com.elvazo.ltsdk.core.by.core.model.AdDownloadModel;
import com.elvazo.ltsdk.core.by.core.model.AdModel;
import com.elvazo.ltsdk.core.by.core.model.LTAdDownloadInfModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The ad landing page and the app-info page, started with the extras their SDK callers put: a
 * deep link from the page opens an installed app, a page download goes to the download service.
 */
@RunWith(RobolectricTestRunner.class)
public class AdPagesExample {

    /**
     * Installs an app that opens demoapp:// links; links no app handles then fail to open.
     */
    public static void installDemoApp(Application app) {
        shadowOf(app).checkActivities(true);
        ComponentName demo = new ComponentName("com.demo.app", "com.demo.app.MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(demo);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("demoapp");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(demo, filter);
    }

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        BYBasicSDK.init(app);
        installDemoApp(app);
        AdConfigManager.getInstance().needWebCloseAfterJump = true;

        AdModel adModel = new AdModel();
        adModel.url = "http://127.0.0.1/landing.html";
        adModel.downloadInfo = new LTAdDownloadInfModel();
        adModel.downloadInfo.name = "巴尔商城";
        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("model", adModel)).setup();
        WebViewActivity web = page.get();
        System.out.println("landing page loads " + shadowOf(web.webView).getLastLoadedUrl() + ", top bar "
                + (web.findViewById(R.id.ll_top_status).getVisibility() == View.VISIBLE ? "shown" : "hidden"));

        boolean kept = shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, "demoapp://detail?id=7");
        ShadowActivity.IntentForResult jump = shadowOf(web).getNextStartedActivityForResult();
        System.out.println("deep link kept out of the WebView: " + kept + ", opened " + jump.intent.getDataString()
                + " (request " + jump.requestCode + "), page still loads " + shadowOf(web.webView).getLastLoadedUrl());
        page.pause();
        System.out.println("page closed after the jump: " + web.isFinishing());

        page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("model", adModel)).setup();
        shadowOf(page.get().webView).getWebViewClient().shouldOverrideUrlLoading(page.get().webView, "intent://x#Intent;scheme=noapp;end");
        System.out.println("intent link with no app: " + ShadowToast.getTextOfLatestToast());
        page.pause();
        System.out.println("page closed after leaving: " + page.get().isFinishing());
        shadowOf(page.get().webView).getDownloadListener()
                .onDownloadStart("http://127.0.0.1/game.apk", "", "", "application/vnd.android.package-archive", 1024);
        Intent service = shadowOf(page.get()).getNextStartedService();
        AdDownloadModel downloadModel = (AdDownloadModel) service.getSerializableExtra("download_ad_model");
        System.out.println("download started: " + service.getComponent().getShortClassName() + " with "
                + downloadModel.downloadUrl + " for " + downloadModel.downloadInfo.name);

        ArrayList<LTAdDownloadInfModel.DownloadPermissionModel> permissions = new ArrayList<>();
        String[][] items = {{"相机", "拍摄照片和视频"}, {"位置信息", "获取大致位置"}};
        for (String[] item : items) {
            LTAdDownloadInfModel.DownloadPermissionModel p = new LTAdDownloadInfModel.DownloadPermissionModel();
            p.title = item[0];
            p.desc = item[1];
            permissions.add(p);
        }
        TextInfActivity info = Robolectric.buildActivity(TextInfActivity.class, new Intent(app, TextInfActivity.class)
                .putExtra("title", "示例游戏").putExtra("titleSecond", "权限列表").putExtra("pList", permissions)).setup().get();
        LinearLayout root = info.findViewById(R.id.ll_ati_root);
        for (int i = 0; i < root.getChildCount(); i++) {
            LinearLayout row = (LinearLayout) root.getChildAt(i);
            System.out.println("permission: " + ((TextView) row.getChildAt(0)).getText() + " - " + ((TextView) row.getChildAt(1)).getText());
        }
        info = Robolectric.buildActivity(TextInfActivity.class, new Intent(app, TextInfActivity.class)
                .putExtra("title", "示例游戏").putExtra("titleSecond", "功能介绍").putExtra("desc", "一款休闲小游戏")).setup().get();
        System.out.println("功能介绍: " + ((TextView) info.findViewById(R.id.tv_mati_desc)).getText());
        info.findViewById(R.id.iv_mit_back).performClick();
        System.out.println("back closes the info page: " + info.isFinishing());
    }
}
