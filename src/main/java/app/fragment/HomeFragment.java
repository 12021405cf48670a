/*
 * Shows the home layout and adds a LauncherFragment into its fl_launcher_list container once. Each
 * click on the Donate button opens a new donation dialog, which gets its own fresh DonationState.
 * That state is shared by the listeners of the radio group and the Donate button, and the Donate
 * and Cancel listeners are given the dialog itself.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.elbelix.pack.os16.R;

import app.dialog.DismissDialogListener;
import app.dialog.DonateClickListener;
import app.dialog.DonationRadioListener;
import app.dialog.DonationState;

/**
 * Home: the launcher list (a child LauncherFragment) and the Donate button.
 */
public final class HomeFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // The fragment itself is the click listener, and onClick does not check which view was
        // clicked, so any view registered this way opens the dialog.
        view.findViewById(R.id.btn_donate).setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A restored HomeFragment gets its child back from the saved state.
        if (getChildFragmentManager().findFragmentById(R.id.fl_launcher_list) == null) {
            // commit is asynchronous, so the child is added after this method returns.
            getChildFragmentManager().beginTransaction().replace(R.id.fl_launcher_list, new LauncherFragment()).commit();
        }
    }

    @Override
    public void onClick(View v) {
        showDonationDialog();
    }

    private void showDonationDialog() {
        // requireActivity throws IllegalStateException when the fragment is not attached.
        FragmentActivity activity = requireActivity();
        // Inflated with no parent, so the root's layout parameters from the XML are not applied;
        // setView below supplies the container.
        @SuppressLint("InflateParams") View view = activity.getLayoutInflater().inflate(R.layout.donation_dialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Not cancelable, so only Donate and Cancel close it.
        builder.setCancelable(false);
        builder.setView(view);

        final AlertDialog dialog = builder.create();
        // The listeners are attached after show, which works because clicks are handled later on
        // this same UI thread.
        dialog.show();

        // Bronze is checked in the layout and preset in the state.
        DonationState state = new DonationState(activity);
        ((RadioGroup) view.findViewById(R.id.rg_donation)).setOnCheckedChangeListener(new DonationRadioListener(state));
        view.findViewById(R.id.btn_donate_confirm).setOnClickListener(new DonateClickListener(state, dialog));
        view.findViewById(R.id.btn_donate_cancel).setOnClickListener(new DismissDialogListener(dialog));
    }
}
