/*
 * Static helpers for the activities: a connectivity check, minute arithmetic over the saved
 * ad-window start, writers for the adShownCount and adCount preferences, and image sharing through
 * ACTION_SEND. Their state lives in the default SharedPreferences, and the private constructor
 * keeps the class from being instantiated.
 */
package util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class AppUtils {

    private AppUtils() {
    }

    // True when the active network is connected.
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as offline.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // Whole minutes since a "yyyy-MM-dd HH:mm:ss" time; 0 when the time is empty or unparsable.
    public static long elapsedSince(String time) {
        if (time == null || time.isEmpty()) {
            return 0;
        }
        try {
            Date then = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
            if (then == null) {
                return 0;
            }
            // Integer division truncates: 119 999 ms gives 1 minute, and a time in the future
            // gives a negative count.
            return (System.currentTimeMillis() - then.getTime()) / 60000L;
        } catch (ParseException e) {
            return 0;
        }
    }

    // Start of the current ad window, "" when none was saved.
    public static String getSavedTime(Context context) {
        // AppState.handleForeground writes setTime in the same pattern that elapsedSince parses.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("setTime", "");
    }

    // Interstitials shown in the current window.
    public static void saveAdShownCount(Context context, int count) {
        // apply updates memory at once and writes to disk in the background, so callers never
        // wait.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("adShownCount", count).apply();
    }

    // Screen changes since the last interstitial; MainActivity.onActivityResult reads it back.
    public static void saveAdCount(Context context, int count) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("adCount", count).apply();
    }

    // Shares an image: to the given package, or through a chooser when pkg is null.
    public static void shareImage(Activity activity, Uri uri, String pkg) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The receiving app needs this grant to read a content uri it does not own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // With a package set, an absent app throws ActivityNotFoundException, which becomes
            // the App not found toast.
            if (pkg != null) {
                intent.setPackage(pkg);
                activity.startActivity(intent);
            } else {
                activity.startActivity(Intent.createChooser(intent, "Share via"));
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "App not found", Toast.LENGTH_LONG).show();
        }
    }
}
