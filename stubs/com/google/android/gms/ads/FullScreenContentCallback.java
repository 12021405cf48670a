// Plain stand-in for the ad SDK's FullScreenContentCallback, written for this project; nothing fetched.
package com.google.android.gms.ads;

/**
 * This stub lacks the SDK's onAdFailedToShowFullScreenContent, onAdImpression and onAdClicked.
 */
public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
