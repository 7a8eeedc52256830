/*
 * Bridges the SMS SDK's callbacks to MMpayManager and the game. A successful init makes the
 * manager schedule the order; every other init code, and every billing result, is forwarded to the
 * game's Handler with the SDK's code as what.
 */
package com.mellario.pay;

import android.os.Handler;

import com.mellario.pay.sms.MMsdk.MMpayManager;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

/**
 * Receives the SMS purchase SDK's results for an MMpayManager and hands them to the game's Handler.
 */
public class SmsListener implements OnSMSPurchaseListener {

    private final MMpayManager manager;
    /**
     * setHandler must run before the SDK calls back, because both callbacks use handler without a
     * null check.
     */
    private Handler handler;

    public SmsListener(MMpayManager manager) {
        this.manager = manager;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onInitFinish(int code) {
        if (code == SMSPurchase.INIT_OK) {
            // 初始化成功，1秒后下单
            manager.scheduleOrder();
        } else {
            // A failed init code goes to the game unchanged and no order is scheduled.
            handler.sendEmptyMessage(code);
        }
    }

    @Override
    public void onBillingFinish(int code, HashMap result) {
        // The SDK's result map becomes msg.obj, so the game sees both the code and the order
        // details.
        handler.obtainMessage(code, result).sendToTarget();
    }
}
