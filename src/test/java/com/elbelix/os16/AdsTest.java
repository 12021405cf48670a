package com.elbelix.os16;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;

import com.elbelix.os16.activity.FullScreenImageActivity;
import com.elbelix.os16.activity.MainActivity;
import com.elbelix.pack.os16.R;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private SharedPreferences prefs;
    private MyApplication app;

    @Before
    public void setUp() {
        // Static, so values left by an earlier test would otherwise carry over into this one.
        MainActivity.adRemoved = false;
        MainActivity.adShownCount = 0;
        app = (MyApplication) RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        AppHost.prepare(true);
    }

    private MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle();
        return main;
    }

    private void openWallpaper() {
        Intent intent = new Intent(app, FullScreenImageActivity.class)
                .putExtra("resource_id", R.drawable.wall_1).putExtra("image_name", "wall_1.png");
        Robolectric.buildActivity(FullScreenImageActivity.class, intent).setup();
        AppHost.idle();
    }

    private void changeScreen(MainActivity main) {
        // Each selection of the Icons item counts one screen change toward an interstitial.
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_icons));
    }

    private static String minutesAgo(int minutes) {
        // Formats local time as "yyyy-MM-dd HH:mm:ss"; 61 gives 61 × 60000 = 3660000 ms back, past
        // one hour.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - minutes * 60000L));
    }

    @Test
    public void bannerInterstitialsAndTheAdOverAWallpaper() {
        MainActivity main = startMain();
        LinearLayout adContainer = main.findViewById(R.id.adContainer);
        assertEquals(View.VISIBLE, adContainer.getVisibility());
        assertTrue(adContainer.getChildAt(0) instanceof AdView);
        assertTrue(main.adLoadRequested);

        // The first three changes only count: adCount becomes 1, 2, then 3, and no ad is shown.
        for (int i = 1; i <= 3; i++) {
            changeScreen(main);
            assertEquals(i, prefs.getInt("adCount", 0));
        }
        assertEquals(0, MainActivity.adShownCount);
        // The fourth change shows the loading layout, and the ad after idling; it then resets
        // adCount to 0 and stamps setTime.
        changeScreen(main);
        assertEquals(View.VISIBLE, main.adLoadingLayout.getVisibility());
        AppHost.idle();
        assertEquals(View.GONE, main.adLoadingLayout.getVisibility());
        assertEquals(1, prefs.getInt("adShownCount", 0));
        assertEquals(0, prefs.getInt("adCount", -1));
        assertFalse(prefs.getString("setTime", "").isEmpty());

        // Opening a wallpaper shows the ad over it unlocked, raising the shown count to 2.
        openWallpaper();
        assertTrue(app.appState.shown);
        assertFalse(app.appState.locked);
        assertEquals(2, MainActivity.adShownCount);
    }

    @Test
    public void atMostTwoAdsInAnHourAndTheCountRestartsAfterIt() {
        MainActivity main = startMain();
        // Two ads already shown, the first five minutes ago: the cap for that hour is reached.
        prefs.edit().putString("setTime", minutesAgo(5)).apply();
        MainActivity.adShownCount = 2;
        main.adCount = 3;
        changeScreen(main);
        assertEquals(View.GONE, main.adLoadingLayout.getVisibility());
        assertEquals(2, MainActivity.adShownCount);

        openWallpaper();
        assertFalse(app.appState.shown);
        // Coming back to the foreground does not get round the cap either.
        app.appState.handleForeground(app.currentActivity);
        AppHost.idle();
        assertFalse(app.appState.shown);

        // A window opened 61 minutes ago has expired, so the next ad is shown and starts a new
        // count at 1 with a fresh setTime.
        String old = minutesAgo(61);
        prefs.edit().putString("setTime", old).apply();
        changeScreen(main);
        AppHost.idle();
        assertEquals(1, MainActivity.adShownCount);
        assertNotEquals(old, prefs.getString("setTime", ""));

        prefs.edit().putString("setTime", old).apply();
        // The count is back at the cap but the window is old, so the wallpaper's ad still shows
        // and restarts the count at 1.
        MainActivity.adShownCount = 2;
        openWallpaper();
        assertTrue(app.appState.shown);
        assertEquals(1, MainActivity.adShownCount);
    }

    @Test
    public void noAdsOnceRemoved() {
        // Only created, so the removal flag can be stored before initAds reads it again.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        // The flag lives in the activity's own preferences, not in the default ones used above.
        main.getPreferences(Activity.MODE_PRIVATE).edit().putBoolean("isAdRemoved", true).apply();
        main.initAds();
        // One change short of the fourth, so without the removal flag an interstitial would show
        // now.
        main.adCount = 3;
        changeScreen(main);
        AppHost.idle();
        assertEquals(View.GONE, main.adLoadingLayout.getVisibility());
        assertEquals(0, MainActivity.adShownCount);
        openWallpaper();
        assertFalse(app.appState.shown);
    }
}
