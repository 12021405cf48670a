/*
 * Builds the extras FullScreenImageActivity needs from the tapped position: an image name taken
 * from the array entry's path or made from a timestamp, plus the entry's resource id. It then
 * starts that activity for a result with request code 10.
 */
package app.iconpicker;

import android.content.Intent;
import android.view.View;

import com.elbelix.os16.activity.FullScreenImageActivity;
import com.elbelix.pack.os16.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.dialog.LauncherMessageDialog;
import util.AppUtils;

/**
 * Opens the tapped wallpaper full screen, or shows a dialog when AppUtils does not grant
 * access.
 */
public final class WallpaperClickListener implements View.OnClickListener {
    public final WallpaperAdapter adapter;
    public final WallpaperAdapter.WallpaperViewHolder holder;

    public WallpaperClickListener(WallpaperAdapter wallpaperAdapter, WallpaperAdapter.WallpaperViewHolder wallpaperViewHolder) {
        this.adapter = wallpaperAdapter;
        this.holder = wallpaperViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String imageName;
        if (AppUtils.isOnline(this.adapter.activity)) {
            // For a file resource, TypedArray.getString gives the resource path. For
            // res/drawable-nodpi/sunset.jpg, splitting on / and taking index 2 yields sunset.jpg,
            // so the path needs at least three segments.
            String string = this.adapter.wallpapers.getString(this.holder.getAdapterPosition());
            if (string != null) {
                imageName = string.split("/")[2];
            } else {
                // Without a path, the name is win_10_ followed by 14 digits: day, month, year,
                // hour, minute and second of the current time.
                imageName = "win_10_" + new SimpleDateFormat("ddMMyyyyHHmmss").format(Calendar.getInstance().getTime());
            }
            // Request code 10 is what the activity's onActivityResult receives for this launch; -1
            // goes out as resource_id when the entry is not a resource.
            this.adapter.activity.startActivityForResult(new Intent(this.adapter.activity, FullScreenImageActivity.class).putExtra("image_name", imageName).putExtra("resource_id", this.adapter.wallpapers.getResourceId(this.holder.getAdapterPosition(), -1)), 10);
            // This call follows startActivityForResult so that the custom enter and exit
            // animations replace the default transition.
            this.adapter.activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
            return;
        }
        new LauncherMessageDialog(this.adapter.activity, "wallpaper_detail_screen").show();
    }
}
