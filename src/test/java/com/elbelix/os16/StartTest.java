package com.elbelix.os16;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.XmlResourceParser;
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
import org.xmlpull.v1.XmlPullParser;

import app.fragment.HomeFragment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensMainAfterItsDelayAndFinishes() {
        AppHost.prepare(true);
        ActivityController<SplashActivity> splash = AppHost.launch();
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
        ActivityController<SplashActivity> splash = AppHost.launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        MainActivity main = AppHost.follow(splash.get(), MainActivity.class).get();

        assertTrue(main.drawables.size() > 0);
        assertEquals(countIcons(main), main.drawables.size());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
        assertEquals(main.getString(R.string.app_name), main.titleView.getText().toString());

        main.findViewById(R.id.iv_menu).performClick();
        AppHost.frames(main);
        assertTrue(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        main.navigationView.getHeaderView(0).findViewById(R.id.iv_menu).performClick();
        AppHost.frames(main);
        assertFalse(main.drawerLayout.isDrawerOpen(GravityCompat.START));

        float radius = main.getResources().getDimension(R.dimen.nav_corner_radius);
        MaterialShapeDrawable background = (MaterialShapeDrawable) main.navigationView.getBackground();
        assertEquals(radius, background.getTopRightCornerResolvedSize(), 0.01f);
        assertEquals(radius, background.getBottomRightCornerResolvedSize(), 0.01f);
        assertEquals(0f, background.getTopLeftCornerResolvedSize(), 0.01f);

        main.findViewById(R.id.iv_share).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + main.getPackageName()));
    }

    /** Counts the item tags of res/xml/drawable, the icon list. */
    private static int countIcons(MainActivity main) {
        int count = 0;
        try {
            XmlResourceParser parser = main.getResources().getXml(R.xml.drawable);
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    count++;
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return count;
    }
}
