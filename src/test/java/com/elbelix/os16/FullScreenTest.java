package com.elbelix.os16;

import static com.elbelix.os16.ScreensTest.await;
import static com.elbelix.os16.ScreensTest.openFullScreen;
import static com.elbelix.os16.ScreensTest.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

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

/** Jobs 7 to 10 of JOBS.md: save, set as wallpaper, share and back on the full screen, and the permission denials. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FullScreenTest {

    @Test
    public void saveStoresTheImageInPicturesAndSaysSo() {
        FullScreenImageActivity full = openFullScreen(startMain(), 0);
        // The gallery's store: the row the app inserts gets the bytes it writes.
        ShadowContentResolver store = shadowOf(full.getContentResolver());
        store.setNextDatabaseIdForInserts(0);
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        store.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), image);

        click(full, R.id.fab_save);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wallpaper saved", ShadowToast.getTextOfLatestToast());
        ContentValues row = store.getInsertStatements().get(0).getContentValues();
        assertEquals("wall_1.png", row.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        assertEquals(Environment.DIRECTORY_PICTURES + "/" + full.getString(R.string.app_name), row.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        byte[] bytes = image.toByteArray();
        assertEquals(full.bitmap.getWidth(), BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getWidth());
    }

    @Test
    public void setAsWallpaperOffersTheFileThroughTheFileProvider() throws Exception {
        FullScreenImageActivity full = openFullScreen(startMain(), 0);
        click(full, R.id.fab_set_wallpaper);
        IntentForResult chooser = shadowOf(full).getNextStartedActivityForResult();
        assertEquals(12, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        assertEquals("Set as:", chooser.intent.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("content://com.elbelix.pack.os16.fileprovider/wallpapers/dummy.png", attach.getDataString());
        assertTrue((attach.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        byte[] file = Files.readAllBytes(new File(full.getFilesDir(), "Wallpapers/dummy.png").toPath());
        assertEquals(full.bitmap.getWidth(), BitmapFactory.decodeByteArray(file, 0, file.length).getWidth());

        shadowOf(full).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertEquals("Wallpaper applied successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheImageToAChooserOrAnInstalledAppElseSaysAppNotFound() {
        FullScreenImageActivity full = openFullScreen(startMain(), 0);
        Uri image = Uri.parse("content://com.elbelix.pack.os16.fileprovider/wallpapers/dummy.png");
        click(full, R.id.fab_share);
        Intent send = shadowOf(full).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(image, send.getParcelableExtra(Intent.EXTRA_STREAM));

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(full.getPackageManager()).installPackage(whatsapp);
        click(full, R.id.fab_whatsapp_share);
        send = shadowOf(full).getNextStartedActivity();
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(image, send.getParcelableExtra(Intent.EXTRA_STREAM));

        click(full, R.id.fab_instagram_share);
        assertNull(shadowOf(full).getNextStartedActivity());
        assertEquals("App not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAfterTheAdReturnsOkWithTheBackAnimationAndMainResetsItsAdCounter() {
        MainActivity main = startMain();
        FullScreenImageActivity full = openFullScreen(main, 0);
        assertTrue(((MyApplication) full.getApplication()).appState.shown);
        click(full, R.id.back_button);
        assertTrue(full.isFinishing());
        assertEquals(R.anim.activity_back_in, shadowOf(full).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.activity_back_out, shadowOf(full).getPendingTransitionExitAnimationResourceId());
        assertEquals(Activity.RESULT_OK, shadowOf(full).getResultCode());

        // nav_wallpapers counted 1; the reset puts it back to 0 before this return counts.
        shadowOf(main).receiveResult(full.getIntent(), shadowOf(full).getResultCode(), shadowOf(full).getResultIntent());
        assertEquals(1, main.adCount);
    }

    @Test
    public void storageDenialIsToldAndAPermanentOneOpensTheSettingsDialog() {
        FullScreenImageActivity full = openFullScreen(startMain(), 0);
        List<String> perms = Arrays.asList(FullScreenImageActivity.STORAGE_PERMISSIONS);
        for (String perm : perms) {
            shadowOf(full.getPackageManager()).setShouldShowRequestPermissionRationale(perm, true);
        }
        full.onPermissionsDenied(10, perms);
        assertEquals("Required permission is not granted.!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(full).getNextStartedActivity());

        for (String perm : perms) {
            shadowOf(full.getPackageManager()).setShouldShowRequestPermissionRationale(perm, false);
        }
        full.onPermissionsDenied(10, perms);
        Intent settings = shadowOf(full).getNextStartedActivityForResult().intent;
        assertNotNull(settings);
        assertEquals(AppSettingsDialogHolderActivity.class.getName(), settings.getComponent().getClassName());
    }

    private static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        ScreensTest.settle();
    }
}
