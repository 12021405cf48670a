/*
 * Feeds a RecyclerView with one row per supported launcher, built from two parallel resource
 * arrays: launcher_names gives the labels and the row count, and launcher_icons gives the icon at
 * the same index. Each bind loads the icon through Glide, sets the label and attaches a
 * LauncherClickListener. That listener keeps this adapter and the holder, so a tap can reach the
 * LauncherFragment host and the row's current position.
 */
package app.iconpicker;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.elbelix.pack.os16.R;

import app.fragment.LauncherFragment;

public final class LauncherAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    public final LauncherFragment host;
    public final TypedArray icons;
    public final String[] names;

    public LauncherAdapter(Activity activity, LauncherFragment launcherFragment) {
        this.activity = activity;
        this.host = launcherFragment;
        // Both arrays are read once here; rows index them by the same position, so their entries
        // must line up one for one.
        this.icons = activity.getResources().obtainTypedArray(R.array.launcher_icons);
        this.names = activity.getResources().getStringArray(R.array.launcher_names);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        LauncherViewHolder launcherViewHolder = (LauncherViewHolder) viewHolder;
        RequestManager requestManager = Glide.with(activity);
        // -1 is the fallback id getResourceId returns when the entry at position i is not a
        // resource reference.
        requestManager.load(this.icons.getResourceId(i, -1)).into(launcherViewHolder.icon);
        launcherViewHolder.label.setText(this.names[i]);
        // A new listener replaces the old one on every bind, and it reads the holder's position
        // only when tapped, so a row that has moved still maps to the right launcher.
        launcherViewHolder.container.setOnClickListener(new LauncherClickListener(this, launcherViewHolder));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new LauncherViewHolder(this.activity.getLayoutInflater().inflate(R.layout.recycler_view_launcher_list_items, viewGroup, false));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        // The names array alone sets the row count, so the icons array is expected to hold at
        // least as many entries.
        return this.names.length;
    }

    public static final class LauncherViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout container;
        public final ImageView icon;
        public final TextView label;

        public LauncherViewHolder(View view) {
            super(view);
            this.container = view.findViewById(R.id.ll_main);
            this.icon = view.findViewById(R.id.iv_launcher_icon);
            this.label = view.findViewById(R.id.tv_launcher_name);
        }
    }
}
