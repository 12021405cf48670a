/*
 * Checks FullScreenImageActivity's actions on the first wallpaper, opened from MainActivity
 * through ScreensTest's helpers, with native graphics so bitmaps really encode and decode. Save is
 * checked through a ShadowContentResolver that records the MediaStore insert and captures the
 * bytes written to the new row. Set-as-wallpaper and share are checked from the intents they
 * start, which carry FILE from the file provider. The last tests cover Back, whose result makes
 * MainActivity reset its ad counter, and the two kinds of storage permission denial. Each test
 * waits for posted work where the toast comes later.
 */
package com.elbelix.os16;

import static com.elbelix.os16.ScreensTest.openFullScreen;
import static com.elbelix.os16.ScreensTest.settle;
import static com.elbelix.os16.ScreensTest.startMain;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.elbelix.os16.activity.FullScreenImageActivity;
import com.elbelix.os16.activity.MainActivity;
import com.elbelix.pack.os16.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

/** Save, set as wallpaper, share and back, and the storage permission denials. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FullScreenTest {

    /**
     * The content uri the app hands to other apps for the wallpaper file it writes.
     */
    static final Uri FILE = Uri.parse("content://com.elbelix.pack.os16.fileprovider/wallpapers/dummy.png");

    @Test
    public void saveStoresTheImageInPicturesAndSaysSo() {
        FullScreenImageActivity full = openFullScreen(startMain(), 0);
        // The gallery's store: the row the app inserts takes the bytes it writes.
        ShadowContentResolver store = shadowOf(full.getContentResolver());
        // The test registers the ".../1" uri below as the row the first insert creates.
        store.setNextDatabaseIdForInserts(0);
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        store.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), image);

        full.findViewById(R.id.fab_save).performClick();
        // The save finishes off the main thread, so the test waits until its toast arrives.
        AppHost.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wallpaper saved", ShadowToast.getTextOfLatestToast());
        // The first insert is the saved image's row, named after the image and put under Pictures/
        // in a folder named after the app.
        ContentValues row = store.getInsertStatements().get(0).getContentValues();
        assertEquals("wall_1.png", row.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        assertEquals("Pictures/" + full.getString(R.string.app_name), row.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        // Decodes what was written to the row, so the test checks a readable image, not just a
        // byte count.
        assertEquals(full.bitmap.getWidth(), BitmapFactory.decodeByteArray(image.toByteArray(), 0, image.size()).getWidth());
    }

    @Test
    public void setAsWallpaperOffersTheFileThroughTheFileProvider() throws Exception {
        FullScreenImageActivity full = openFullScreen(startMain(), 0);
        full.findViewById(R.id.fab_set_wallpaper).performClick();
        IntentForResult chooser = shadowOf(full).getNextStartedActivityForResult();
        // The chooser is started for result with code 12, so its answer comes back to the
        // activity.
        assertEquals(12, chooser.requestCode);
        assertEquals("Set as:", chooser.intent.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(FILE, attach.getData());
        // Without the read grant the chosen app could not open the provider's uri.
        assertTrue((attach.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // FILE's "wallpapers" path maps to the Wallpapers folder under the app's files directory.
        byte[] file = Files.readAllBytes(new File(full.getFilesDir(), "Wallpapers/dummy.png").toPath());
        assertEquals(full.bitmap.getWidth(), BitmapFactory.decodeByteArray(file, 0, file.length).getWidth());

        // A RESULT_OK answer from the chooser gives the success toast.
        shadowOf(full).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertEquals("Wallpaper applied successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheImageToAChooserOrAnInstalledAppElseSaysAppNotFound() {
        FullScreenImageActivity full = openFullScreen(startMain(), 0);
        full.findViewById(R.id.fab_share).performClick();
        // Plain share wraps its ACTION_SEND in a chooser, carried as EXTRA_INTENT.
        Intent send = shadowOf(full).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(FILE, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Installing a package named com.whatsapp makes the app send to it directly, without a
        // chooser.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(full.getPackageManager()).installPackage(whatsapp);
        full.findViewById(R.id.fab_whatsapp_share).performClick();
        send = shadowOf(full).getNextStartedActivity();
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(FILE, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Nothing is installed for Instagram, so no activity starts and a toast says so.
        full.findViewById(R.id.fab_instagram_share).performClick();
        assertNull(shadowOf(full).getNextStartedActivity());
        assertEquals("App not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAfterTheAdReturnsOkWithTheBackAnimationAndMainResetsItsAdCounter() {
        MainActivity main = startMain();
        FullScreenImageActivity full = openFullScreen(main, 0);
        // Opening the screen showed an ad over it.
        assertTrue(((MyApplication) full.getApplication()).appState.shown);
        full.findViewById(R.id.back_button).performClick();
        assertTrue(full.isFinishing());
        // Back leaves with the back animations and RESULT_OK.
        assertEquals(R.anim.activity_back_in, shadowOf(full).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.activity_back_out, shadowOf(full).getPendingTransitionExitAnimationResourceId());
        assertEquals(Activity.RESULT_OK, shadowOf(full).getResultCode());

        // nav_wallpapers counted 1; the reset puts 0 back before this return counts one.
        shadowOf(main).receiveResult(full.getIntent(), shadowOf(full).getResultCode(), null);
        // Runs the work MainActivity posts when it handles the result.
        settle();
        // 1 rather than 2: the reset cleared the count before this return was counted.
        assertEquals(1, main.adCount);
    }

    @Test
    public void storageDenialIsToldAndAPermanentOneOpensTheSettingsDialog() {
        FullScreenImageActivity full = openFullScreen(startMain(), 0);
        List<String> perms = Arrays.asList(FullScreenImageActivity.STORAGE_PERMISSIONS);
        for (String perm : perms) {
            // With a rationale to show, the denial is temporary, so only a toast is given and
            // nothing starts.
            shadowOf(full.getPackageManager()).setShouldShowRequestPermissionRationale(perm, true);
        }
        // 10 is passed as the request code for the denied storage request.
        full.onPermissionsDenied(10, perms);
        assertEquals("Required permission is not granted.!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(full).getNextStartedActivity());

        for (String perm : perms) {
            // Without a rationale the denial is permanent, so the settings dialog opens through
            // its holder activity, started for result.
            shadowOf(full.getPackageManager()).setShouldShowRequestPermissionRationale(perm, false);
        }
        full.onPermissionsDenied(10, perms);
        Intent settings = shadowOf(full).getNextStartedActivityForResult().intent;
        assertEquals(AppSettingsDialogHolderActivity.class.getName(), settings.getComponent().getClassName());
    }
}
