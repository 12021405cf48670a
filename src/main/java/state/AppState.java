/*
 * Decides when an interstitial is due on the full-screen wallpaper and shows it. handleForeground
 * checks the purchase flag and connectivity, then the 60-minute window saved under setTime
 * together with the static MainActivity.adShownCount, and calls handleStart to load and show.
 * locked goes up before the load and comes down on every ending: a finishing activity, a failed
 * load or a dismissed ad.
 */
package state;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.elbelix.os16.activity.MainActivity;
import com.elbelix.pack.os16.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import util.AppUtils;

/**
 * The interstitial shown over a wallpaper opened full screen.
 */
public final class AppState {
    // Set while the ad loads or is up, so MyApplication records no started activity meanwhile.
    public boolean locked;
    // Set once the ad was shown; FullScreenImageActivity.exit reports it and clears it.
    public boolean shown;

    /**
     * Loads with the ad unit id in R.string.admob_interstitial; shown and the count change only
     * when the ad actually appears, not when it loads.
     */
    public void handleStart(final Activity activity) {
        locked = true;
        InterstitialAd.load(activity, activity.getString(R.string.admob_interstitial), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // The activity may have closed during the load, so the ad is dropped and the lock
                // released so that a later foreground can try again.
                if (activity.isFinishing()) {
                    locked = false;
                    return;
                }
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        shown = true;
                        // Counts toward the cap of 2 per window, both in memory and in the default
                        // preferences under adShownCount.
                        MainActivity.adShownCount++;
                        AppUtils.saveAdShownCount(activity, MainActivity.adShownCount);
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        locked = false;
                    }
                });
                ad.show(activity);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                locked = false;
            }
        });
    }

    // Back in the foreground on the full screen: the cap of MyApplication.onActivityStarted (at
    // most 2 per 60-minute window), then the ad. Nothing while one is already loading or up.
    public void handleForeground(Activity activity) {
        if (locked || MainActivity.adRemoved || !AppUtils.isOnline(activity)) {
            return;
        }
        // Example: setTime 75 minutes ago gives elapsed 75, so the window resets, the count drops
        // to 0 and an ad loads. setTime 20 minutes ago with adShownCount 2 gives no reset and no
        // ad.
        String savedTime = AppUtils.getSavedTime(activity);
        long elapsed = AppUtils.elapsedSince(savedTime);
        // With no saved time, elapsed is 0, so a new window starts now; with the count at 0, the
        // ad follows.
        if (savedTime.isEmpty() || elapsed > 60) {
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
            PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit().putString("setTime", now).apply();
            MainActivity.adShownCount = 0;
            AppUtils.saveAdShownCount(activity, 0);
        }
        if ((elapsed < 60 && MainActivity.adShownCount < 2) || elapsed > 60) {
            handleStart(activity);
        }
    }
}
