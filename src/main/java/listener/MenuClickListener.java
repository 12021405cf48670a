/*
 * Click handler that opens MainActivity's navigation drawer from the start edge, the counterpart
 * of HeaderMenuClickListener, which closes it.
 */
package listener;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.elbelix.os16.activity.MainActivity;

public final class MenuClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.drawerLayout.openDrawer(GravityCompat.START);
    }
}
