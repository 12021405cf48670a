/*
 * Robolectric tests of app start: the splash screen waits out its delay, then starts MainActivity
 * and finishes, and MainActivity opens on the home fragment with its icon list loaded. The second
 * test also works the toolbar: the menu icon toggles the drawer, the drawer has rounded corners
 * and the share button sends a link.
 */
package com.elbelix.os16;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.core.view.GravityCompat;

import com.elbelix.os16.activity.MainActivity;
import com.elbelix.os16.activity.SplashActivity;
import com.elbelix.pack.os16.R;
import com.google.android.material.shape.MaterialShapeDrawable;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.fragment.HomeFragment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensMainAfterItsDelayAndFinishes() {
        AppHost.prepare(true);
        ActivityController<SplashActivity> splash = AppHost.launch();
        // Nothing has started by 1400 ms, yet the splash is finishing by 1500 ms, which places its
        // delay between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());
        assertFalse(splash.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.get().isFinishing());
        AppHost.follow(splash.get(), MainActivity.class);
    }

    @Test
    public void mainShowsHomeAndItsBarWorks() {
        AppHost.prepare(true);
        MainActivity main = AppHost.startMain();

        // res/xml/drawable lists eight icons, ic_camera first and ic_settings last.
        assertEquals(8, main.drawables.size());
        assertEquals("ic_camera", main.drawables.get(0).name);
        assertEquals("ic_settings", main.drawables.get(7).name);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
        assertEquals(main.getString(R.string.app_name), main.titleView.getText().toString());

        // The toolbar's menu icon opens the drawer at the start edge, and the header's own menu
        // icon closes it again.
        main.findViewById(R.id.iv_menu).performClick();
        AppHost.frames(main);
        assertTrue(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        main.navigationView.getHeaderView(0).findViewById(R.id.iv_menu).performClick();
        AppHost.frames(main);
        assertFalse(main.drawerLayout.isDrawerOpen(GravityCompat.START));

        // Only the drawer's right corners are rounded, by nav_corner_radius; the left corners stay
        // square.
        float radius = main.getResources().getDimension(R.dimen.nav_corner_radius);
        MaterialShapeDrawable background = (MaterialShapeDrawable) main.navigationView.getBackground();
        assertEquals(radius, background.getTopRightCornerResolvedSize(), 0.01f);
        assertEquals(radius, background.getBottomRightCornerResolvedSize(), 0.01f);
        assertEquals(0f, background.getTopLeftCornerResolvedSize(), 0.01f);

        main.findViewById(R.id.iv_share).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with a link whose id parameter is this app's package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + main.getPackageName()));
    }
}
