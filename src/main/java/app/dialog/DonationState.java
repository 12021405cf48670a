/*
 * Mutable selection shared by DonationRadioListener, which writes it, and DonateClickListener,
 * which reads it together with the context.
 */
package app.dialog;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

public final class DonationState {
    public String selectedDonation = "bronze_donation";
    public final Context context;

    public DonationState(FragmentActivity context) {
        this.context = context;
    }


}
