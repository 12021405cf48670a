/*
 * Inflates the icons layout and gives its GridView an IconGridAdapter built on the hosting
 * activity, which supplies the cells.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elbelix.pack.os16.R;

import app.iconpicker.IconGridAdapter;

/**
 * A grid with one cell per icon of res/xml/drawable.
 */
public final class IconsFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_icons, container, false);
        GridView gridView = view.findViewById(R.id.gv_icons);
        // requireActivity throws IllegalStateException if the fragment is not attached when the
        // view is created.
        gridView.setAdapter(new IconGridAdapter(requireActivity()));
        return view;
    }
}
