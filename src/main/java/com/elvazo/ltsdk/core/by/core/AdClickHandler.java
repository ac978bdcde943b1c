package com.elvazo.ltsdk.core.by.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.elvazo.ltsdk.core.by.basic.itf.BYAbsCallBack;
import com.elvazo.ltsdk.core.by.basic.itf.BYBaseCallBack;
import com.elvazo.ltsdk.core.by.basic.single.SdkConfig;
import com.elvazo.ltsdk.core.by.core.model.AdModel;
import com.elvazo.ltsdk.core.by.util.AdLog;

/**
 * 广告点击处理
 */
public class AdClickHandler {
    /**
     * 拦截结果：已打开应用
     */
    public static final int INTERCEPT_OPENED = 1;
    /**
     * 拦截结果：没有能打开该链接的应用
     */
    public static final int INTERCEPT_NO_APP = 2;

    /**
     * 拦截intent:链接，交给能处理它的已安装应用，打开后回调onJumped，结果码交给onResult；
     * 其他链接不拦截，返回false
     */
    public static boolean interceptUrl(AdModel adModel, String url, BYBaseCallBack onJumped, BYAbsCallBack<Integer> onResult) {
        if (url == null || !url.startsWith("intent:")) {
            return false;
        }
        int result = INTERCEPT_NO_APP;
        try {
            if (startApp(SdkConfig.getInstance().context, Intent.parseUri(url, Intent.URI_INTENT_SCHEME))) {
                onJumped.call();
                result = INTERCEPT_OPENED;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        onResult.invoke(result);
        return true;
    }

    /**
     * 处理拦截结果：没有应用时提示用户，已打开时回调callBack（可为空）
     */
    public static void handleInterceptResult(Context context, int result, AdModel adModel, BYBaseCallBack callBack) {
        AdLog.info("intercept result = " + result);
        if (result == INTERCEPT_NO_APP) {
            Toast.makeText(context, "未安装可打开该链接的应用", Toast.LENGTH_SHORT).show();
        } else if (callBack != null) {
            callBack.call();
        }
    }

    /**
     * 以deeplink打开已安装的应用，打开成功返回true
     */
    public static boolean openDeepLink(Context context, String url, AdModel adModel) {
        return startApp(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * 从页面打开时以请求码1000启动，结果回到页面的onActivityResult
     */
    private static boolean startApp(Context context, Intent intent) {
        try {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 1000);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            return true;
        } catch (ActivityNotFoundException e) {
            AdLog.w("没有能打开该链接的应用：" + intent);
            return false;
        }
    }
}
