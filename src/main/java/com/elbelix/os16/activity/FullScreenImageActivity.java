/*
 * Shows one bundled image resource full screen and offers saving it, setting it through a system
 * chooser, sharing it in general or to two specific packages, and going back. Glide decodes the
 * resource into the bitmap field. Each button stores a string in action and then calls
 * performAction, which dispatches on it. The set and share paths first write the bitmap into an
 * app-private file and publish it as wallpaperUri through FileProvider. Saving runs
 * SaveWallpaperTask on a new thread. Below Android Q saving first asks for storage permission, and
 * the grant callback resumes it. Leaving through exit clears AppState.shown.
 */
package com.elbelix.os16.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.elbelix.os16.MyApplication;
import com.elbelix.pack.os16.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import target.ResourceTarget;

import task.SaveWallpaperTask;

import util.AppUtils;

public class FullScreenImageActivity extends Activity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    public static final String[] STORAGE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * action selects the branch in performAction; imageName supplies the file extension used in
     * saveImageFile.
     */
    public String action, imageName;
    public Uri wallpaperUri;
    /**
     * Self reference, used where an activity argument is needed from inner code.
     */
    public FullScreenImageActivity activity;
    public MyApplication app;
    /**
     * Stays null until Glide delivers the decoded image, and saveImageFile does nothing while it
     * is null.
     */
    public Bitmap bitmap = null;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_full_screen_view);
        activity = this;
        app = (MyApplication) getApplication();
        final ImageView imageView = findViewById(R.id.iv_fullSize);
        // Defaults to -1 when the launching intent carries no "resource_id".
        int resId = getIntent().getIntExtra("resource_id", -1);
        imageName = getIntent().getStringExtra("image_name");

        RequestManager manager = Glide.with(this);
        RequestBuilder builder = manager.asBitmap().load(resId);
        // The target stores the decoded bitmap in the field so later actions can save or share it,
        // and also displays it.
        builder.into(new ResourceTarget<Bitmap>() {
            @Override
            public final void onCleared(@Nullable Drawable drawable) {

            }

            @Override
            public final void onReady(@NonNull Object o) {
                Bitmap bitmap = (Bitmap) o;
                FullScreenImageActivity.this.bitmap = bitmap;
                imageView.setImageBitmap(bitmap);
            }
        });

        findViewById(R.id.fab_save).setOnClickListener(this);
        findViewById(R.id.fab_set_wallpaper).setOnClickListener(this);
        findViewById(R.id.fab_share).setOnClickListener(this);
        findViewById(R.id.fab_whatsapp_share).setOnClickListener(this);
        findViewById(R.id.fab_instagram_share).setOnClickListener(this);
        findViewById(R.id.back_button).setOnClickListener(this);

    }

    @Override
    public final void onBackPressed() {
        exit();
    }

    public final void exit() {
        // Only when AppState.shown is set does it report RESULT_OK to the caller, reset the count
        // saved by AppUtils to 0 and clear the flag.
        if (app.appState.shown) {
            setResult(RESULT_OK);
            AppUtils.saveAdCount(activity, 0);
            app.appState.shown = false;
        }
        this.finish();
        this.overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public final void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The callback can fire for a partial grant, so saving resumes only when every storage
        // permission is held and the request code is 10, the one used in onClick.
        if (requestCode == 10 && EasyPermissions.hasPermissions(this, STORAGE_PERMISSIONS)) {
            action = "save_wallpaper";
            performAction();
        }
    }

    @Override
    public final void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // If the user chose never to ask again, a dialog opens the app settings; otherwise a toast
        // explains the denial.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        } else {
            Toast.makeText(this, "Required permission is not granted.!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 12 is the chooser launched by saveImageFile(true); the toast appears only when the
        // picked app reports RESULT_OK.
        if (requestCode == 12) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, "Wallpaper applied successfully", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab_save:
                // From Android Q on, or when both permissions are already held, saving proceeds
                // without a request; otherwise the request with code 10 is made and
                // onPermissionsGranted continues the save.
                if (!EasyPermissions.hasPermissions(this, STORAGE_PERMISSIONS) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    EasyPermissions.requestPermissions(activity, getString(R.string.rationale_storage), 10, STORAGE_PERMISSIONS);
                    return;
                }
                action = "save_wallpaper";
                performAction();
                break;
            case R.id.fab_set_wallpaper:
                action = "set_wallpaper";
                performAction();
                break;
            case R.id.fab_share:
                action = "share_wallpaper";
                performAction();
                break;
            case R.id.fab_whatsapp_share:
                action = "share_whatsapp";
                performAction();
                break;
            case R.id.fab_instagram_share:
                action = "share_instagram";
                performAction();
                break;
            case R.id.back_button:
                exit();
                break;
        }
    }

    /**
     * Writes the bitmap as a full-quality JPEG into Wallpapers under getFilesDir and sets
     * wallpaperUri. Each call overwrites the same file for a given extension. When show is true,
     * it also opens a "Set as:" chooser.
     */
    public final void saveImageFile(boolean show) {
        if (bitmap != null) {
            File file = null;
            try {
                File dir = new File(getFilesDir(), "Wallpapers");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // Splits on a literal dot (the regex escapes it). "a.jpg" gives ["a", "jpg"], so
                // the file is "dummy.jpg". "a.b.png" takes "b" as the extension. A name with no
                // dot, or a null name, throws and lands in the catch below.
                String[] imgName = imageName.split("\\.");
                file = new File(dir, "dummy." + imgName[1]);
                try (FileOutputStream outputStream = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.flush();
                }
            } catch (Exception e) {
                // On any write failure the user sees a toast, the activity finishes, and file is
                // nulled so no URI is published.
                Toast.makeText(this, "Something went wrong!", Toast.LENGTH_LONG).show();
                this.finish();
                e.printStackTrace();
                file = null;
            }
            if (file != null) {
                // FileProvider needs a provider declared with this authority and a path entry
                // covering the file; otherwise getUriForFile throws IllegalArgumentException.
                wallpaperUri = FileProvider.getUriForFile(activity, getPackageName() + ".fileprovider", file);
                if (show) {
                    try {
                        // ATTACH_DATA with an image type lets the user pick an app to use the
                        // image, and the read grant lets that app open the content URI.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setDataAndType(wallpaperUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // Launched for result with code 12 so onActivityResult can confirm
                        // success.
                        activity.startActivityForResult(Intent.createChooser(intent, "Set as:"), 12);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public final void performAction() {
        switch (action) {
            case "set_wallpaper":
                // The chooser opened inside saveImageFile handles the rest; the result arrives in
                // onActivityResult.
                saveImageFile(true);
                break;
            case "share_wallpaper":
                saveImageFile(false);
                // Saves synchronously first so wallpaperUri points at the fresh file; null means
                // no target package, unlike the two targeted branches below.
                AppUtils.shareImage(this, wallpaperUri, null);
                break;
            case "save_wallpaper":
                // Runs on a new thread with this activity as its argument, so the click returns at
                // once.
                Thread thread = new Thread(new SaveWallpaperTask(this));
                thread.start();
                break;
            case "share_instagram":
                boolean instagramInstalled = true;
                try {
                    // getApplicationInfo throws NameNotFoundException when the package is absent,
                    // which serves as the installed check.
                    this.getPackageManager().getApplicationInfo("com.instagram.android", 0);
                } catch (PackageManager.NameNotFoundException ignore) {
                    instagramInstalled = false;
                }
                if (instagramInstalled) {
                    saveImageFile(false);
                    AppUtils.shareImage(this, wallpaperUri, "com.instagram.android");
                } else {
                    Toast.makeText(this, "App not found", Toast.LENGTH_LONG).show();
                }
                break;
            case "share_whatsapp":
                boolean whatsappInstalled = true;
                try {
                    // Same presence check for the other package; when it is missing, a toast is
                    // shown and nothing is saved.
                    this.getPackageManager().getApplicationInfo("com.whatsapp", 0);
                } catch (PackageManager.NameNotFoundException ignore) {
                    whatsappInstalled = false;
                }
                if (whatsappInstalled) {
                    saveImageFile(false);
                    AppUtils.shareImage(this, wallpaperUri, "com.whatsapp");
                } else {
                    Toast.makeText(this, "App not found", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
