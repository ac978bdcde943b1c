/*
 * Robolectric tests of DeviceInfoUtils. They feed the emulated system a battery broadcast, a
 * system package, a permission, two location fixes and an Android ID, then check the labelled maps
 * and strings it returns, including the fixed messages it gives when a value cannot be read.
 */
package com.cocos.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoUtilsTest {
    /**
     * The Robolectric application, whose shadowed services each test sets up.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void everyCallReturnsItsInfo() {
        // Results are maps keyed by Chinese labels; only a few labels are checked, plus the
        // presence of the screen width key.
        Map<String, String> device = DeviceInfoUtils.getDeviceInfo(app);
        assertEquals(Build.MODEL, device.get("型号"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), device.get("API等级"));
        assertTrue(device.containsKey("屏幕宽度"));

        // A sticky broadcast stays available, so the utility can read the latest battery state
        // without registering a receiver first. The temperature extra is in tenths of a degree:
        // 325 becomes 32.5℃.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 325));
        Map<String, String> battery = DeviceInfoUtils.getBatteryDetailedInfo(app);
        assertEquals("良好", battery.get("电池健康度"));
        assertEquals("32.5℃", battery.get("电池温度"));
        assertTrue(DeviceInfoUtils.getWifiInfo(app).containsKey("Wi-Fi开关"));
        assertTrue(DeviceInfoUtils.getNetworkInfo(app).containsKey("IMEI"));
        Map<String, String> storage = DeviceInfoUtils.getStorageAndRamInfo(app);
        assertTrue(storage.containsKey("总运行内存"));
        assertTrue(storage.containsKey("可用内部存储"));
        // The phone model is the model and the brand joined by one space.
        assertEquals(Build.MODEL + " " + Build.BRAND, DeviceInfoUtils.getPhoneModel());
        // The serial cannot be read in this environment, so the fixed message comes back instead.
        assertEquals("系统限制无法获取", DeviceInfoUtils.getDeviceSerial(app));

        // The Android ID is read from secure settings, so a value set there is what comes back.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("a1b2", DeviceInfoUtils.getAndroidId(app));
    }

    @Test
    public void installedAppsSkipSystemAppsUnlessAsked() {
        // A package flagged FLAG_SYSTEM; false leaves it out of the list and true keeps it.
        PackageInfo system = new PackageInfo();
        system.packageName = "com.example.system";
        system.applicationInfo = new android.content.pm.ApplicationInfo();
        system.applicationInfo.packageName = system.packageName;
        system.applicationInfo.flags = android.content.pm.ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app.getPackageManager()).installPackage(system);

        assertFalse(names(DeviceInfoUtils.getInstalledApps(app, false)).contains("com.example.system"));
        assertTrue(names(DeviceInfoUtils.getInstalledApps(app, true)).contains("com.example.system"));
    }

    @Test
    public void locationNeedsPermissionAndTakesTheMostAccurateFix() {
        // With no location permission the result only carries a status saying permission was
        // denied.
        assertEquals("定位权限被拒绝", DeviceInfoUtils.getLastKnownLocation(app).get("状态"));

        // Coarse permission alone is enough for a result here.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // GPS reports 50m accuracy and network 10m; the smaller figure is the better fix, so the
        // network fix with latitude 31.5 wins.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 30.5, 50f));
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 31.5, 10f));

        // Passing false skips address lookup, which the result marks in its address status.
        Map<String, String> location = DeviceInfoUtils.getLastKnownLocation(app, false);
        assertEquals("31.5", location.get("纬度"));
        assertEquals(LocationManager.NETWORK_PROVIDER, location.get("定位方式"));
        assertEquals("已跳过地址解析", location.get("地址状态"));
    }

    /**
     * Longitude and time are fixed, so only provider, latitude and accuracy differ between fixes.
     */
    private static Location fix(String provider, double lat, float accuracy) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(120.0);
        location.setAccuracy(accuracy);
        location.setTime(1_700_000_000_000L);
        return location;
    }

    /**
     * Collects each app's package-name entry so membership can be checked.
     */
    private static List<String> names(List<Map<String, String>> apps) {
        List<String> names = new java.util.ArrayList<>();
        for (Map<String, String> app : apps) {
            names.add(app.get("包名"));
        }
        return names;
    }
}
