/*
 * Turns a tap on a launcher row into a request for that launcher to apply this app's icon pack.
 * The app's package name is passed in whatever extra or broadcast that launcher expects. The case
 * taken is the tapped row's adapter position, so the case order must follow the order of
 * R.array.launcher_names used by LauncherAdapter. When the target cannot be found or started, a
 * LauncherMessageDialog is shown with the string holding that launcher's package, and row 7 only
 * ever shows a dialog.
 */
package app.iconpicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.elbelix.pack.os16.R;

import app.dialog.LauncherMessageDialog;
import app.fragment.LauncherFragment;

public final class LauncherClickListener implements View.OnClickListener {
    public final LauncherAdapter adapter;
    public final LauncherAdapter.LauncherViewHolder holder;

    public LauncherClickListener(LauncherAdapter launcherAdapter, LauncherAdapter.LauncherViewHolder launcherViewHolder) {
        this.adapter = launcherAdapter;
        this.holder = launcherViewHolder;
    }

    // Each position applies the icon pack in one launcher, or shows a dialog when that fails.
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        LauncherFragment fragment = this.adapter.host;
        // The position is read at tap time rather than at bind time, so it follows rows that have
        // moved since binding.
        int position = this.holder.getAdapterPosition();
        switch (position) {
            case 0: {
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher activity, and that null is what routes to the dialog below.
                Intent launchIntent = fragment.activity.getPackageManager().getLaunchIntentForPackage(fragment.getString(R.string.android13_launcher_pkg));
                if (launchIntent != null) {
                    launchIntent.putExtra("apply_icon_pack", fragment.activity.getPackageName());
                    // FLAG_ACTIVITY_NEW_TASK starts the launcher in its own task instead of
                    // stacking it on this app's back stack.
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    fragment.startActivity(launchIntent);
                    break;
                }
                new LauncherMessageDialog(fragment.activity, fragment.getString(R.string.android13_launcher_pkg)).show();
                break;
            }
            case 1: {
                Intent launchIntent = fragment.activity.getPackageManager().getLaunchIntentForPackage(fragment.getString(R.string.galaxy_launcher_pkg));
                if (launchIntent != null) {
                    launchIntent.putExtra("apply_icon_pack", fragment.activity.getPackageName());
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    fragment.startActivity(launchIntent);
                    break;
                }
                new LauncherMessageDialog(fragment.activity, fragment.getString(R.string.galaxy_launcher_pkg)).show();
                break;
            }
            case 2: {
                // This row uses an action plus an explicit setPackage instead of a launch intent.
                // A missing app therefore shows up as ActivityNotFoundException from startActivity
                // rather than as a null launch intent.
                Intent intent = new Intent("com.teslacoilsw.launcher.APPLY_ICON_THEME");
                intent.setPackage("com.teslacoilsw.launcher");
                intent.putExtra("com.teslacoilsw.launcher.extra.ICON_THEME_TYPE", "GO");
                intent.putExtra("com.teslacoilsw.launcher.extra.ICON_THEME_PACKAGE", fragment.activity.getPackageName());
                try {
                    fragment.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    new LauncherMessageDialog(fragment.activity, fragment.getString(R.string.nova_launcher_pkg)).show();
                }
                break;
            }
            case 3:
                try {
                    // No package is set here, so the intent is resolved by its action alone; if
                    // nothing handles it, startActivity throws and the catch shows the dialog.
                    Intent intent = new Intent("org.adw.launcher.SET_THEME");
                    intent.putExtra("org.adw.launcher.theme.NAME", fragment.activity.getPackageName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    fragment.activity.startActivity(intent);
                } catch (ActivityNotFoundException | NullPointerException e) {
                    new LauncherMessageDialog(fragment.activity, fragment.getString(R.string.adw_launcher_pkg)).show();
                }
                break;
            case 4:
                try {
                    // Here the launcher is opened first, and the theme is then sent as a broadcast
                    // carrying the app name and package. The broadcast goes out even when the
                    // launch intent was null and the dialog was shown.
                    Intent launchIntent = fragment.activity.getPackageManager().getLaunchIntentForPackage(fragment.getString(R.string.solo_launcher_pkg));
                    Intent intent = new Intent("home.solo.launcher.free.APPLY_THEME");
                    intent.putExtra("EXTRA_THEMENAME", fragment.activity.getResources().getString(R.string.app_name));
                    intent.putExtra("EXTRA_PACKAGENAME", fragment.activity.getPackageName());
                    if (launchIntent != null) {
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        fragment.activity.startActivity(launchIntent);
                    } else {
                        new LauncherMessageDialog(fragment.activity, fragment.getString(R.string.solo_launcher_pkg)).show();
                    }
                    fragment.activity.sendBroadcast(intent);
                } catch (ActivityNotFoundException | NullPointerException e) {
                    new LauncherMessageDialog(fragment.activity, fragment.getString(R.string.solo_launcher_pkg)).show();
                }
                break;
            case 5: {
                Intent intent = new Intent("com.anddoes.launcher.SET_THEME");
                intent.putExtra("com.anddoes.launcher.THEME_PACKAGE_NAME", fragment.activity.getPackageName());
                // addFlags keeps any flags already on the intent, while the other rows replace
                // them with setFlags.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    fragment.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    new LauncherMessageDialog(fragment.activity, fragment.getString(R.string.aapex_launcher_pkg)).show();
                }
                break;
            }
            case 6: {
                // Same pattern as rows 0 and 1, except that NEW_TASK is not set on this launch
                // intent.
                Intent launchIntent = fragment.activity.getPackageManager().getLaunchIntentForPackage(fragment.getString(R.string.action_launcher_pkg));
                if (launchIntent != null) {
                    launchIntent.putExtra("apply_icon_pack", fragment.activity.getPackageName());
                    fragment.startActivity(launchIntent);
                    break;
                }
                new LauncherMessageDialog(fragment.activity, fragment.getString(R.string.action_launcher_pkg)).show();
                break;
            }
            case 7:
                // Row 7 sends nothing to the launcher: an installed package leads to a dialog
                // built with the fixed key holo_launcher_msg, and a missing one leads to the
                // dialog with the package string.
                if (fragment.activity.getPackageManager().getLaunchIntentForPackage(fragment.getResources().getString(R.string.holo_launcher_pkg)) != null) {
                    new LauncherMessageDialog((Activity) fragment.activity, "holo_launcher_msg").show();
                    break;
                }
                new LauncherMessageDialog(fragment.activity, fragment.getString(R.string.holo_launcher_pkg)).show();
                break;
            case 8:
                try {
                    // The constructor's string becomes the intent action, and setAction on the
                    // next line replaces it, so resolution uses the SET_THEME action.
                    Intent intent = new Intent(fragment.getString(R.string.n_launcher_pkg));
                    intent.setAction("me.craftsapp.nlauncher.SET_THEME");
                    intent.putExtra("me.craftsapp.nlauncher.theme.NAME", fragment.activity.getPackageName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    fragment.activity.startActivity(intent);
                } catch (ActivityNotFoundException | NullPointerException e) {
                    new LauncherMessageDialog(fragment.activity, fragment.getString(R.string.n_launcher_pkg)).show();
                }
                break;
            // -1 (RecyclerView.NO_POSITION, reported while the row is not laid out at a data
            // position) and any position past 8 land here, so the tap does nothing.
            default:
                break;
        }
    }
}
