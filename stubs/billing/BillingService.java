/*
 * Stand-in for the app store's billing service, which can't be reached here: every purchase
 * answers unpaid and nothing is owned, unless a test itself calls answerPaidForTest.
 */
package billing;

import android.app.Activity;

public final class BillingService {
    private static boolean paidForTest;

    /**
     * Only for tests: later purchases answer paid.
     */
    public static void answerPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * Runs the purchase flow for the product; true when it was paid.
     */
    public static boolean purchase(Activity activity, String sku) {
        return paidForTest;
    }
}
