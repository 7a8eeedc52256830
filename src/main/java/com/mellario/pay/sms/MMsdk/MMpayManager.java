/*
 * Holds the state of one SMS purchase in a lazily created shared instance. startPay stores the
 * activity, handler, order id and token, builds a new SmsListener, gets the SMSPurchase instance,
 * then sets app info and initializes the SDK. Other classes read this state through static
 * accessors.
 */
package com.mellario.pay.sms.MMsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.mellario.pay.Logger;
import com.mellario.pay.SmsListener;
import com.mellario.pay.PayHandler;

import mm.sms.purchasesdk.SMSPurchase;

public class MMpayManager {
	private static Logger LOG = Logger.create("[MMpayManager]");
	private static MMpayManager instance = null;
	private SmsListener smsListener = null;
	private Activity activity = null;
	private SMSPurchase smsPurchase = null;
	private Handler handler = null;
	private String orderId = null;
	private String payInfo = null;
	private Handler orderHandler = new PayHandler(this);

	public static MMpayManager getInstance(){
		if(instance == null){
			instance = new MMpayManager();
		}
		return instance;
	}
	/**初始化
	 */
	public void startPay(Activity activity, String appId,String appKey, String orderId,int consumeCode, String hideToken, Handler handler) {
		// With a null handler the call does nothing, since failures are reported only through it;
		// a null activity sends 11012 before any field changes.
		if(handler != null){
			this.handler = handler;
			if(activity == null){
				this.handler.sendEmptyMessage(11012);
				return;
			}
			this.activity = activity;
			this.orderId = orderId;
			this.payInfo = hideToken;
			// initSdk must run before setHandler because it creates smsListener.
			initSdk(this.activity);
			smsListener.setHandler(this.handler);
			try {
				// 设置appid和appKey
				smsPurchase.setAppInfo(appId, appKey);
			} catch (Exception e) {
			}
			try {
				// Only a failure here sends 11012; a failed setAppInfo above is ignored and
				// initialization is still tried.
				smsPurchase.smsInit(this.activity, smsListener);
			} catch (Exception e) {
				this.handler.sendEmptyMessage(11012);
			}
		}
	}
	/**1秒后向内部Handler发送消息
	 * 
	 */
	public void scheduleOrder() {
		// Posts message 0 to the PayHandler built on this instance after 1000 ms.
		orderHandler.sendEmptyMessageDelayed(0, 1000);
	}

	private void initSdk(Context context) {
		smsListener = new SmsListener(this);
		smsPurchase = SMSPurchase.getInstance();
	}
	public static SmsListener getSmsListener(MMpayManager obj){
		return obj.smsListener;
	}
	
	public static Activity getActivity(MMpayManager obj){
		return obj.activity;
	}
	
	public static SMSPurchase getSmsPurchase(MMpayManager obj){
		return obj.smsPurchase;
	}
	public static Handler getHandler(MMpayManager obj) {
		return obj.handler;
	}
	
	public static String getOrderId(MMpayManager obj) {
		return obj.orderId;
	}
	public static String getPayInfo(MMpayManager obj) {
		return obj.payInfo;
	}
	
}
