/*
 * Collects device, battery, location, telephony, Wi-Fi, storage and installed-app details and
 * returns them as strings or as string maps with Chinese keys and values. Each public method is
 * stateless and independent: it queries Android system services, mostly through the passed
 * Context, and turns raw codes into text through the private switch helpers, while formatTime
 * renders epoch milliseconds as readable timestamps. Most failures are absorbed rather than
 * thrown: methods return one of the shared status strings, add an error entry, or return whatever
 * was gathered before the exception. The location, serial and telephony methods check runtime
 * permissions before the guarded calls.
 */
package com.cocos.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DeviceInfoUtils {
    private static final String TAG = "DeviceInfoUtils";

    /**
     * Shared fallback values: UNKNOWN when a value is absent or empty, ERROR_GETTING on an
     * exception, PERMISSION_REQUIRED when a runtime permission is missing, and RESTRICTED when the
     * OS version or a SecurityException blocks the read.
     */
    private static final String UNKNOWN = "未知";
    private static final String ERROR_GETTING = "获取失败";
    private static final String PERMISSION_REQUIRED = "缺少权限";
    private static final String RESTRICTED = "系统限制无法获取";

    /**
     * Reads only cached fixes, never a fresh one, and keeps the most accurate fix across enabled
     * providers, then optionally reverse-geocodes it. Either fine or coarse permission is enough.
     * The result is a status-only map when nothing is cached, and an empty map when the
     * LocationManager is null.
     */
    @SuppressLint("MissingPermission")
    public static Map<String, String> getLastKnownLocation(Context context, boolean isGetAddress) {
        Map<String, String> locationMap = new HashMap<>();

        // Returns early only when both permissions are denied; having coarse alone still proceeds.
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            locationMap.put("状态", "定位权限被拒绝");
            return locationMap;
        }

        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                Location bestLocation = null;
                // Passing true limits the list to providers that are currently enabled.
                List<String> providers = locationManager.getProviders(true);

                for (String provider : providers) {
                    Location l = locationManager.getLastKnownLocation(provider);
                    if (l == null) {
                        continue;
                    }
                    // Accuracy is a radius in metres, so a smaller value wins. For example, a gps
                    // fix of 5 m replaces a network fix of 30 m; on a tie the first provider seen
                    // is kept.
                    if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                        bestLocation = l;
                    }
                }

                if (bestLocation != null) {
                    double lat = bestLocation.getLatitude();
                    double lng = bestLocation.getLongitude();
                    locationMap.put("纬度", String.valueOf(lat));
                    locationMap.put("经度", String.valueOf(lng));
                    locationMap.put("定位方式", bestLocation.getProvider());
                    locationMap.put("定位时间", formatTime(bestLocation.getTime()));

                    if (isGetAddress) {
                        // Locale.CHINESE requests address fields in Chinese, and getFromLocation
                        // asks for at most one match. It is a blocking call, so this method waits
                        // for it.
                        Geocoder geocoder = new Geocoder(context, Locale.CHINESE);
                        try {
                            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
                            if (addresses != null && !addresses.isEmpty()) {
                                Address address = addresses.get(0);
                                locationMap.put("详细地址", address.getAddressLine(0));
                                locationMap.put("国家", address.getCountryName());
                                locationMap.put("省份", address.getAdminArea());
                                locationMap.put("城市", address.getLocality());
                                locationMap.put("区县", address.getSubLocality());
                                locationMap.put("街道", address.getThoroughfare());
                            } else {
                                locationMap.put("地址状态", "经纬度解析地址失败");
                            }
                        } catch (Exception e) {
                            // This inner catch keeps the coordinates already written and records
                            // only the address status.
                            locationMap.put("地址状态", "地理编码服务不可用");
                        }
                    } else {
                        locationMap.put("地址状态", "已跳过地址解析");
                    }
                } else {
                    locationMap.put("状态", ("未获取到位置信息"));
                }
            }
        } catch (Exception e) {
            // Entries written before the exception stay in the map alongside this status.
            locationMap.put("状态", ("定位出错"));
        }
        return locationMap;
    }

    // 默认带地址解析的重载方法
    public static Map<String, String> getLastKnownLocation(Context context) {
        // Convenience overload that always includes the address lookup.
        return getLastKnownLocation(context, true);
    }

    /**
     * Private constructor: the class is used only through its static methods.
     */
    private DeviceInfoUtils() {

    }

    private static String formatTime(long timeInMillis) {
        // A zero or negative time, such as a fix with no timestamp, yields UNKNOWN instead of the
        // 1970 epoch.
        if (timeInMillis <= 0) return UNKNOWN;
        // A new formatter is created on each call, so no instance is shared between threads. It
        // uses the device's default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(new Date(timeInMillis));
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A null or empty id is reported as UNKNOWN.
            return TextUtils.isEmpty(id) ? UNKNOWN : id;
        } catch (Exception e) {
            return ERROR_GETTING;
        }
    }

    public static Map<String, String> getBatteryDetailedInfo(Context context) {
        Map<String, String> batteryMap = new HashMap<>();
        try {
            // Registering a null receiver registers nothing and returns the last sticky
            // ACTION_BATTERY_CHANGED intent; if that is null, the map comes back empty.
            Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (batteryStatus != null) {
                BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
                // Level and charging state come from BatteryManager properties. If the manager is
                // null those two keys are absent, but the intent-based entries below are still
                // added.
                if (batteryManager != null) {
                    // 1. 系统实时电量
                    int level = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                    batteryMap.put("剩余电量", level + "%");

                    // 2. 充电状态
                    int status = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS);
                    // Only the CHARGING status counts, so a full battery still on the charger is
                    // reported as not charging.
                    boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;
                    batteryMap.put("是否在充电", isCharging ? "是" : "否");
                }

                // 电池健康度
                int health = batteryStatus.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
                // A missing extra defaults to BATTERY_HEALTH_UNKNOWN, which maps to UNKNOWN.
                batteryMap.put("电池健康度", getBatteryHealthString(health));

                // 电池温度 (单位为0.1度，需要除以10)
                int temprature = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                // The extra is in tenths of a degree: 315 becomes 31.5℃, and a missing extra gives
                // 0.0℃.
                batteryMap.put("电池温度", (temprature / 10.0) + "℃");

                // 电池电压
                int voltage = batteryStatus.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                // The value is in millivolts; a missing extra reads as 0mV.
                batteryMap.put("电池电压", voltage + "mV");

                // 充电类型 (交流电/USB/无线)
                int plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                // The -1 default, like 0 for unplugged, falls through to the not-charging text.
                batteryMap.put("充电方式", getPlugTypeString(plugged));

                // 电池技术类型
                String technology = batteryStatus.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
                batteryMap.put("电池技术", technology != null ? technology : UNKNOWN);
            }
        } catch (Exception e) {
            // Keys added before the exception remain in the returned map.
            batteryMap.put("错误", "获取失败");
        }
        return batteryMap;
    }

    private static String getBatteryHealthString(int health) {
        // Maps the six listed health constants to text; every other value, including
        // BATTERY_HEALTH_UNKNOWN, becomes UNKNOWN.
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_GOOD:
                return ("良好");
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                return ("过热");
            case BatteryManager.BATTERY_HEALTH_DEAD:
                return ("损坏");
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                return ("电压过高");
            case BatteryManager.BATTERY_HEALTH_COLD:
                return ("温度过低");
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                return ("未知故障");
            default:
                return UNKNOWN;
        }
    }

    private static String getPlugTypeString(int plugged) {
        // Only AC, USB and wireless have their own text; any other value, including 0 and -1, is
        // reported as not charging.
        switch (plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                return ("交流电(充电器)");
            case BatteryManager.BATTERY_PLUGGED_USB:
                return ("USB接口");
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                return ("无线充电");
            default:
                return ("未充电");
        }
    }

    /**
     * Gathers static Build fields, screen metrics and the default locale. Exceptions are
     * swallowed, so the map keeps whatever was added before the failure.
     */
    public static Map<String, String> getDeviceInfo(Context context) {
        Map<String, String> infoMap = new HashMap<>();
        try {
            // 设备基本信息
            infoMap.put("制造商", Build.MANUFACTURER);
            infoMap.put("型号", Build.MODEL);
            infoMap.put("品牌", Build.BRAND);
            infoMap.put("设备名", Build.DEVICE);
            infoMap.put("产品名", Build.PRODUCT);
            infoMap.put("主板", Build.BOARD);

            // 系统版本信息
            infoMap.put("Android版本", Build.VERSION.RELEASE);
            infoMap.put("API等级", String.valueOf(Build.VERSION.SDK_INT));

            // 屏幕信息
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                // getRealMetrics reports the full display size without subtracting system bars.
                windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
                infoMap.put("屏幕宽度", String.valueOf(displayMetrics.widthPixels));
                infoMap.put("屏幕高度", String.valueOf(displayMetrics.heightPixels));
                // density is the scale factor relative to 160 dpi; for example, densityDpi 440
                // gives density 2.75.
                infoMap.put("屏幕密度", String.valueOf(displayMetrics.density));
                infoMap.put("屏幕DPI", String.valueOf(displayMetrics.densityDpi));
            }

            // 语言和地区
            infoMap.put("语言", Locale.getDefault().getLanguage());
            infoMap.put("国家/地区", Locale.getDefault().getCountry());

        } catch (Exception e) {
            // 忽略异常，返回已获取的信息
        }
        return infoMap;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getDeviceSerial(Context context) {
        // On Android 10 and later the serial is never queried, and RESTRICTED is returned
        // immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return RESTRICTED;
        }

        try {
            if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                // Reached only below Android 10 and only with READ_PHONE_STATE granted.
                return Build.getSerial();
            } else {
                return PERMISSION_REQUIRED;
            }
        } catch (SecurityException e) {
            // A SecurityException thrown despite the permission maps to RESTRICTED; any other
            // exception maps to UNKNOWN.
            return RESTRICTED;
        } catch (Exception e) {
            return UNKNOWN;
        }
    }

    /**
     * Builds one map per installed package, skipping system apps unless isIncludeSystemApps is
     * true. An exception stops the loop but keeps the apps already collected.
     */
    public static List<Map<String, String>> getInstalledApps(Context context, boolean isIncludeSystemApps) {
        List<Map<String, String>> appList = new ArrayList<>();
        try {
            PackageManager pm = context.getPackageManager();
            // Flags 0 requests only the basic PackageInfo fields that are read below.
            List<PackageInfo> packages = pm.getInstalledPackages(0);

            for (PackageInfo packageInfo : packages) {
                // An app counts as a system app when the FLAG_SYSTEM bit is set in its
                // ApplicationInfo flags.
                boolean isSystemApp = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                if (!isIncludeSystemApps && isSystemApp) {
                    continue;
                }

                Map<String, String> appInfo = new HashMap<>();
                CharSequence appName = packageInfo.applicationInfo.loadLabel(pm);
                // The package name is used as the display name when the label is null.
                appInfo.put("应用名称", appName != null ? appName.toString() : packageInfo.packageName);
                appInfo.put("包名", packageInfo.packageName);
                appInfo.put("版本名", packageInfo.versionName);
                appInfo.put("版本号", String.valueOf(packageInfo.versionCode));
                appInfo.put("是否系统应用", isSystemApp ? ("是") : ("否"));
                // Both timestamps go through formatTime, so a value of 0 shows as UNKNOWN.
                appInfo.put("首次安装时间", formatTime(packageInfo.firstInstallTime));
                appInfo.put("最后更新时间", formatTime(packageInfo.lastUpdateTime));
                appList.add(appInfo);
            }
        } catch (Exception e) {
            // 忽略异常
        }
        return appList;
    }

    /**
     * Reads operator names, IMEI and mobile network type from TelephonyManager. Exceptions are
     * swallowed, so missing keys simply mean the read failed or was skipped.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static Map<String, String> getNetworkInfo(Context context) {
        Map<String, String> networkMap = new HashMap<>();
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // The operator names are read without a permission check.
                networkMap.put("SIM卡运营商", telephonyManager.getSimOperatorName());
                networkMap.put("网络运营商", telephonyManager.getNetworkOperatorName());

                // 1. IMEI: Android 10+ 不允许获取，返回“系统限制无法获取”即可
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    // Below Android 10 the IMEI needs READ_PHONE_STATE: a null IMEI gives UNKNOWN
                    // and a SecurityException gives RESTRICTED. From Android 10 on, RESTRICTED is
                    // stored without calling getImei.
                    if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        try {
                            String imei = telephonyManager.getImei();
                            networkMap.put("IMEI", imei != null ? imei : UNKNOWN);
                        } catch (SecurityException e) {
                            networkMap.put("IMEI", RESTRICTED);
                        }
                    } else {
                        networkMap.put("IMEI", PERMISSION_REQUIRED);
                    }
                } else {
                    networkMap.put("IMEI", RESTRICTED);
                }

                // Without READ_PHONE_STATE the network type key is left out entirely rather than
                // given a status value.
                if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    // 网络类型
                    int networkType = telephonyManager.getNetworkType();
                    networkMap.put("网络类型", getNetworkTypeName(networkType));
                }
            }

        } catch (Exception e) {
            // 忽略异常
        }
        return networkMap;
    }

    /**
     * Unlisted codes keep their raw number, so 0 becomes "未知类型 (0)".
     */
    private static String getNetworkTypeName(int type) {
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_GPRS: return "GPRS (2G)";
            case TelephonyManager.NETWORK_TYPE_EDGE: return "EDGE (2G)";
            case TelephonyManager.NETWORK_TYPE_UMTS: return "UMTS (3G)";
            case TelephonyManager.NETWORK_TYPE_CDMA: return "CDMA (2G)";
            case TelephonyManager.NETWORK_TYPE_EVDO_0: return "EVDO_0 (3G)";
            case TelephonyManager.NETWORK_TYPE_EVDO_A: return "EVDO_A (3G)";
            case TelephonyManager.NETWORK_TYPE_1xRTT: return "1xRTT (2G)";
            case TelephonyManager.NETWORK_TYPE_HSDPA: return "HSDPA (3G)";
            case TelephonyManager.NETWORK_TYPE_HSUPA: return "HSUPA (3G)";
            case TelephonyManager.NETWORK_TYPE_HSPA: return "HSPA (3G)";
            case TelephonyManager.NETWORK_TYPE_IDEN: return "iDen (2G)";
            case TelephonyManager.NETWORK_TYPE_EVDO_B: return "EVDO_B (3G)";
            case TelephonyManager.NETWORK_TYPE_LTE: return "LTE (4G)";
            case TelephonyManager.NETWORK_TYPE_EHRPD: return "eHRPD (3G)";
            case TelephonyManager.NETWORK_TYPE_HSPAP: return "HSPA+ (3G)";
            case TelephonyManager.NETWORK_TYPE_NR: return "NR (5G)";
            case TelephonyManager.NETWORK_TYPE_IWLAN: return "IWLAN (VoWiFi)";
            default: return "未知类型 (" + type + ")";
        }
    }

    // 补充：获取手机型号（便捷方法）
    public static String getPhoneModel() {
        // Model first, then brand, separated by one space.
        return android.os.Build.MODEL + " " + android.os.Build.BRAND;
    }

    /**
     * Reports RAM from ActivityManager and internal storage from the data partition, with byte
     * counts formatted by Formatter in a size unit it chooses. Exceptions are swallowed, keeping
     * the entries added so far.
     */
    public static Map<String, String> getStorageAndRamInfo(Context context) {
        Map<String, String> storageMap = new HashMap<>();
        try {
            // 运行内存 (RAM) 信息
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            if (activityManager != null) {
                // getMemoryInfo fills the passed object in place; totalMem and availMem are in
                // bytes.
                activityManager.getMemoryInfo(memoryInfo);
                storageMap.put("总运行内存", Formatter.formatFileSize(context, memoryInfo.totalMem));
                storageMap.put("可用运行内存", Formatter.formatFileSize(context, memoryInfo.availMem));
            }

            // 内部存储 (ROM) 信息
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSizeLong();
            long totalBlocks = stat.getBlockCountLong();
            // Available blocks are those usable by apps, so the available figure can be lower than
            // the raw free space.
            long availableBlocks = stat.getAvailableBlocksLong();

            // The size is the block count times the block size in long arithmetic; for example,
            // 15,000,000 blocks of 4096 bytes give 61,440,000,000 bytes.
            storageMap.put("总内部存储", Formatter.formatFileSize(context, totalBlocks * blockSize));
            storageMap.put("可用内部存储", Formatter.formatFileSize(context, availableBlocks * blockSize));

        } catch (Exception e) {
            // 忽略异常
        }
        return storageMap;
    }

    /**
     * Reports the Wi-Fi switch state and, only when the active network uses Wi-Fi, the connection
     * details. An exception adds its message under the error key and keeps the earlier entries.
     */
    public static Map<String, String> getWifiInfo(Context context) {
        Map<String, String> wifiMap = new HashMap<>();
        try {
            // The WifiManager is taken from the application context.
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // If either service is missing, the map holds only this status.
            if (wifiManager == null || connManager == null) {
                wifiMap.put("状态", "Wi-Fi 服务不可用");
                return wifiMap;
            }

            // 1. 开关状态
            wifiMap.put("Wi-Fi开关", getWifiStateString(wifiManager.getWifiState()));

            // 2. 检查当前活跃网络
            Network activeNetwork = connManager.getActiveNetwork();
            NetworkCapabilities nc = connManager.getNetworkCapabilities(activeNetwork);

            // 3. 只有当活跃网络走 Wi-Fi 通道时才读取连接信息
            if (nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                wifiMap.put("连接状态", "已连接");

                // 尝试获取 SSID (如果获取到是 <unknown ssid> 说明位置未开启)
                String ssid = wifiInfo.getSSID().replace("\"", "");
                if (ssid.equals("<unknown ssid>")) {
                    wifiMap.put("Wi-Fi名称(SSID)", "无法获取(需开启定位)");
                } else {
                    wifiMap.put("Wi-Fi名称(SSID)", ssid);
                }

                wifiMap.put("BSSID(MAC地址)", wifiInfo.getBSSID());
                wifiMap.put("信号强度(RSSI)", wifiInfo.getRssi() + " dBm");
                // Buckets the RSSI into 5 levels, so the reported level ranges from 0 to 4.
                wifiMap.put("信号等级", WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5) + "级");
                wifiMap.put("连接速度", wifiInfo.getLinkSpeed() + "Mbps");

                int ip = wifiInfo.getIpAddress();
                // The int holds the first octet in its lowest byte, so it is read from the low
                // byte upward; for example, 0x0100A8C0 becomes 192.168.0.1.
                String ipAddress = (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." +
                        ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);
                wifiMap.put("本地IP地址", ipAddress);
            } else {
                wifiMap.put("连接状态", "未连接或正在使用移动数据");
            }

        } catch (Exception e) {
            wifiMap.put("错误", e.getMessage());
        }
        return wifiMap;
    }

    /**
     * Maps the five WifiManager states to text; any other value gets the generic unknown text.
     */
    private static String getWifiStateString(int state) {
        switch (state) {
            case WifiManager.WIFI_STATE_ENABLED: return ("已开启");
            case WifiManager.WIFI_STATE_DISABLED: return ("已关闭");
            case WifiManager.WIFI_STATE_ENABLING: return ("正在开启");
            case WifiManager.WIFI_STATE_DISABLING: return ("正在关闭");
            case WifiManager.WIFI_STATE_UNKNOWN: return ("未知状态");
            default: return ("未知");
        }
    }
}
