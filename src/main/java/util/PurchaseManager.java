package util;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.studio.ptd.hangdrum.R;

import billing.BillingService;

import subscription.SubscriptionManager;

/**
 * Buys the pro version through the store; the handler gets message 1 whenever pro is owned.
 */
public class PurchaseManager {
    /**
     * The handler receives this value as msg.what.
     */
    public static final int MSG_PRO_OWNED = 1;

    private final Handler handler;

    public PurchaseManager(Handler handler) {
        this.handler = handler;
    }

    /**
     * Tells the handler at once when pro was bought before.
     */
    public void attach(Activity activity) {
        // Nothing is sent unless the stored flag is already set.
        if (SubscriptionManager.get(activity).isPro()) handler.sendEmptyMessage(MSG_PRO_OWNED);
    }

    public void purchase(Activity activity, String sku) {
        if (BillingService.purchase(activity, sku)) {
            // Store the flag before messaging, so a handler that checks isPro sees true.
            SubscriptionManager.get(activity).setPro(true);
            handler.sendEmptyMessage(MSG_PRO_OWNED);
        } else {
            // On failure the stored flag is left as it was.
            Toast.makeText(activity, R.string.purchase_not_completed, Toast.LENGTH_SHORT).show();
        }
    }
}
