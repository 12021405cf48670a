/*
 * Click handler that closes MainActivity's navigation drawer at the start edge; MenuClickListener
 * opens the same drawer, and both reach it through drawerLayout.
 */
package listener;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.elbelix.os16.activity.MainActivity;

public final class HeaderMenuClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public HeaderMenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.drawerLayout.closeDrawer(GravityCompat.START);
    }
}
