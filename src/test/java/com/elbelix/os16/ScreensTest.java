/*
 * Robolectric tests that drive MainActivity through its home launcher list, icon grid and
 * wallpaper grid and on into FullScreenImageActivity, checking texts, images, dialogs and the
 * intents each tap starts. Every test begins with startMain, which resets the activity's static ad
 * state and FileProvider's static cache before building the activity, so no test sees what an
 * earlier test left behind. After each click or menu selection the helpers call settle, because
 * dialogs, scrolls and layout finish through messages posted to the main looper. The
 * package-visible helpers at the bottom are shared with other test classes. Images are compared by
 * their centre pixel, not by which drawable object the view holds.
 */
package com.elbelix.os16;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/** Home's launchers, Icons, Wallpapers and a wallpaper full screen, with their branches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

    // LauncherClickListener's cases 0 to 8
    static final String[] NAMES = {"Android 13", "Galaxy (One UI)", "Nova", "ADW", "Solo", "Apex", "Action", "Holo", "N Launcher"};
    /**
     * Parallel to NAMES: entry i names the drawable launcher_<entry>, so row 2, Nova, must show
     * launcher_nova, which drawable() finds by name.
     */
    static final String[] ICONS = {"android13", "galaxy", "nova", "adw", "solo", "apex", "action", "holo", "n"};

    @Test
    public void homeListsNineLaunchersAndAbsentNovaLeadsToItsStorePage() {
        MainActivity main = startMain();
        RecyclerView list = main.findViewById(R.id.rv_launchers);
        // There is one row per launcher; rows beyond the screen are reached through row(), which
        // scrolls to them first.
        assertEquals(9, list.getAdapter().getItemCount());
        for (int i = 0; i < 9; i++) {
            View row = row(list, i);
            assertEquals(NAMES[i], ((TextView) row.findViewById(R.id.tv_launcher_name)).getText().toString());
            assertShows(row.findViewById(R.id.iv_launcher_icon), drawable(main, "launcher_" + ICONS[i]));
        }
        // From here on, Robolectric makes startActivity throw when no installed activity answers
        // the intent, so the store page below only opens because a browser that answers http views
        // is installed first.
        shadowOf(main.getApplication()).checkActivities(true);
        IntentFilter browser = filter(Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT);
        browser.addDataScheme("http");
        install(main, "com.android.browser", browser);
        // Row 2 is Nova, and its package is not installed, so the tap shows the not-found alert
        // instead of applying the pack.
        row(list, 2).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.launcher_not_found), shadowOf(alert).getMessage());
        // The positive button closes the alert and starts a view of the store page for Nova's
        // package name, which is read from nova_launcher_pkg.
        press(alert, AlertDialog.BUTTON_POSITIVE);
        assertFalse(alert.isShowing());
        assertEquals("http://play.google.com/store/apps/details?id=" + main.getString(R.string.nova_launcher_pkg),
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void launcherSwitchAbsentAndInstalledPaths() {
        MainActivity main = startMain();
        RecyclerView list = main.findViewById(R.id.rv_launchers);
        // Row 7 is Holo; with nothing installed yet, it gets the same not-found alert that Nova
        // got above.
        row(list, 7).performClick();
        assertEquals(main.getString(R.string.launcher_not_found), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        shadowOf(main.getApplication()).checkActivities(true);
        String android13 = main.getString(R.string.android13_launcher_pkg);
        String holo = main.getString(R.string.holo_launcher_pkg);
        // Android 13 and Holo are installed as ordinary launchers, while the Nova package answers
        // only its own APPLY_ICON_THEME action.
        install(main, android13, filter(Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER));
        install(main, holo, filter(Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER));
        install(main, "com.teslacoilsw.launcher", filter("com.teslacoilsw.launcher.APPLY_ICON_THEME", Intent.CATEGORY_DEFAULT));
        // Android 13 is now installed, so it gets an explicit intent to its package carrying this
        // app's package name as apply_icon_pack; getNextStartedActivity hands back the started
        // intents in order, one per call.
        row(list, 0).performClick();
        Intent apply = shadowOf(main).getNextStartedActivity();
        assertEquals(android13, apply.getComponent().getPackageName());
        assertEquals(main.getPackageName(), apply.getStringExtra("apply_icon_pack"));
        // Nova is applied through its theme action, with this app's package in Nova's own extra.
        row(list, 2).performClick();
        apply = shadowOf(main).getNextStartedActivity();
        assertEquals("com.teslacoilsw.launcher.APPLY_ICON_THEME", apply.getAction());
        assertEquals(main.getPackageName(), apply.getStringExtra("com.teslacoilsw.launcher.extra.ICON_THEME_PACKAGE"));

        // Holo is now installed but still gets no direct intent: a dialog ends with the manual
        // steps, formatted with the app's name, and only its positive button opens Holo.
        row(list, 7).performClick();
        AlertDialog manual = ShadowAlertDialog.getLatestAlertDialog();
        String steps = main.getString(R.string.apply_manual_holo, main.getString(R.string.app_name));
        assertTrue(shadowOf(manual).getMessage().toString().endsWith(steps));
        press(manual, AlertDialog.BUTTON_POSITIVE);
        assertEquals(holo, shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void iconsShowsOneCellPerIconWithItsImage() {
        MainActivity main = startMain();
        select(main, R.id.nav_icons);
        assertEquals(main.getString(R.string.icons), main.titleView.getText().toString());
        GridView grid = main.findViewById(R.id.gv_icons);
        // GridView holds children only for the cells it has laid out, so this check also needs
        // every icon's cell to fit on the screen.
        assertEquals(main.drawables.size(), grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Cell i shows the drawable named by drawables entry i, for example ic_camera in cell
            // 0.
            assertShows(grid.getChildAt(i).findViewById(R.id.iv_icons), drawable(main, main.drawables.get(i).name));
        }
    }

    @Test
    public void wallpapersShowsEveryWallpaper() {
        MainActivity main = startMain();
        select(main, R.id.nav_wallpapers);
        assertEquals(main.getString(R.string.wallpapers), main.titleView.getText().toString());
        RecyclerView grid = main.findViewById(R.id.rv_wallpapers);
        // R.array.wallpapers lists the wallpaper drawables in grid order, and the adapter must
        // have one cell per entry.
        TypedArray walls = main.getResources().obtainTypedArray(R.array.wallpapers);
        assertEquals(walls.length(), grid.getAdapter().getItemCount());
        for (int i = 0; i < walls.length(); i++) {
            assertShows(row(grid, i).findViewById(R.id.iv_wallpaper), walls.getResourceId(i, 0));
        }
    }

    @Test
    public void wallpaperTapOpensItFullScreen() {
        MainActivity main = startMain();
        // Position 1 is the second wallpaper, so the intent names wall_2.png and
        // R.drawable.wall_2; the tap starts the activity for a result with request code 10.
        IntentForResult request = tapWallpaper(main, 1);
        assertEquals(10, request.requestCode);
        assertEquals("wall_2.png", request.intent.getStringExtra("image_name"));
        assertEquals(R.drawable.wall_2, request.intent.getIntExtra("resource_id", 0));
        // The shadow records the enter animation passed when the full screen was started, which
        // must be activity_in.
        assertEquals(R.anim.activity_in, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
        // The full screen is built from the tap's own intent, so the wall_2 image it shows has to
        // follow from that intent's extras.
        FullScreenImageActivity full = Robolectric.buildActivity(FullScreenImageActivity.class, request.intent).setup().get();
        assertShows(full.findViewById(R.id.iv_fullSize), R.drawable.wall_2);
    }

    @Test
    public void offlineWallpapersAndWallpaperTapsGiveTheNoInternetAlertWhoseRetryChecksAgain() {
        MainActivity main = startMain();
        select(main, R.id.nav_wallpapers);
        RecyclerView grid = main.findViewById(R.id.rv_wallpapers);
        // A null active network reads as offline; it is set after the grid is already shown, so
        // the first offline case is a tap on a cell rather than the opening of the screen.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        row(grid, 0).findViewById(R.id.iv_wallpaper).performClick();
        // While offline, no full screen is started for a result; the no-internet alert appears
        // instead.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertRetryAlertRepeats(main);

        // Leaving Wallpapers and opening it again while offline shows the alert in place of the
        // screen: the grid is never added, and the title stays the app name.
        select(main, R.id.nav_home);
        select(main, R.id.nav_wallpapers);
        assertNull(main.findViewById(R.id.rv_wallpapers));
        assertEquals(main.getString(R.string.app_name), main.titleView.getText().toString());
        assertRetryAlertRepeats(main);
    }

    /**
     * Checks that the alert's positive button retries: still offline, it raises a fresh
     * no-internet alert rather than reusing the first one, and the negative button then closes
     * that alert so the test ends with no dialog left to repeat.
     */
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

    // ---- the host's part, shared with FullScreenTest and DrawerTest ----

    static MainActivity startMain() {
        // Static ad counters survive between tests in one JVM, so they are reset before the
        // activity is built.
        MainActivity.adRemoved = false;
        MainActivity.adShownCount = 0;
        AppHost.prepare(true);
        // FileProvider caches its roots statically, from the first test's data directory.
        try {
            // sCache is a private static field of FileProvider; clearing it makes the next lookup
            // build its roots for this test's data directory.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test outright rather than leaving a stale cache
            // in place.
            throw new AssertionError(e);
        }
        // setup() takes the activity through create, start, resume and visible, and settle then
        // lets its posted work run.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    static void settle() {
        // This advances the main looper's clock by 700 ms and runs every message due by then,
        // including delayed ones; anything posted with a longer delay stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    static void select(MainActivity main, int id) {
        // Calls the navigation handler directly with the menu item, as a tap in the drawer would,
        // without opening the drawer.
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(id));
        settle();
    }

    /** AlertDialog runs a button's listener from a posted message. */
    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        settle();
    }

    static View row(RecyclerView list, int position) {
        // A null holder means the row is not laid out; scrolling there and settling lets the
        // RecyclerView bind it, and the adapter-position lookup then finds it.
        if (list.findViewHolderForLayoutPosition(position) == null) {
            list.scrollToPosition(position);
            settle();
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static IntentForResult tapWallpaper(MainActivity main, int position) {
        select(main, R.id.nav_wallpapers);
        // Clicks the cell's image rather than the row itself, and returns the request for a result
        // that this click queued, or null if it queued none.
        row(main.findViewById(R.id.rv_wallpapers), position).findViewById(R.id.iv_wallpaper).performClick();
        return shadowOf(main).getNextStartedActivityForResult();
    }

    static FullScreenImageActivity openFullScreen(MainActivity main, int position) {
        Intent intent = tapWallpaper(main, position).intent;
        // Clears the started-activity queue, so a later getNextStartedActivity reports only what
        // happens after the full screen opens.
        shadowOf(main).clearNextStartedActivities();
        FullScreenImageActivity full = Robolectric.buildActivity(FullScreenImageActivity.class, intent).setup().get();
        // The full screen fills its bitmap field asynchronously, so the helper waits with
        // AppHost.await for a non-null value before handing the activity back.
        AppHost.await(() -> full.bitmap != null);
        return full;
    }

    static IntentFilter filter(String action, String category) {
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(category);
        return filter;
    }

    /** Puts a package on the device with an activity answering the filter. */
    static void install(MainActivity main, String pkg, IntentFilter filter) {
        // The component is the package plus .Main, for example com.android.browser.Main; the
        // activity is added first and the filter is then attached to it, so intents matching the
        // filter resolve to it.
        ComponentName activity = new ComponentName(pkg, pkg + ".Main");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(activity);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    static int drawable(MainActivity main, String name) {
        // Resolves a drawable's name, for example launcher_nova, to its resource id in this app's
        // package.
        return main.getResources().getIdentifier(name, "drawable", main.getPackageName());
    }

    /** Waits for the view's image (Glide decodes off the main thread); its centre must be the resource's. */
    static void assertShows(ImageView view, int resId) {
        AppHost.await(() -> view.getDrawable() != null);
        // Draws the laid-out view into a bitmap of its own size, which needs a width and height
        // above zero.
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        Bitmap source = BitmapFactory.decodeResource(view.getResources(), resId);
        // Only the centre pixels are compared, so scaling or cropping by the ImageView does not
        // matter as long as the image stays centred; a 1080x1920 source, for example, is sampled
        // at (540, 960). Hex strings make a mismatch readable.
        assertEquals(Integer.toHexString(source.getPixel(source.getWidth() / 2, source.getHeight() / 2)),
                Integer.toHexString(drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2)));
    }
}
