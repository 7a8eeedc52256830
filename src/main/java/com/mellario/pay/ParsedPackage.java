/*
 * Mutable holder that ApkParser.parse fills from PackageInfo.
 */
package com.mellario.pay;

import android.content.pm.Signature;

/**
 * The signatures and versionCode read from an apk file.
 */
public class ParsedPackage {

    public Signature[] signatures;

    public int versionCode;
}
