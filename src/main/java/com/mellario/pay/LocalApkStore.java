/*
 * Copies a named asset into getFilesDir under the same name and records its absolute path in
 * PayConfig. The getPath lookups check only the file on disk, so a record and the file can
 * disagree, for example after the file is deleted.
 */
package com.mellario.pay;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Installs the payment apk and plugin apk from the host app's assets into the app's files folder.
 */
public class LocalApkStore {

    /**
     * 从assets复制apk到本地并记录为已安装；复制失败时不留文件也不留记录
     */
    public static void prepareApk(Context context, String name) {
        // The destination name equals the asset name, which is what lets getPath find it later
        // without reading the record.
        File apkFile = new File(context.getFilesDir(), name);
        try (InputStream in = context.getAssets().open(name);
                OutputStream out = new FileOutputStream(apkFile)) {
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 only at end of stream; writing just count bytes avoids copying stale
            // buffer contents from the last short read.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            // Removes a partial copy so getPath never reports a half-written apk; the early return
            // also skips setInstalled.
            apkFile.delete();
            return;
        }
        PayConfig.setInstalled(context, name, apkFile.getAbsolutePath());
    }

    public static void preparePluginApk(Context context) {
        prepareApk(context, PayConfig.getPluginApkName());
    }

    public static String getApkPath(Context context) {
        return getPath(context, PayConfig.getApkName());
    }

    public static String getPluginApkPath(Context context) {
        return getPath(context, PayConfig.getPluginApkName());
    }

    private static String getPath(Context context, String name) {
        File apkFile = new File(context.getFilesDir(), name);
        // Null means no file, whatever PayConfig's record says.
        return apkFile.exists() ? apkFile.getAbsolutePath() : null;
    }
}
