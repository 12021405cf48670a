/*
 * Confirms a donation choice from the shared DonationState. With nothing selected it shows a toast
 * asking for one; otherwise it passes the product id to MainActivity's billing flow and closes the
 * dialog.
 */
package app.dialog;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.elbelix.os16.activity.MainActivity;

public final class DonateClickListener implements View.OnClickListener{

    public final AlertDialog dialog;
    public final DonationState state;

    public DonateClickListener(DonationState state, AlertDialog dialog) {
        this.state = state;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The context cast below requires the DonationState to have been built with a
        // MainActivity.
        if (state.selectedDonation == null) {
            Toast.makeText(state.context, "Please select your donation", Toast.LENGTH_LONG).show();
        } else {
            (((MainActivity) state.context)).launchBillingFlow(state.selectedDonation);
            dialog.dismiss();
        }

    }
}
