/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. There is no ad server:
 * every load fails through its callback, unless a test itself calls MobileAds.fillLoadsForTest.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class MobileAds {
    private static RequestConfiguration configuration = new RequestConfiguration.Builder().build();
    private static boolean fillForTest;

    /**
     * Only stored here; the SDK applies it to later requests.
     */
    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        configuration = requestConfiguration;
    }

    /**
     * Only for tests: later loads fill instead of failing.
     */
    public static void fillLoadsForTest(boolean fill) {
        fillForTest = fill;
    }

    /**
     * Answers a load on the main thread, as the SDK does: filled only when a test asked for it.
     */
    public static void answerLoad(Runnable onFilled, Consumer<LoadAdError> onFailed) {
        boolean fill = fillForTest;
        new Handler(Looper.getMainLooper()).post(fill ? onFilled : () -> onFailed.accept(new LoadAdError()));
    }
}
