/*
 * Tests ApkChecker against Robolectric's ConnectivityManager and PackageManager shadows. Each test
 * starts with both apk names present as plain-text assets. Whether a stored file "parses" depends
 * only on ApkFixtures.setParsed having registered PackageInfo for its exact path. The tests fix
 * the return codes (1 no record, 2 newer, 0 current) and the failure codes (10 parse, 11
 * certificate). In both failure cases the stored file must be gone afterwards.
 */
package com.mellario.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ApkCheckerTest {

    /**
     * Any Signature string unlike the fixture certificate serves; only the mismatch matters.
     */
    private static final String OTHER_CERTIFICATE = "308201";

    private Context context;
    private File apkFile;
    private File pluginFile;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The asset bytes are text, so a freshly copied file parses only after setParsed registers
        // its path.
        ApkFixtures.addAssets(context, PayConfig.getApkName(), PayConfig.getPluginApkName());
        apkFile = new File(context.getFilesDir(), PayConfig.getApkName());
        pluginFile = new File(context.getFilesDir(), PayConfig.getPluginApkName());
    }

    @Test
    public void isNetworkConnectedFollowsActiveNetwork() {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
        assertTrue(ApkChecker.isNetworkConnected(context));
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.DISCONNECTED));
        assertFalse(ApkChecker.isNetworkConnected(context));
        // A null context must give false rather than throw.
        assertFalse(ApkChecker.isNetworkConnected(null));
    }

    @Test
    public void checkLocalApkWithoutRecordGivesOneAndTouchesNoFile() throws Exception {
        // With no install record the check reports 1 and must not copy the asset itself.
        assertEquals(1, ApkChecker.checkLocalApk(context));
        assertFalse(apkFile.exists());
    }

    @Test
    public void checkLocalApkComparesVersionCode() throws Exception {
        // prepareApk writes the install record as well as the file, which moves checkLocalApk past
        // the no-record case.
        LocalApkStore.prepareApk(context, PayConfig.getApkName());
        ApkFixtures.setParsed(context, apkFile.getAbsolutePath(), ApkFixtures.certificate(),
                PayConfig.getVersionCode() + 1);
        assertEquals(2, ApkChecker.checkLocalApk(context));
        ApkFixtures.setParsed(context, apkFile.getAbsolutePath(), ApkFixtures.certificate(),
                PayConfig.getVersionCode());
        // Rewriting the registration at the same path changes the answer for the same file: equal
        // versionCode gives 0, and a passing check keeps the file.
        assertEquals(0, ApkChecker.checkLocalApk(context));
        assertTrue(apkFile.exists());
    }

    @Test
    public void checkLocalApkWithOtherCertificateThrows11AndDeletes() {
        LocalApkStore.prepareApk(context, PayConfig.getApkName());
        ApkFixtures.setParsed(context, apkFile.getAbsolutePath(), OTHER_CERTIFICATE, 2);
        assertCheckFails(11);
    }

    @Test
    public void checkLocalApkThatDoesNotParseThrows10AndDeletes() {
        LocalApkStore.prepareApk(context, PayConfig.getApkName());
        assertTrue(apkFile.exists());
        // No setParsed call here, so the parser gives null for the copy, which must throw 10 and
        // remove it.
        assertCheckFails(10);
    }

    @Test
    public void checkLocalApkInstallsAgainWhenStoredFileIsGone() throws Exception {
        LocalApkStore.prepareApk(context, PayConfig.getApkName());
        ApkFixtures.setParsed(context, apkFile.getAbsolutePath(), ApkFixtures.certificate(),
                PayConfig.getVersionCode() + 1);
        // The record survives the deletion; the check must copy the asset again (the file exists
        // afterwards) and still read the registration made for that path.
        assertTrue(apkFile.delete());
        assertEquals(2, ApkChecker.checkLocalApk(context));
        assertTrue(apkFile.exists());
    }

    @Test
    public void getValidApkPathChecksPluginCertificate() throws Exception {
        // Nothing installed yet, so there is no plugin path to return.
        assertNull(ApkChecker.getValidApkPath(context));
        LocalApkStore.preparePluginApk(context);
        ApkFixtures.setParsed(context, pluginFile.getAbsolutePath(), ApkFixtures.certificate(), 1);
        assertEquals(pluginFile.getAbsolutePath(), ApkChecker.getValidApkPath(context));
        ApkFixtures.setParsed(context, pluginFile.getAbsolutePath(), OTHER_CERTIFICATE, 1);
        // A plugin whose certificate differs gives null and is deleted from disk.
        assertNull(ApkChecker.getValidApkPath(context));
        assertFalse(pluginFile.exists());
    }

    /**
     * Shared failure check: the call must throw with the given code, and the payment apk must no
     * longer exist.
     */
    private void assertCheckFails(int code) {
        try {
            ApkChecker.checkLocalApk(context);
            fail("expected ApkCheckException " + code);
        } catch (ApkCheckException e) {
            assertEquals(code, e.getCode());
        }
        assertFalse(apkFile.exists());
    }
}
