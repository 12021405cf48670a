package com.elbelix.os16;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.elbelix.os16.activity.FullScreenImageActivity;
import com.elbelix.os16.activity.MainActivity;
import com.elbelix.pack.os16.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import app.fragment.WallpapersFragment;

/** Jobs 3 to 6 of JOBS.md (Home's launchers, Icons, Wallpapers, a wallpaper full screen) and their branches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

    static final String[] NAMES = {"Android 13", "Galaxy (One UI)", "Nova", "ADW", "Solo", "Apex", "Action", "Holo", "N Launcher"};
    static final int[] ICONS = {R.drawable.launcher_android13, R.drawable.launcher_galaxy, R.drawable.launcher_nova,
            R.drawable.launcher_adw, R.drawable.launcher_solo, R.drawable.launcher_apex, R.drawable.launcher_action,
            R.drawable.launcher_holo, R.drawable.launcher_n};

    @Test
    public void homeListsNineLaunchersAndAbsentNovaLeadsToItsStorePage() {
        MainActivity main = startMain();
        RecyclerView list = main.findViewById(R.id.rv_launchers);
        assertEquals(9, list.getAdapter().getItemCount());
        for (int i = 0; i < 9; i++) {
            View row = row(list, i);
            assertEquals(NAMES[i], ((TextView) row.findViewById(R.id.tv_launcher_name)).getText().toString());
            assertShows(row.findViewById(R.id.iv_launcher_icon), ICONS[i]);
        }
        shadowOf(main.getApplication()).checkActivities(true);
        install(main, "com.android.browser", view("http"));
        row(list, 2).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.launcher_not_found), shadowOf(alert).getMessage());
        press(alert, AlertDialog.BUTTON_POSITIVE);
        assertFalse(alert.isShowing());
        assertEquals("http://play.google.com/store/apps/details?id=" + main.getString(R.string.nova_launcher_pkg),
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void installedLaunchersGetApplyIntentsNamingThisPack() {
        MainActivity main = startMain();
        shadowOf(main.getApplication()).checkActivities(true);
        install(main, main.getString(R.string.android13_launcher_pkg), filter(Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER));
        install(main, "com.teslacoilsw.launcher", filter("com.teslacoilsw.launcher.APPLY_ICON_THEME", Intent.CATEGORY_DEFAULT));
        RecyclerView list = main.findViewById(R.id.rv_launchers);

        row(list, 0).performClick();
        Intent apply = shadowOf(main).getNextStartedActivity();
        assertEquals(main.getString(R.string.android13_launcher_pkg), apply.getComponent().getPackageName());
        assertEquals(main.getPackageName(), apply.getStringExtra("apply_icon_pack"));
        row(list, 2).performClick();
        apply = shadowOf(main).getNextStartedActivity();
        assertEquals("com.teslacoilsw.launcher.APPLY_ICON_THEME", apply.getAction());
        assertEquals(main.getPackageName(), apply.getStringExtra("com.teslacoilsw.launcher.extra.ICON_THEME_PACKAGE"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void holoShowsItsManualWhenInstalledAndNotFoundWhenAbsent() {
        MainActivity main = startMain();
        RecyclerView list = main.findViewById(R.id.rv_launchers);
        row(list, 7).performClick();
        assertEquals(main.getString(R.string.launcher_not_found), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        String holo = main.getString(R.string.holo_launcher_pkg);
        install(main, holo, filter(Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER));
        row(list, 7).performClick();
        AlertDialog manual = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(manual).getMessage().toString().endsWith(main.getString(R.string.apply_manual_holo, main.getString(R.string.app_name))));
        press(manual, AlertDialog.BUTTON_POSITIVE);
        assertEquals(holo, shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void iconsShowsOneCellPerIconWithItsImage() {
        MainActivity main = startMain();
        select(main, R.id.nav_icons);
        assertEquals(main.getString(R.string.icons), main.titleView.getText().toString());
        GridView grid = main.findViewById(R.id.gv_icons);
        assertEquals(main.drawables.size(), grid.getAdapter().getCount());
        assertEquals(main.drawables.size(), grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            int icon = main.getResources().getIdentifier(main.drawables.get(i).name, "drawable", main.getPackageName());
            assertShows(grid.getChildAt(i).findViewById(R.id.iv_icons), icon);
        }
    }

    @Test
    public void wallpapersShowsEveryWallpaper() {
        MainActivity main = startMain();
        select(main, R.id.nav_wallpapers);
        assertEquals(main.getString(R.string.wallpapers), main.titleView.getText().toString());
        RecyclerView grid = main.findViewById(R.id.rv_wallpapers);
        TypedArray walls = main.getResources().obtainTypedArray(R.array.wallpapers);
        assertEquals(walls.length(), grid.getAdapter().getItemCount());
        for (int i = 0; i < walls.length(); i++) {
            assertShows(row(grid, i).findViewById(R.id.iv_wallpaper), walls.getResourceId(i, 0));
        }
    }

    @Test
    public void wallpaperTapOpensItFullScreen() {
        MainActivity main = startMain();
        select(main, R.id.nav_wallpapers);
        row(main.findViewById(R.id.rv_wallpapers), 1).findViewById(R.id.iv_wallpaper).performClick();
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(10, request.requestCode);
        assertEquals("wall_2.png", request.intent.getStringExtra("image_name"));
        assertEquals(R.drawable.wall_2, request.intent.getIntExtra("resource_id", 0));
        assertEquals(R.anim.activity_in, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
        FullScreenImageActivity full = Robolectric.buildActivity(FullScreenImageActivity.class, request.intent).setup().get();
        assertShows(full.findViewById(R.id.iv_fullSize), R.drawable.wall_2);
    }

    @Test
    public void offlineWallpapersAndWallpaperTapsGiveNoInternetAlertWhoseRetryChecksAgain() {
        MainActivity main = startMain();
        select(main, R.id.nav_wallpapers);
        RecyclerView grid = main.findViewById(R.id.rv_wallpapers);
        offline(main);
        row(grid, 0).findViewById(R.id.iv_wallpaper).performClick();
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertRetryAlertRepeats(main);

        select(main, R.id.nav_home);
        select(main, R.id.nav_wallpapers);
        assertFalse(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof WallpapersFragment);
        assertEquals(main.getString(R.string.app_name), main.titleView.getText().toString());
        assertRetryAlertRepeats(main);
    }

    private static void assertRetryAlertRepeats(MainActivity main) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.no_internet), shadowOf(alert).getMessage());
        press(alert, AlertDialog.BUTTON_POSITIVE);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(alert, again);
        assertTrue(again.isShowing());
        assertEquals(main.getString(R.string.no_internet), shadowOf(again).getMessage());
        press(again, AlertDialog.BUTTON_NEGATIVE);
    }

    /** Taps a dialog button; AlertDialog runs its listener from a posted message. */
    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        settle();
    }

    // ---- the host's part, shared by the screen tests ----

    static MainActivity startMain() {
        MainActivity.adRemoved = false;
        MainActivity.adShownCount = 0;
        AppHost.prepare(true);
        clearFileProviderRoots();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /**
     * FileProvider keeps each authority's roots in a static cache, made from the first test's data
     * directory; a device has one data directory, a test run one per test.
     */
    static void clearFileProviderRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs due work and lets the frames of an animation pass. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    /** Runs the main looper until done holds, with short waits for work posted from other threads (bounded). */
    static void await(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        settle();
    }

    static void select(MainActivity main, int id) {
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(id));
        settle();
    }

    static View row(RecyclerView list, int position) {
        if (list.findViewHolderForLayoutPosition(position) == null) {
            list.scrollToPosition(position);
            settle();
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static FullScreenImageActivity openFullScreen(MainActivity main, int position) {
        select(main, R.id.nav_wallpapers);
        row(main.findViewById(R.id.rv_wallpapers), position).findViewById(R.id.iv_wallpaper).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        FullScreenImageActivity full = Robolectric.buildActivity(FullScreenImageActivity.class, intent).setup().get();
        await(() -> full.bitmap != null);
        return full;
    }

    static void offline(MainActivity main) {
        shadowOf((ConnectivityManager) main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    static IntentFilter filter(String action, String category) {
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(category);
        return filter;
    }

    static IntentFilter view(String scheme) {
        IntentFilter filter = filter(Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        return filter;
    }

    /** Puts a package on the device with one activity answering the filter. */
    static void install(MainActivity main, String pkg, IntentFilter filter) {
        ComponentName activity = new ComponentName(pkg, pkg + ".Main");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(activity);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    /** Waits for the view's image (Glide decodes off the main thread), then compares its centre with the resource's. */
    static void assertShows(ImageView view, int resId) {
        await(() -> view.getDrawable() != null);
        assertNotNull("no image in " + view.getResources().getResourceEntryName(resId) + "'s view", view.getDrawable());
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        Bitmap source = BitmapFactory.decodeResource(view.getResources(), resId);
        int expected = source.getPixel(source.getWidth() / 2, source.getHeight() / 2);
        int actual = drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2);
        assertTrue(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual),
                Math.abs(Color.red(expected) - Color.red(actual)) < 12 && Math.abs(Color.green(expected) - Color.green(actual)) < 12
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12);
    }
}
