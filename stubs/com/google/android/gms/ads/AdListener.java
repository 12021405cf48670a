// Plain stand-in for the ad SDK's AdListener, written for this project; nothing fetched.
package com.google.android.gms.ads;

/**
 * Only the load callbacks are here; the SDK's AdListener also has onAdOpened, onAdClosed,
 * onAdClicked and onAdImpression.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
