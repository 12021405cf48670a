/*
 * Click handler that only forwards to MainActivity.shareApp; the activity it holds is its sole
 * state.
 */
package listener;

import android.view.View;

import com.elbelix.os16.activity.MainActivity;

public final class ShareClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ShareClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareApp();
    }
}
