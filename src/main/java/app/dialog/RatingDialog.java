/*
 * Shows a non-cancelable dialog with a rating bar and two text buttons. Cancel dismisses it
 * through DismissOnClickListener. Rate opens this app's store page only for five stars, then
 * closes with a thank-you toast for any rating above zero. For zero it keeps the dialog open and
 * asks for five stars.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.RatingBar;
import android.widget.Toast;

import com.elbelix.pack.os16.R;

public final class RatingDialog {

    public Activity activity;

    public RatingDialog(Activity activity) {
        this.activity = activity;
    }

    @SuppressLint("RestrictedApi")
    public void show() {
        @SuppressLint("InflateParams") View view = activity.getLayoutInflater().inflate(R.layout.rating_dialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        final RatingBar ratingBar = view.findViewById(R.id.dialog_rating_rating_bar);

        builder.setCancelable(false);
        builder.setView(view);

        final AlertDialog dialog = builder.create();
        dialog.show();

        // Clearing the window background leaves only the inflated layout visible. getWindow may
        // return null, hence the check.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        view.findViewById(R.id.tv_cancel).setOnClickListener(new DismissOnClickListener(dialog));

        view.findViewById(R.id.tv_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, 5 stars opens the store and then dismisses; 3 stars skips the store
                // but still dismisses with the thanks toast; 0 keeps the dialog open.
                if (ratingBar.getRating() == 5) {
                    try {
                        // The market scheme is tried only when no activity can open the http link.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                }
                if (ratingBar.getRating() > 0) {
                    dialog.dismiss();
                    Toast.makeText(activity,"Thank you for feedback.!",Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(activity,"Please rate 5 star.!",Toast.LENGTH_LONG).show();

                }
            }
        });
    }
}
