/*
 * Keeps MainActivity.adLoadRequested in step with the banner's outcome. It is raised once a banner
 * has loaded and cleared again on a failed load, so a later initAds call may request another
 * banner.
 */
package listener;

import com.elbelix.os16.activity.MainActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class BannerAdListener extends AdListener {
    public final MainActivity activity;

    public BannerAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        // initAds skips a second banner load while this is set.
        activity.adLoadRequested = true;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        activity.adLoadRequested = false;
    }
}
