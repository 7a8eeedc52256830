/*
 * Drives MMpayManager's singleton against the SMS SDK stub on Robolectric's main looper. The
 * game's Handler records each message's what. This lets a test show that nothing arrives until the
 * looper clock passes one second after init, and then shows which code the order produced.
 */
package com.mellario.pay.sms.MMsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MMpayManagerTest {

    /**
     * Collected only as the looper runs messages, so its contents reflect exactly how far the
     * clock has been advanced.
     */
    private final List<Integer> codes = new ArrayList<Integer>();
    private final Handler gameHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            codes.add(msg.what);
        }
    };

    @After
    public void tearDown() {
        // SMSPurchase is a static singleton, so the paid flag would otherwise leak into later
        // tests.
        SMSPurchase.getInstance().setPaidForTest(false);
    }

    @Test
    public void startPayOrdersOneSecondAfterInit() {
        assertEquals(Arrays.asList(SMSPurchase.ORDER_UNPAID), pay(activity()));
        SMSPurchase.getInstance().setPaidForTest(true);
        // The first pay call left ORDER_UNPAID in the list; it is cleared so pay's
        // empty-before-one-second check holds again.
        codes.clear();
        assertEquals(Arrays.asList(SMSPurchase.ORDER_OK), pay(activity()));
    }

    @Test
    public void startPayWithoutActivityGives11012AtOnce() {
        MMpayManager.getInstance().startPay(null, "app", "key", "order", 1, "token", gameHandler);
        shadowOf(Looper.getMainLooper()).idle();
        // The failure is posted without the one-second delay, so a plain idle is enough to deliver
        // it.
        assertEquals(Arrays.asList(11012), codes);
    }

    private Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private List<Integer> pay(Activity activity) {
        MMpayManager.getInstance().startPay(activity, "app", "key", "order", 1, "token", gameHandler);
        shadowOf(Looper.getMainLooper()).idle();
        // Right after init nothing may have reached the game; the order is still waiting on its
        // one-second delay.
        assertEquals(new ArrayList<Integer>(), codes);
        // Advancing the clock by one second releases the scheduled order, whose billing result
        // lands in codes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return codes;
    }
}
