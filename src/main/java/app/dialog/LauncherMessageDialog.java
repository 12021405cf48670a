/*
 * Builds and shows an alert whose message, button text and positive action are chosen by a message
 * key. The launcher keys explain how to apply the icons manually and open that launcher. The store
 * key offers the Play Store page of the given package. The two wallpaper keys report no connection
 * and, on retry, either open IconsFragment or show the same dialog again while still offline. Each
 * positive action runs inside a try/catch that prints and swallows exceptions, and the dialog is
 * cancelled afterwards.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import app.fragment.IconsFragment;

import com.elbelix.os16.activity.MainActivity;
import com.elbelix.pack.os16.R;

import util.AppUtils;

public final class LauncherMessageDialog {

    public final Activity activity;
    public final String messageKey;
    /**
     * Set only by the FragmentActivity constructor and read only for the play_store_msg key; it
     * stays null otherwise.
     */
    public String packageName;

    public LauncherMessageDialog(Activity activity, String messageKey) {
        this.activity = activity;
        this.messageKey = messageKey;
    }

    /**
     * Overload resolution picks this constructor whenever the first argument's static type is
     * FragmentActivity. The string is then taken as a package name, and the key is fixed to
     * play_store_msg.
     */
    public LauncherMessageDialog(FragmentActivity activity, String packageName) {
        this.activity = activity;
        this.messageKey = "play_store_msg";
        this.packageName = packageName;
    }

    /**
     * msg and buttonTxt start empty. An unknown key therefore gets an empty message and a Retry
     * button whose action only cancels the dialog.
     */
    public void show() {
        String msg = "";
        String buttonTxt = "";
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

        switch (messageKey) {
            case "evie_launcher_msg":
                // apply_manual is formatted with the launcher's display name and this app's name;
                // a blank line then separates it from the launcher-specific steps.
                msg = activity.getString(R.string.apply_manual, "Evie Launcher", activity.getString(R.string.app_name)) + "\n\n";
                msg += activity.getString(R.string.apply_manual_evie, activity.getString(R.string.app_name));
                buttonTxt = activity.getString(R.string.ok);
                break;
            case "holo_launcher_msg":
                msg = activity.getString(R.string.apply_manual, "Holo Launcher", activity.getString(R.string.app_name)) + "\n\n";
                msg += activity.getString(R.string.apply_manual_holo, activity.getString(R.string.app_name));
                buttonTxt = activity.getString(R.string.ok);
                break;
            case "play_store_msg":
                msg = activity.getString(R.string.launcher_not_found);
                buttonTxt = activity.getString(R.string.yes);
                break;
            case "wallpaper_fragment_transaction":
                msg = activity.getString(R.string.no_internet);
                buttonTxt = activity.getString(R.string.retry);
                break;
            case "wallpaper_detail_screen":
                msg = activity.getString(R.string.no_internet);
                buttonTxt = activity.getString(R.string.retry);
                break;
            default:
                buttonTxt = activity.getString(R.string.retry);
                break;
        }
        alertDialogBuilder.setTitle("Alert");
        alertDialogBuilder.setIcon(R.drawable.alert_icon);
        // Because setCancelable is false, back presses and outside touches do not close the
        // dialog, so only the two buttons do. Cancel runs no keyed action.
        alertDialogBuilder.setMessage(msg).setCancelable(false).setPositiveButton(buttonTxt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                try {
                    switch (messageKey) {
                        case "evie_launcher_msg":
                            try {
                                // Any exception from looking up or starting the launcher is
                                // printed here, and the dialog still closes.
                                Intent i = activity.getPackageManager().getLaunchIntentForPackage(activity.getString(R.string.evie_launcher_pkg));
                                activity.startActivity(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "holo_launcher_msg":
                            try {
                                Intent i = activity.getPackageManager().getLaunchIntentForPackage(activity.getString(R.string.holo_launcher_pkg));
                                activity.startActivity(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "play_store_msg":
                            try {
                                // The http store page is tried first, and the market scheme only
                                // when no activity handles it. A failure there falls through to
                                // the outer catch.
                                Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
                                activity.startActivity(viewIntent);
                            } catch (ActivityNotFoundException e) {
                                Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                                activity.startActivity(viewIntent);
                            }
                            break;
                        case "wallpaper_fragment_transaction":
                            // Retry checks connectivity again. When online it requires the
                            // activity to be a MainActivity, and a ClassCastException would land
                            // in the outer catch. When offline a fresh copy of this dialog is
                            // shown.
                            if (AppUtils.isOnline(activity)) {
                                ((MainActivity) activity).showFragment(new IconsFragment());
                                ((MainActivity) activity).setToolbarTitle(activity.getString(R.string.icons));
                            } else {
                                LauncherMessageDialog dialog1 = new LauncherMessageDialog(activity, "wallpaper_fragment_transaction");
                                dialog1.show();
                            }
                            break;
                        case "wallpaper_detail_screen":
                            // Once connectivity is back, nothing happens beyond closing; the
                            // dialog is shown again only while still offline.
                            if (!AppUtils.isOnline(activity)) {
                                LauncherMessageDialog dialog1 = new LauncherMessageDialog(activity, "wallpaper_detail_screen");
                                dialog1.show();
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This also runs after a caught exception, so a failed action still closes the
                // dialog.
                dialog.cancel();
            }
        }).setNegativeButton("Cancel", new CancelDialogListener());
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

}
