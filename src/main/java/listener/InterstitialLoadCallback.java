/*
 * Answers MainActivity's interstitial request. Either outcome hides adLoadingLayout and cancels
 * loadingTimer, so neither outlives a load that already has its answer; only a successful load
 * goes on to show the ad.
 */
package listener;

import android.view.View;

import com.elbelix.os16.activity.MainActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final MainActivity activity;

    public InterstitialLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        // The loading overlay and its 10 s timer end once the ad is there.
        activity.adLoadingLayout.setVisibility(View.GONE);
        activity.loadingTimer.cancel();
        // An activity that is already finishing gets no ad, and the loaded one is simply dropped.
        if (!activity.isFinishing()) {
            ad.show(activity);
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        activity.adLoadingLayout.setVisibility(View.GONE);
        activity.loadingTimer.cancel();
    }
}
