/*
 * Shows the wallpapers listed in R.array.wallpapers as a RecyclerView of thumbnails. The typed
 * array is read once in the constructor, and its length gives the item count. Each bind has Glide
 * load the entry's drawable and attaches a WallpaperClickListener. That listener reads the same
 * array at the holder's position when tapped, so both classes depend on the array keeping its
 * order.
 */
package app.iconpicker;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.elbelix.pack.os16.R;

public final class WallpaperAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    public final TypedArray wallpapers;

    public WallpaperAdapter(Activity activity) {
        this.activity = activity;
        this.wallpapers = activity.getResources().obtainTypedArray(R.array.wallpapers);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        // A null array yields an empty list instead of a failure on length().
        if (this.wallpapers != null) {
            return this.wallpapers.length();
        }
        return 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        WallpaperViewHolder wallpaperViewHolder = (WallpaperViewHolder) viewHolder;
        int resourceId = this.wallpapers.getResourceId(i, -1);
        // getResourceId returns the -1 fallback for an entry that is not a resource reference, and
        // 0 never names a resource, so only positive ids are handed to Glide.
        if (resourceId > 0) {
            RequestManager requestManager = Glide.with(activity);
            requestManager.load(resourceId).into(wallpaperViewHolder.icon);
        }
        // The click listener is set even when no image was loaded, so every cell stays tappable.
        wallpaperViewHolder.icon.setOnClickListener(new WallpaperClickListener(this, wallpaperViewHolder));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new WallpaperViewHolder(this.activity.getLayoutInflater().inflate(R.layout.recycler_view_list_items, viewGroup, false));
    }

    public static final class WallpaperViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;

        public WallpaperViewHolder(View view) {
            super(view);
            this.icon = view.findViewById(R.id.iv_wallpaper);
        }
    }
}
