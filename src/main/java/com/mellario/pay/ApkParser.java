/*
 * Wraps PackageManager.getPackageArchiveInfo, copying the signatures and versionCode into a
 * ParsedPackage, or giving null when the platform cannot read the file.
 */
package com.mellario.pay;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Reads the signatures and versionCode of an apk file through the platform's parser.
 */
public class ApkParser {

    /**
     * @return null when the file cannot be parsed
     */
    public static ParsedPackage parse(Context context, String apkPath, String name) {
        // Without GET_SIGNATURES the returned PackageInfo leaves signatures null, so the
        // certificate check would have nothing to compare.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath,
                PackageManager.GET_SIGNATURES);
        if (info == null) {
            return null;
        }
        ParsedPackage parsedPackage = new ParsedPackage();
        parsedPackage.signatures = info.signatures;
        parsedPackage.versionCode = info.versionCode;
        return parsedPackage;
    }
}
