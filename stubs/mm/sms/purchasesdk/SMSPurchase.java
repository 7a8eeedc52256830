// Stand-in for the carrier's SMS purchase SDK, which no registry serves: only the members this
// library calls. It sends no SMS and bills nothing: an init succeeds, and every order answers
// unpaid unless a test's own call to setPaidForTest says otherwise. The game ships the real SDK.
package mm.sms.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class SMSPurchase {

    public static final int INIT_OK = 100;
    public static final int ORDER_OK = 101;
    public static final int ORDER_UNPAID = 102;

    private static SMSPurchase instance;

    private String appId;
    private boolean paid;

    public static SMSPurchase getInstance() {
        if (instance == null) {
            instance = new SMSPurchase();
        }
        return instance;
    }

    public void setAppInfo(String appId, String appKey) {
        this.appId = appId;
    }

    public void smsInit(Context context, OnSMSPurchaseListener listener) {
        listener.onInitFinish(INIT_OK);
    }

    public void smsOrder(Context context, String payCode, OnSMSPurchaseListener listener,
            String userData) {
        HashMap<String, String> result = new HashMap<String, String>();
        result.put("appId", appId);
        result.put("payCode", payCode);
        result.put("userData", userData);
        listener.onBillingFinish(paid ? ORDER_OK : ORDER_UNPAID, result);
    }

    /** For tests only: makes the following orders answer paid or unpaid. */
    public void setPaidForTest(boolean paid) {
        this.paid = paid;
    }
}
