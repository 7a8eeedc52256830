/*
 * Runs on the main looper once MMpayManager's scheduled message arrives. It reads the activity,
 * order id, listener and pay info back from the manager through static accessors, then asks the
 * SMS SDK to place the order.
 */
package com.mellario.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mellario.pay.sms.MMsdk.MMpayManager;

/**
 * MMpayManager's own Handler on the main looper: its message places the SMS order.
 */
public class PayHandler extends Handler {

    private final MMpayManager manager;

    public PayHandler(MMpayManager manager) {
        super(Looper.getMainLooper());
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            // 以订单号为计费代码下单，隐藏token作为用户数据
            MMpayManager.getSmsPurchase(manager).smsOrder(MMpayManager.getActivity(manager),
                    MMpayManager.getOrderId(manager), MMpayManager.getSmsListener(manager),
                    MMpayManager.getPayInfo(manager));
        } catch (Exception e) {
            // Any exception while ordering becomes a single code 11012 on the game's Handler
            // instead of propagating out of handleMessage on the main thread.
            MMpayManager.getHandler(manager).sendEmptyMessage(11012);
        }
    }
}
