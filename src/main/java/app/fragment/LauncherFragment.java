/*
 * Inflates the launcher list and sets up its RecyclerView with a vertical LinearLayoutManager. The
 * list is filled by a LauncherAdapter that gets both the activity and this fragment.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbelix.pack.os16.R;

import app.iconpicker.LauncherAdapter;

/**
 * The launchers to apply the icons in; LauncherClickListener reads activity.
 */
public final class LauncherFragment extends Fragment {
    /**
     * Null until onCreateView runs, and set again each time the view is recreated; getActivity
     * returns null if the fragment is not attached.
     */
    public FragmentActivity activity;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_launcher, container, false);
        activity = getActivity();
        RecyclerView recyclerView = view.findViewById(R.id.rv_launchers);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new LauncherAdapter(activity, this));
        return view;
    }
}
