/*
 * Reads the activity's bitmap and imageName, writes the image as JPEG at quality 100, then posts a
 * toast with the outcome back to the UI thread. From API 29 it inserts a MediaStore row under the
 * Pictures/<app name> relative path and writes through the resolver. Below that it writes the file
 * straight to public storage and asks the media scanner to index it.
 */
package task;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.elbelix.os16.activity.FullScreenImageActivity;
import com.elbelix.pack.os16.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves the shown wallpaper to Pictures/<app name>, where galleries find it, then tells the user.
 * Runs off the UI thread.
 */
public final class SaveWallpaperTask implements Runnable {
    public final FullScreenImageActivity activity;

    public SaveWallpaperTask(FullScreenImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bitmap bitmap = activity.bitmap;
        // A null bitmap ends the task with no toast at all.
        if (bitmap == null) {
            return;
        }
        boolean saved;
        try {
            save(bitmap);
            saved = true;
        } catch (Exception e) {
            e.printStackTrace();
            saved = false;
        }
        final String message = saved ? "Wallpaper saved" : "Something went wrong!";
        // A toast has to be shown on the UI thread, hence the post; message is final so the
        // anonymous Runnable can use it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void save(Bitmap bitmap) throws IOException {
        String appName = activity.getString(R.string.app_name);
        // Like saveImageFile, the content is JPEG whatever the name says.
        if (Build.VERSION.SDK_INT >= 29) {
            ContentResolver resolver = activity.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, activity.imageName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + appName);
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // insert gives null when the provider refuses the row; throwing routes that case to
            // the failure toast.
            if (uri == null) {
                throw new IOException("MediaStore refused the image");
            }
            // try-with-resources closes the stream even when compress throws.
            try (OutputStream out = resolver.openOutputStream(uri)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        } else {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), appName);
            dir.mkdirs();
            // An existing file of the same name is overwritten by the FileOutputStream.
            File file = new File(dir, activity.imageName);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            // Lets the gallery list the new file.
            MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        }
    }
}
