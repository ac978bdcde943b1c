/*
 * Turns a phone shake into an ad click. start registers this object as an accelerometer listener,
 * but only for models that allow both shaking and clicking. Each reading is compared by magnitude
 * with 1.8 g, and the first strong one unregisters the listener and sends one click through the
 * stored AdClickHandler. pause and resume gate readings without unregistering. destroy is the only
 * place that unregisters, and its null clickHandler makes any reading delivered afterwards a
 * no-op.
 */
package com.elvazo.ltsdk.core.by.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;

import com.elvazo.ltsdk.core.by.basic.itf.BYBaseCallBack;
import com.elvazo.ltsdk.core.by.core.AdClickHandler;
import com.elvazo.ltsdk.core.by.core.model.AdModel;

import java.util.HashMap;

/**
 * 摇一摇：监听加速度传感器，摇动手机时按点击处理广告
 */
public class ShakeController implements SensorEventListener {
    /**
     * 加速度超过1.8倍重力加速度视为摇动
     */
    private static final float SHAKE_ACCELERATION = SensorManager.GRAVITY_EARTH * 1.8f;
    /**
     * 暂停时不响应摇动（页面不可见、广告不可见）
     */
    public boolean paused;
    private final Context context;
    private SensorManager sensorManager;
    private AdClickHandler clickHandler;
    private AdModel adModel;
    private View anchorView;
    private BYBaseCallBack onShake;
    private BYBaseCallBack tickCallback;

    public ShakeController(Context context) {
        this.context = context;
    }

    /**
     * 开始监听：仅对开启摇一摇且可点击的广告生效；摇动时经clickHandler点击广告，点击后回调onShake
     */
    public void start(AdClickHandler clickHandler, AdModel adModel, View anchorView, Object extra, BYBaseCallBack onShake) {
        // Returns before storing any fields, so clickHandler stays null and no listener is
        // registered.
        if (adModel == null || !adModel.shakeEnabled || AdTextUtil.isOnlyExpose(adModel)) {
            return;
        }
        this.clickHandler = clickHandler;
        this.adModel = adModel;
        this.anchorView = anchorView;
        this.onShake = onShake;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // With no sensor service or no accelerometer, the fields are set but nothing is
        // registered, so no shake ever fires.
        if (sensor == null) {
            AdLog.d("ShakeController 无加速度传感器");
            return;
        }
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // clickHandler is null after destroy and before a successful start, so stray readings are
        // dropped.
        if (paused || clickHandler == null) {
            return;
        }
        // The tick fires for every reading while not paused, including readings below the
        // threshold.
        if (tickCallback != null) {
            tickCallback.call();
        }
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // The magnitude includes gravity: a phone at rest reads about 9.8 m/s², below the roughly
        // 17.65 threshold. A reading of (12, 12, 5) gives sqrt(313) ≈ 17.7 and triggers a click.
        if (Math.sqrt(x * x + y * y + z * z) < SHAKE_ACCELERATION) {
            return;
        }
        AdLog.d("ShakeController 摇一摇触发点击");
        // The handler is copied before destroy clears the field. destroy also unregisters, so one
        // shake produces exactly one click.
        AdClickHandler handler = clickHandler;
        destroy();
        // Marked before the click is handled. AdStatsHelper.prepare resets it for the next show.
        adModel.shakeClicked = true;
        HashMap<String, Integer> params = new HashMap<>();
        params.put("fromAction", 3);
        params.put("mercury_click_area_key", 99);
        handler.handleClick(params, null, adModel, anchorView, onShake);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * 监听中每收到一次传感器数据回调一次
     */
    public void setTickCallback(BYBaseCallBack tickCallback) {
        this.tickCallback = tickCallback;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /**
     * Works even if start returned early, because a null sensorManager is skipped. It does not
     * clear the other fields or the tick callback.
     */
    public void destroy() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        clickHandler = null;
    }

    /**
     * 摇一摇提示文案，未开启摇一摇时为空
     */
    public static String getShakeHint(AdModel adModel) {
        // AdTextUtil.getBottomText puts this in front of the button text, so an empty hint leaves
        // that text unchanged.
        return adModel != null && adModel.shakeEnabled ? "摇一摇或点击" : "";
    }

    /**
     * 摇一摇激励文案（不含点击部分），未开启摇一摇时为空
     */
    public static String getShakeTip(AdModel adModel) {
        return adModel != null && adModel.shakeEnabled ? "摇一摇" : "";
    }
}
