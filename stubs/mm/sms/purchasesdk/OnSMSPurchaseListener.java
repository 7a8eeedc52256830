// Stand-in for the carrier's SMS purchase SDK, which no registry serves: only the members this
// library calls. The game ships the real SDK; these classes are left out of the jar.
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {

    void onInitFinish(int code);

    void onBillingFinish(int code, HashMap result);
}
