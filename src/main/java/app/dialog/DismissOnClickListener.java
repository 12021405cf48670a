/*
 * Holds one AlertDialog and dismisses it on any click of the view it listens to; RatingDialog
 * attaches it to its cancel text.
 */
package app.dialog;

import android.app.AlertDialog;
import android.view.View;

public final class DismissOnClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DismissOnClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
