/*
 * Cancels the dialog it is attached to, whichever button was pressed, and ignores the button index
 * it receives.
 */
package app.dialog;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
