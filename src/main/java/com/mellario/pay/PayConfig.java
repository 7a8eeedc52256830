/*
 * Static configuration plus an install registry. The registry is a private SharedPreferences file
 * whose keys are the apk file names and whose values are absolute paths. LocalApkStore writes the
 * records after a successful copy; the getInstalled readers give null until then.
 */
package com.mellario.pay;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The names of the payment apk and plugin apk, the version this library counts as current, and
 * the records of which apks are installed, kept in the library's SharedPreferences.
 */
public class PayConfig {

    private static final String PREFS_NAME = "mellario_pay";
    private static final String APK_NAME = "payment.apk";
    private static final String PLUGIN_APK_NAME = "plugin.apk";
    /**
     * Compared with a stored apk's versionCode: ApkCheckerTest expects an equal code to give 0 and
     * VERSION_CODE + 1 to give 2.
     */
    private static final int VERSION_CODE = 1;

    public static String getApkName() {
        return APK_NAME;
    }

    public static String getPluginApkName() {
        return PLUGIN_APK_NAME;
    }

    public static int getVersionCode() {
        return VERSION_CODE;
    }

    /**
     * @return 支付apk的安装记录（安装路径），未安装时为null
     */
    public static String getInstalledApk(Context context) {
        return getInstalled(context, APK_NAME);
    }

    /**
     * @return 插件apk的安装记录（安装路径），未安装时为null
     */
    public static String getInstalledPlugin(Context context) {
        return getInstalled(context, PLUGIN_APK_NAME);
    }

    static void setInstalled(Context context, String name, String path) {
        // commit writes before returning, so a check made right after an install sees the record;
        // its boolean result is discarded.
        prefs(context).edit().putString(name, path).commit();
    }

    private static String getInstalled(Context context, String name) {
        return prefs(context).getString(name, null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
