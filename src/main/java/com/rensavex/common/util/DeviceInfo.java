/*
 * Collects device, SIM, network, screen and app-package details through stateless static methods
 * that read Android system services, Build fields, package info and system properties. The IMEI,
 * IMSI, MAC, phone-number and network-type getters catch exceptions and return a fixed placeholder
 * instead of throwing, but is3GNetwork, getNetworkTypeName, hasSimCard and getDefaultBrowser have
 * no catch. getDeviceInfoMap gathers the rest into one ordered map by calling getIMEI, getIMSI,
 * getMacAddress and getAndroidId alongside app and property lookups. The screen getters return
 * real values only for an Activity context; the other methods work from any Context.
 */
package com.rensavex.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.rensavex.common.util.permission.PermissionChecker2;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 获取设备信息
 * 1.手机型号
 * 2.OS版本
 * 3.设备标识
 *
 */
public class DeviceInfo {

    /**
     * 获取系统类型
     * 1代表安卓系统
     *
     * @return 系统类型
     */
    public static String getSystemType() {
        // Constant code for the platform, returned as a String so callers can put it straight into
        // string-based payloads.
        return "1";
    }

    /**
     * 获取地区代码
     *
     * 1为普通玩家，2为中国大陆地区用户，3为台湾地区
     *
     * @return 地区代码
     */
    public static String getRegionCode() {
        // Country comes from the default Locale, not from the SIM or the network, so changing the
        // device language region changes the result.
        String country = Locale.getDefault().getCountry();

        // No country, for example the root locale, falls back to the general code "1".
        if (StringUtil.isEmpty(country)) {
            return "1";
        }

        // Comparison ignores case, so "cn" and "CN" both give "2"; a zh_TW locale gives "3", and
        // en_US falls through to "1".
        if (country.equalsIgnoreCase("CN")) {
            return "2";
        }

        if (country.equalsIgnoreCase("TW")) {
            return "3";
        }

        return "1";
    }

    /**
     * 获取手机的AndroidId
     *
     * @param context
     * @return
     */
    public static String getAndroidId(Context context) {
        // Reads the secure setting directly with no fallback, so the raw setting value is passed
        // back, null included.
        return Settings.Secure.getString(context
                .getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取手机的IMSI
     *
     * getSubscriberId
     * 返回IMSI码（国际移动用户识别码）。
     *
     * 获取失败或为空时返回"0"
     *
     * @param context
     * @return
     */
    public static String getIMSI(Context context) {
        // Stays null if the lookup throws, which the empty check below turns into "0".
        String imsi = null;//sim卡号

        // Any exception, such as a missing phone-state permission, is swallowed so callers always
        // get a string back.
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imsi = tm.getSubscriberId();
        } catch (Exception e) {

        }
        // Both null and empty subscriber IDs become "0", so callers cannot tell "no SIM" apart
        // from "lookup failed".
        if(StringUtil.isEmpty(imsi)) {
            imsi = "0";
        }

        return imsi;
    }

    /**
     * 获取手机的IMEI
     * 国际移动设备标识
     * 移动设备识别码
     * 等同于通常所说的手机序号
     *
     * 获取失败或为空时返回"0"
     *
     * @param context
     * @return
     */
    public static String getIMEI(Context context) {
        String imei = null;

        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        } catch (Exception e) {
            // 没有获取到IMEI
        }
        if(StringUtil.isEmpty(imei)) {
            imei = "0";
        }

        return imei;
    }

    /**
     * 获取手机的MacAddress
     *
     * 通过WIFI获取MAC地址，获取失败或为空时返回"0:0:0:0:0:0"
     *
     * @param context
     * @return
     */
    public static String getMacAddress(Context context) {
        // Placeholder is set first so it survives when the Wi-Fi service call throws.
        String macAddress = "0:0:0:0:0:0";

        try {
            WifiManager wifi = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            macAddress = info.getMacAddress();
            // Null or empty MAC values are reset to the placeholder; a non-empty value from the
            // platform is passed through as returned.
            if (StringUtil.isEmpty(macAddress)) {
                macAddress = "0:0:0:0:0:0";
            }
        } catch (Exception e) {

        }
        return macAddress;
    }

    /**
     * 获取手机的PhoneNumber，同一设备（手机），
     * 在更换系统时，他的phonenumber是变化的，
     * 甚至有时会为空或者是默认值
     *
     * 需要添加读取手机状态权限!!
     *
     * @param context
     * @return
     */
    public static String getPhoneNumber(Context context) {

        // Empty string is the result both when permission is missing and when the telephony call
        // throws.
        String phonenumber = "";

        try {
            // Permission is checked first so getLine1Number is only called when READ_PHONE_STATE
            // is granted.
            if (!PermissionChecker2.checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                phonenumber = "";
            } else {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // Unlike getIMEI, this value gets no empty check, so whatever the telephony
                // service returns is passed back as it is.
                phonenumber = tm.getLine1Number();
            }
        } catch (Exception e) {

        }

        return phonenumber;
    }

    /**
     * 获取SDK版本
     *
     * @return
     */
    public static String getSdkVersion() {
        // String form of the API level; getSdkInt below returns the same number as an int.
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * 获取设备型号
     *
     * @return
     */
    public static String getModel() {
        // Manufacturer and model are joined with one space; manufacturer "M" and model "A1" give
        // "M A1".
        return DeviceInfo.getManufacturer() + " " + Build.MODEL;
    }

    /**
     * 获取设备厂商
     *
     * @return
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 获取操作系统版本
     *
     * @return
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Integer API level for numeric comparisons, matching getSdkVersion's string.
     */
    public static int getSdkInt(){
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取屏幕尺寸
     *
     * @param context
     * @return
     */
    public static String getScreenSize(Context context) {
        // Kept as "0*0" for any non-Activity context, since only an Activity exposes a window
        // manager here.
        String size = "0*0";
        if (context instanceof Activity) {
            DisplayMetrics displaysMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay()
                    .getMetrics(displaysMetrics);
            // Width comes before height; a 1080 by 1920 display gives "1080*1920". The values
            // follow the current orientation, so rotating swaps them.
            size = displaysMetrics.widthPixels + "*"
                    + displaysMetrics.heightPixels;
        }

        return size;
    }

    /**
     * 获取屏幕宽度
     *
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        int sw = 0;

        // Zero is returned for a non-Activity context, so callers should treat 0 as unknown rather
        // than as a size.
        if (context instanceof Activity) {
            DisplayMetrics displaysMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay()
                    .getMetrics(displaysMetrics);
            sw = displaysMetrics.widthPixels;
        }

        return sw;
    }

    /**
     * 获取屏幕高度
     *
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) {
        int sh = 0;

        // Same Activity-only rule as getScreenWidth; a 1080 by 1920 portrait screen gives 1920
        // here.
        if (context instanceof Activity) {
            DisplayMetrics displaysMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay()
                    .getMetrics(displaysMetrics);
            sh = displaysMetrics.heightPixels;
        }

        return sh;
    }

    /**
     * 获取手机IP
     *
     * @return
     */
    public static String getLocalIpAddress() {
        // Walks every interface and each of its addresses, stopping at the first one that is not
        // loopback.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Only loopback is skipped, so the first match may be an IPv6 or link-local
                    // address, depending on enumeration order.
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            // Lookup failures are logged at debug level and then fall through to the empty-string
            // result.
            LogUtil.debug("TAG", ex.toString());
        }
        // Empty string means either no non-loopback address was found or the interface lookup
        // threw.
        return "";
    }

    /**
     * 获取应用的版本号
     *
     * @param context
     * @return
     */
    public static int getVersionCode(Context context) {
        // Zero stays as the result if this app's own package cannot be found.
        int versionCode = 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * 获取应用的长版本号
     */
    public static long getLongVersionCode(Context context) {
        // Long form used so versions above the int range are not truncated on newer platforms.
        long versionCode = 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            // getLongVersionCode exists only from API 28, so older devices read the int field,
            // widened to long.
            if (AndroidVersions.isApi28OrLater()) {
                versionCode = pi.getLongVersionCode();
            } else {
                versionCode = pi.versionCode;
            }
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * 获取应用的版本名称
     *
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        // Empty string is returned if the package lookup fails; a null versionName from the
        // manifest is passed through as is.
        String versionName = "";

        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取当前网络类型
     * <p>
     * ConnectivityManager.TYPE_WIFI : WIFI
     * </p>
     * <p>
     * ConnectivityManager.TYPE_MOBILE : mobile data
     * </p>
     * <p>
     * -1 : no network
     * </p>
     *
     * @param context
     * @return
     */
    public static int getNetworkType(Context context) {
        // -1 marks no usable network; otherwise the result is a ConnectivityManager TYPE_
        // constant.
        int netType = -1;

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            // A network that is active but not available still returns -1.
            if (networkInfo != null && networkInfo.isAvailable()) {
                netType = networkInfo.getType();
            }

        } catch (Exception e) {

        }

        return netType;
    }

    /**
     * 判断网络是否是3G网络
     *
     * @param context
     * @return
     */
    private static boolean is3GNetwork(Context context) {
        // No try/catch here, so a failing telephony call throws to getNetworkTypeName.
        boolean is3G = false;
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The listed radio types, LTE among them, all map to true; every other type, including
        // unknown, gives false.
        switch (tm.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                is3G = true;
                break;

            default:
                break;
        }

        return is3G;
    }

    /**
     * 获取网络类型
     * <p>
     * Wap:联网方式接入点接入
     * </p>
     *
     * <p>
     * WIFI:WIFI接入
     * </p>
     *
     * <p>
     * 2G:2G无线接入
     * </p>
     *
     * <p>
     * 3G:3G无线接入
     * </p>
     *
     * @param context
     * @return
     */
    public static String getNetworkTypeName(Context context) {
        // No try/catch here; failures from the connectivity or telephony services throw to the
        // caller.
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        String networkType = "";
        // Requires a connected network, which is stricter than getNetworkType's availability
        // check.
        if (networkInfo != null && networkInfo.isConnected()) {
            String type = networkInfo.getTypeName();
            // Type names are compared without case; types other than WIFI and MOBILE, such as
            // Ethernet, leave the result empty.
            if (type.equalsIgnoreCase("WIFI")) {
                networkType = "WIFI";
            } else if (type.equalsIgnoreCase("MOBILE")) {
                // Mobile traffic with a default proxy host is labelled "Wap" before any radio-type
                // check.
                String proxyHost = Proxy.getDefaultHost();
                if (TextUtils.isEmpty(proxyHost)) {
                    // With no proxy, is3GNetwork picks the label, so an LTE connection is reported
                    // as "3G".
                    if (is3GNetwork(context)) {
                        networkType = "3G";
                    } else {
                        networkType = "2G";
                    }
                } else {
                    networkType = "Wap";
                }
            }
        } else {
            networkType = "";
        }

        return networkType;
    }

    /**
     * 检测是否有SIM卡
     *
     * @param context
     * @return
     */
    public static Boolean hasSimCard(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telephonyManager.getSimState();
        // Starts false, so the locked and PIN/PUK states below, and any state not listed, also
        // return false.
        Boolean result = false;
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                result = false; // 没有SIM卡
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                result = false;
                break;
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                break;
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                break;
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                break;
            // SIM_STATE_READY is the only state that yields true.
            case TelephonyManager.SIM_STATE_READY:
                result = true;
                break;
        }

        return result;
    }

    /**
     * 获取默认浏览器
     *
     * @param context
     * @return
     */
    public static ActivityInfo getDefaultBrowser(Context context) {
        String defaultCategory = "android.intent.category.DEFAULT";
        String browsable = "android.intent.category.BROWSABLE";
        String view = "android.intent.action.VIEW";
        // Builds a generic web-view intent carrying DEFAULT and BROWSABLE so that only
        // browser-like activities match.
        Intent intent = new Intent(view);
        intent.addCategory(defaultCategory);
        intent.addCategory(browsable);
        // A bare http scheme with no host is enough to match activities that handle web links.
        Uri uri = Uri.parse("http://");
        intent.setDataAndType(uri, null);
        // GET_RESOLVED_FILTER asks the package manager to include the matching intent filter in
        // each result.
        List<ResolveInfo> resolveInfos = context.getPackageManager()
                .queryIntentActivities(
                        intent,
                        PackageManager.GET_RESOLVED_FILTER);
        // 说明系统中存在默认浏览器
        if (resolveInfos.size() > 0) {
            // Takes the first entry of the returned list; the package manager decides the order,
            // so this is not always the user's chosen default.
            return resolveInfos.get(0).activityInfo;
        }

        // Null means no installed activity handles web links.
        return null;
    }

    /**
     * 获取设备信息集合
     * @return
     */
    public static Map<String, String> getDeviceInfoMap(Context ctx) {

        // LinkedHashMap keeps insertion order, so the entries come out in the order they are put
        // below.
        Map<String, String> map = new LinkedHashMap<String, String>();

        map.put("AppName", AppUtil.getAppName(ctx));
        map.put("PackageName", ctx.getPackageName());
        map.put("Process", AppUtil.getProcessName(ctx));
        // Timestamp uses Locale.CHINA for formatting but the device's default time zone, as
        // SimpleDateFormat does by default.
        map.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.CHINA).format(new Date()));

        // Any failure reading this app's package info writes "-1" and "unknown" instead of leaving
        // the keys out.
        try {
            PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);

            map.put("AppVersionCode", String.valueOf(pi.versionCode));
            map.put("AppVersionName", pi.versionName);
        } catch (Exception e) {
            map.put("AppVersionCode", "-1");
            map.put("AppVersionName", "unknown");
        }

        // Host entries come from VersionInfo constants, separate from the app's own package
        // version above.
        map.put("hostversioncode", String.valueOf(VersionInfo.SDK_VC));
        map.put("hostversionname", VersionInfo.SDK_VN);
        map.put("targetSdkVersion", String.valueOf(AndroidVersions.getTargetSdkVersion(ctx)));
        // Each system property falls back to "unknown" when SystemPropertyReader returns its
        // default.
        map.put("ro.product.device", SystemPropertyReader.get("ro.product.device", "unknown"));
        map.put("ro.build.version.release",
                SystemPropertyReader.get("ro.build.version.release", "unknown"));
        map.put("ro.build.version.sdk",
                SystemPropertyReader.get("ro.build.version.sdk", "unknown"));
        // These identifiers reuse the getters above, so the map holds their placeholders ("0",
        // "0:0:0:0:0:0") when a lookup fails.
        map.put("IMEI", getIMEI(ctx));
        map.put("IMSI", getIMSI(ctx));
        map.put("MacAddress", getMacAddress(ctx));
        map.put("DeviceID", getAndroidId(ctx));

        // Board is stored under a short key, while the other properties use their full property
        // name as the key.
        map.put("Board", SystemPropertyReader.get("ro.product.board", "unknown"));
        map.put("gsm.version.baseband", SystemPropertyReader.get("gsm.version.baseband", "unknown"));
        map.put("ro.bootloader", SystemPropertyReader.get("ro.bootloader", "unknown"));
        map.put("ro.product.brand", SystemPropertyReader.get("ro.product.brand", "unknown"));
        map.put("ro.product.cpu.abi", SystemPropertyReader.get("ro.product.cpu.abi", "unknown"));
        map.put("ro.product.cpu.abi2", SystemPropertyReader.get("ro.product.cpu.abi2", "unknown"));
        map.put("ro.product.cpu.abilist", SystemPropertyReader.get("ro.product.cpu.abilist", "unknown"));
        map.put("ro.product.cpu.abilist32", SystemPropertyReader.get("ro.product.cpu.abilist32", "unknown"));
        map.put("ro.product.cpu.abilist64", SystemPropertyReader.get("ro.product.cpu.abilist64", "unknown"));
        map.put("ro.build.display.id", SystemPropertyReader.get("ro.build.display.id", "unknown"));
        map.put("ro.build.fingerprint", SystemPropertyReader.get("ro.build.fingerprint", "unknown"));
        map.put("ro.hardware", SystemPropertyReader.get("ro.hardware", "unknown"));
        map.put("ro.build.host", SystemPropertyReader.get("ro.build.host", "unknown"));
        map.put("ro.build.id", SystemPropertyReader.get("ro.build.id", "unknown"));
        map.put("ro.product.manufacturer", SystemPropertyReader.get("ro.product.manufacturer", "unknown"));
        map.put("ro.product.model", SystemPropertyReader.get("ro.product.model", "unknown"));
        map.put("ro.product.name", SystemPropertyReader.get("ro.product.name", "unknown"));
        map.put("ro.product.locale", SystemPropertyReader.get("ro.product.locale", "unknown"));
        map.put("ro.board.platform", SystemPropertyReader.get("ro.board.platform", "unknown"));
        map.put("ro.build.tags", SystemPropertyReader.get("ro.build.tags", "unknown"));
        map.put("ro.build.type", SystemPropertyReader.get("ro.build.type", "unknown"));
        map.put("ro.build.user", SystemPropertyReader.get("ro.build.user", "unknown"));
        map.put("ro.build.version.codename", SystemPropertyReader.get("ro.build.version.codename", "unknown"));
        map.put("ro.build.version.incremental", SystemPropertyReader.get("ro.build.version.incremental", "unknown"));

        // A new map is built on each call, so callers can change it without touching later
        // results.
        return map;
    }
}
