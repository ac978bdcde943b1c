/*
 * Static entry point of the basic SDK. The setters write flags and the privacy controller onto the
 * SdkConfig singleton, init stores the application context and records the first init time, and
 * the two send methods forward to EventDispatcher. Several calls catch Throwable, so their
 * failures are only printed.
 */
package com.elvazo.ltsdk.core.by.basic;

import android.content.Context;

import androidx.annotation.Keep;

import com.elvazo.ltsdk.core.by.basic.core.EventDispatcher;
import com.elvazo.ltsdk.core.by.basic.device.BYPrivacyController;
import com.elvazo.ltsdk.core.by.basic.model.BYEventModel;
import com.elvazo.ltsdk.core.by.basic.net.BYReqCallBack;
import com.elvazo.ltsdk.core.by.basic.single.SdkConfig;
import com.elvazo.ltsdk.core.by.basic.util.BYLog;

@Keep
public class BYBasicSDK {
    /**
     * sdk版本
     */
    public static String getVersion() {
        // Returns a fixed version string built into the class.
        return "1.1.5";
    }

    /**
     * 设置是否使用https
     */
    @Deprecated
    public static void setUseHttps(boolean useHttps) {
    }

    /**
     * 设置开启debug模式
     */
    public static void enableDebug(boolean debug) {
        SdkConfig.getInstance().debug = debug;
    }

    /**
     * 设置是否为开发环境
     */
    public static void setDev(boolean dev) {
        SdkConfig.getInstance().dev = dev;
    }

    /**
     * 设置sdk隐私控制器
     */
    public static void setPrivacyController(BYPrivacyController controller) {
        SdkConfig.getInstance().setPrivacyController(controller);
    }

    /**
     * 隐私控制器
     */
    public static BYPrivacyController getPrivacyController() {
        // Any Exception from SdkConfig becomes null, so callers must handle a missing controller.
        try {
            return SdkConfig.getInstance().getPrivacyController();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 设置debug标签
     */
    public static void setDebugTag(String debugTag) {
        SdkConfig.getInstance().debugTag = debugTag;
    }

    /**
     * sdk初始化
     */
    public static void init(Context ctx) {
        try {
            // A null context is skipped. The application context is kept instead of the caller's
            // context, and each call with a context replaces the stored one, unlike reInitCtx.
            if (ctx != null) {
                SdkConfig.getInstance().context = ctx.getApplicationContext();
            }
            // 记录初始化时间
            if (SdkConfig.getLaunchConfig().initTime <= 0L) {
                SdkConfig.getLaunchConfig().initTime = System.currentTimeMillis();
            }
            //如果隐私数据归集失败，尝试再次发起归集
            if (SdkConfig.getInstance().privacyCacheFailed) {
                BYLog.dev("尝试再次 cachePrivacyData");
                SdkConfig.getInstance().cachePrivacyData();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * 传入有效的context实例，仅在尚未设置context时生效
     */
    public static void reInitCtx(Context ctx) {
        try {
            // Fills the context only when none is stored yet; an existing context is never
            // replaced.
            if (ctx != null && SdkConfig.getInstance().context == null) {
                SdkConfig.getInstance().context = ctx.getApplicationContext();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * 禁用boot id
     */
    public static void disableBootID() {
        try {
            SdkConfig.getInstance().bootIdDisabled = true;
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * 开启通过native进行api调用
     */
    public static void enableJNICall(boolean jniCall) {
        SdkConfig.getInstance().jniCall = jniCall;
    }

    /**
     * 主动触发事件处理
     *
     * @param eventModel 事件的model对象
     * @param callBack   事件处理完成的回调
     */
    public static void sendEvent(BYEventModel eventModel, BYReqCallBack callBack) {
        try {
            // Exceptions thrown while dispatching are printed and dropped.
            EventDispatcher.send(eventModel, callBack);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 发送自定义init事件
     */
    public static void sendInitEvent(String urlSuffix) {
        try {
            EventDispatcher.sendInit(urlSuffix);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

}
