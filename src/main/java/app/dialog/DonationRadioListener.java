/*
 * Maps each checked radio button of the donation dialog to a product id string and writes it into
 * the shared DonationState, which DonateClickListener later reads.
 */
package app.dialog;

import android.widget.RadioGroup;

import com.elbelix.pack.os16.R;

public final class DonationRadioListener implements RadioGroup.OnCheckedChangeListener {

    public final DonationState state;

    public DonationRadioListener(DonationState state) {
        this.state = state;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than the five tiers leaves the previous selection unchanged, so the bronze
        // default stays in place until another tier is checked.
        switch (checkedId) {
            case R.id.cb_bronze: {
                state.selectedDonation = "bronze_donation";
                break;
            }
            case R.id.cb_silver: {
                state.selectedDonation = "silver_donation";
                break;
            }
            case R.id.cb_gold: {
                state.selectedDonation = "gold_donation";
                break;
            }
            case R.id.cb_platinum: {
                state.selectedDonation = "platinum_donation";
                break;
            }
            case R.id.cb_diamond: {
                state.selectedDonation = "diamond_donation";
                break;
            }
        }
    }



}
