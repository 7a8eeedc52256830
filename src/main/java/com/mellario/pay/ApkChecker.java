/*
 * Checks whether a network is up, and vets locally stored APK files before they are used. Each
 * check gets a path from LocalApkStore, asking it to prepare the file once if no path exists. It
 * parses the file with ApkParser and compares the first signature with one fixed certificate
 * string. A file that fails to parse or does not match is deleted, so a later call must prepare it
 * again. checkLocalApk reports results as codes and exceptions and also compares versionCode with
 * PayConfig, while getValidApkPath reports any failure as a null path.
 */
package com.mellario.pay;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

public class ApkChecker {

    private static Logger LOG = Logger.create("[SkyPayChecker]");

    public static boolean isNetworkConnected(Context context) {
        boolean bRet = false;
        // A null context yields false instead of throwing; otherwise the result is true only when
        // an active network exists and reports itself connected.
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // getActiveNetworkInfo gives null when there is no default network, so the null test
            // must come before isConnected.
            bRet = info != null && info.isConnected();
        }

        return bRet;
    }

    /**
     * 检查本地apk文件的签名是否正确，并比对其版本号（versionCode）
     * 
     * @return 1 没有可检查的apk, 2 本地apk的版本号比当前的新, 0 其他
     * @throws ApkCheckException 解析本地apk失败或签名错误
     */
    public static int checkLocalApk(Context context) throws ApkCheckException {
        Object installed = PayConfig.getInstalledApk(context);
        // Without an installed entry from PayConfig there is nothing to compare against, so code 1
        // is returned before any file is touched.
        if (installed == null) {
            return 1;
        }
        String apkPath = LocalApkStore.getApkPath(context);
        // A missing path triggers exactly one prepareApk call and a second lookup; if that still
        // yields null the result is again code 1.
        if (apkPath == null) {
            LocalApkStore.prepareApk(context, PayConfig.getApkName());
            apkPath = LocalApkStore.getApkPath(context);
            if (apkPath == null) {
                return 1;
            }
        }
        boolean apkIsNewer = false;
        File apkFile = new File(apkPath);
        ParsedPackage parsedPackage = ApkParser.parse(context, apkPath, PayConfig.getApkName());
        // A null parse result or a null signatures array falls to the else branch, which deletes
        // the file and throws code 10; only signatures[0] is compared.
        if (parsedPackage != null && parsedPackage.signatures != null) {
            // 解析成功
            String signature = parsedPackage.signatures[0].toCharsString();
            if (!signature.equals("3082022930820192a003020102020451402bbb300d06092a864886f70d01010505003058310f300d06035504061306343330303030310b3009060355040813027a6a310b300906035504071302687a3110300e060355040a1307736b796d6f6269310b3009060355040b1302636e310c300a06035504031303736b793020170d3133303331333037333331355a180f33303132303731343037333331355a3058310f300d06035504061306343330303030310b3009060355040813027a6a310b300906035504071302687a3110300e060355040a1307736b796d6f6269310b3009060355040b1302636e310c300a06035504031303736b7930819f300d06092a864886f70d010101050003818d0030818902818100a78a1319a5e66fdb01fe1f07d311e817848ccd90231e649c56a6ca70a5463d93b5e7cb3118ce0da46a477141b761a856ba308a56fcc2a3097fb14375e019d1973894f42b55a13797b45bd3cf6d11e4fc88f060dff77f3bd8e8303678a82f3acf4fc850ca2ca918d51913eccc67ebcfbf29a5bda912aecf365c9c6861bbb284490203010001300d06092a864886f70d0101050500038181007a9ddf137d54897d06604b8bc27296c8b898204d167f3b98239fbc10f615a3becd8783cf67f1c08daaaa4bcabf42a6a1c98a8bad5d41d334e3a4b82cf1e0369c7eee9fa13f6020b4b0875fc9ef85fd3b1a8d60973d79c05e21655fc4c5ae8e5f9dfd1ef38e29df188c06a2e8f559d05a3d43df8a70cb2b18bbf589149e090a30")) {
                // 签名不一致，删除这个apk文件
                apkFile.delete();
                throw new ApkCheckException(11, "本地apk签名错误！");
            }
        } else {
            // apk文件解析失败，删除这个apk文件
            apkFile.delete();
            throw new ApkCheckException(10, "解析本地apk失败！");
        }

        // 版本号比对
        if (PayConfig.getVersionCode() < parsedPackage.versionCode) {
            apkIsNewer = true;
        }

        return apkIsNewer ? 2 : 0;
    }

    /**
     * 获取合法的apk路径，如果为null，则表示不合法
     */
    public static String getValidApkPath(Context context) {
        // Same sequence as checkLocalApk but on the plugin entry, path and name.
        Object installed = PayConfig.getInstalledPlugin(context);
        if (installed == null) {
            return null;
        }
        String apkPath = LocalApkStore.getPluginApkPath(context);
        if (apkPath == null) {
            LocalApkStore.preparePluginApk(context);
            apkPath = LocalApkStore.getPluginApkPath(context);
            if (apkPath == null) {
                return null;
            }
        }
        ParsedPackage parsedPackage = ApkParser.parse(context, apkPath, PayConfig.getPluginApkName());
        // The || chain short-circuits, so signatures[0] is read only after both null checks pass.
        if (parsedPackage == null || parsedPackage.signatures == null
                || !parsedPackage.signatures[0].toCharsString().equals("3082022930820192a003020102020451402bbb300d06092a864886f70d01010505003058310f300d06035504061306343330303030310b3009060355040813027a6a310b300906035504071302687a3110300e060355040a1307736b796d6f6269310b3009060355040b1302636e310c300a06035504031303736b793020170d3133303331333037333331355a180f33303132303731343037333331355a3058310f300d06035504061306343330303030310b3009060355040813027a6a310b300906035504071302687a3110300e060355040a1307736b796d6f6269310b3009060355040b1302636e310c300a06035504031303736b7930819f300d06092a864886f70d010101050003818d0030818902818100a78a1319a5e66fdb01fe1f07d311e817848ccd90231e649c56a6ca70a5463d93b5e7cb3118ce0da46a477141b761a856ba308a56fcc2a3097fb14375e019d1973894f42b55a13797b45bd3cf6d11e4fc88f060dff77f3bd8e8303678a82f3acf4fc850ca2ca918d51913eccc67ebcfbf29a5bda912aecf365c9c6861bbb284490203010001300d06092a864886f70d0101050500038181007a9ddf137d54897d06604b8bc27296c8b898204d167f3b98239fbc10f615a3becd8783cf67f1c08daaaa4bcabf42a6a1c98a8bad5d41d334e3a4b82cf1e0369c7eee9fa13f6020b4b0875fc9ef85fd3b1a8d60973d79c05e21655fc4c5ae8e5f9dfd1ef38e29df188c06a2e8f559d05a3d43df8a70cb2b18bbf589149e090a30")) {
            new File(apkPath).delete();
            return null;
        }

        return apkPath;
    }
}
