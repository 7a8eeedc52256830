/*
 * Runs the library's public calls once inside Robolectric and prints each result, in the order a
 * game would use them. It parses a parameter string, converts dips, and checks the network. It
 * then installs and checks the payment and plugin apks, registering what the platform parser
 * should report for each stored path. Finally it starts a payment and advances the main looper so
 * the delayed order reaches the game's Handler.
 */
package com.mellario.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mellario.pay.sms.MMsdk.MMpayManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The game's part, with Robolectric as the host app: calls each job of the library and prints what
 * comes back. Run it with: mvn -B test -Dtest=PayExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "hdpi")
public class PayExample {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        System.out.println("parseParams: " + ParamConverter.parseParams("paramSign=&paramName=111&cpParam=null"));
        // Robolectric's hdpi density is 1.5, so 3 dip is 4.5 px, which ParamConverterTest expects
        // to round to 5.
        System.out.println("dipToPx(3) at hdpi: " + ParamConverter.dipToPx(context, 3f));
        System.out.println("isNetworkConnected: " + ApkChecker.isNetworkConnected(context));

        // The game's assets hold both apks; Robolectric can't parse a signed apk, so the device's
        // answer for each stored copy is given: the expected certificate.
        ApkFixtures.addAssets(context, PayConfig.getApkName(), PayConfig.getPluginApkName());
        // No install record exists yet, so this prints 1 and copies nothing, as ApkCheckerTest
        // shows.
        System.out.println("checkLocalApk before install: " + ApkChecker.checkLocalApk(context));
        LocalApkStore.prepareApk(context, PayConfig.getApkName());
        // The copy holds only text, so without this registration the check would find nothing to
        // parse and throw code 10.
        ApkFixtures.setParsed(context, LocalApkStore.getApkPath(context), ApkFixtures.certificate(),
                PayConfig.getVersionCode() + 1);
        // The stored versionCode is one above PayConfig's, which the tests show gives 2.
        System.out.println("checkLocalApk: " + ApkChecker.checkLocalApk(context));
        LocalApkStore.preparePluginApk(context);
        ApkFixtures.setParsed(context, LocalApkStore.getPluginApkPath(context),
                ApkFixtures.certificate(), PayConfig.getVersionCode());
        System.out.println("getValidApkPath: " + ApkChecker.getValidApkPath(context));

        // startPay needs a real activity; with null, MMpayManagerTest shows the game gets 11012 at
        // once.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // obj carries the SDK's result map from onBillingFinish; for the init and failure
                // codes it stays null.
                System.out.println("game handler: what=" + msg.what + " obj=" + msg.obj);
            }
        };
        MMpayManager.getInstance().startPay(activity, "appId", "appKey", "order-1", 1, "token", handler);
        // The order is scheduled one second after init, so idling 1100 ms runs it; the stub then
        // answers ORDER_UNPAID.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }
}
