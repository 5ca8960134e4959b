/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. There is no ad server:
 * every load fails through its callback, unless a test itself calls MobileAds.fillLoadsForTest.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private FullScreenContentCallback contentCallback;

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        MobileAds.answerLoad(() -> callback.onAdLoaded(new RewardedAd()),
                callback::onAdFailedToLoad);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        contentCallback = callback;
    }

    /**
     * A filled ad is watched at once: the reward is earned, then the ad is dismissed.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        // No ad displays here; the SDK rewards only after the user watches.
        listener.onUserEarnedReward(new RewardItem());
        if (contentCallback != null) contentCallback.onAdDismissedFullScreenContent();
    }
}
