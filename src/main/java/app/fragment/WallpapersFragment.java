/*
 * Inflates the wallpapers layout and shows it in a RecyclerView laid out as a grid two columns
 * wide, filled by WallpaperAdapter.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbelix.pack.os16.R;

import app.iconpicker.WallpaperAdapter;

/**
 * A grid of R.array.wallpapers; a tap opens the wallpaper full screen.
 */
public final class WallpapersFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallpapers, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.rv_wallpapers);
        recyclerView.setLayoutManager(new GridLayoutManager(requireActivity(), 2));
        // requireActivity throws IllegalStateException if the fragment is not attached; the layout
        // manager and the adapter both take the activity as context.
        recyclerView.setAdapter(new WallpaperAdapter(requireActivity()));
        return view;
    }
}
