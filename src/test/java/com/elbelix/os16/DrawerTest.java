/*
 * Checks the drawer's share, rate and more-apps items, and Back in MainActivity. Menu selection
 * and settling come from ScreensTest; the rating dialog is read through ShadowAlertDialog and
 * driven by rate. The rating thresholds are these: five stars open the store page, a rating of one
 * to four thanks the user and closes, and zero keeps the dialog open. Back closes the drawer
 * first, then returns to Home, then asks for a rating once before finishing.
 */
package com.elbelix.os16;

import static com.elbelix.os16.ScreensTest.select;
import static com.elbelix.os16.ScreensTest.settle;
import static com.elbelix.os16.ScreensTest.startMain;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.RatingBar;

import androidx.core.view.GravityCompat;

import com.elbelix.os16.activity.MainActivity;
import com.elbelix.pack.os16.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.fragment.HomeFragment;

/** The drawer's extras and Back in the main screen, with the rating thresholds. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void shareRateFiveAndMoreAppsSendTheirIntents() {
        MainActivity main = startMain();
        // The store page both the share text and the rate link end with.
        String storePage = "play.google.com/store/apps/details?id=" + main.getPackageName();
        select(main, R.id.nav_share_app);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(storePage));

        select(main, R.id.nav_rate_us);
        AlertDialog rating = rate(5);
        // Five stars open the store page over plain http.
        assertEquals("http://" + storePage, shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(rating.isShowing());
        assertEquals("Thank you for feedback.!", ShadowToast.getTextOfLatestToast());

        // More apps opens the developer's page on the store rather than this app's.
        select(main, R.id.nav_more_apps);
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertTrue(more.getDataString().startsWith("https://play.google.com/store/apps/developer?id="));
    }

    @Test
    public void ratingBelowFiveThanksAndClosesAndNoneAsksAgain() {
        MainActivity main = startMain();
        select(main, R.id.nav_rate_us);
        // Zero stars leave the dialog open and ask for five.
        AlertDialog rating = rate(0);
        assertTrue(rating.isShowing());
        assertEquals("Please rate 5 star.!", ShadowToast.getTextOfLatestToast());
        // Four stars are enough to close it with thanks, and no store page is opened.
        rate(4);
        assertFalse(rating.isShowing());
        assertEquals("Thank you for feedback.!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void backClosesTheDrawerReturnsHomeRatesOnceThenFinishes() {
        MainActivity main = startMain();
        // The drawer slides open over frames, so frames are drawn before checking that it is open.
        main.findViewById(R.id.iv_menu).performClick();
        AppHost.frames(main);
        assertTrue(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        // With the drawer open, Back only closes it; no rating dialog yet.
        main.onBackPressed();
        AppHost.frames(main);
        assertFalse(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        select(main, R.id.nav_icons);
        // Back from any other screen returns to Home and restores the app name as title.
        main.onBackPressed();
        settle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
        assertEquals(main.getString(R.string.app_name), main.titleView.getText().toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // On Home, Back asks for a rating instead of finishing.
        main.onBackPressed();
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rating.isShowing());
        assertFalse(main.isFinishing());
        // Once the dialog has been dismissed, the next Back finishes the activity without asking
        // again.
        rating.findViewById(R.id.tv_cancel).performClick();
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** Gives the stars in the rating dialog shown and taps Rate. */
    private static AlertDialog rate(int stars) {
        // Acts on the latest dialog, so a rating dialog must be showing.
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        ((RatingBar) rating.findViewById(R.id.dialog_rating_rating_bar)).setRating(stars);
        rating.findViewById(R.id.tv_rate).performClick();
        // Lets the rating's toast and dismissal run before the caller checks them.
        settle();
        return rating;
    }
}
