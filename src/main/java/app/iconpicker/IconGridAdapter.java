/*
 * Supplies an icon grid from the drawables list held by the hosting MainActivity. getCount and
 * getItem read that list directly. getView turns each entry's name into a drawable resource id and
 * has Glide load it into a recycled cell. The activity passed to the constructor must be a
 * MainActivity, since each of these methods casts it.
 */
package app.iconpicker;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.elbelix.os16.activity.MainActivity;
import com.elbelix.pack.os16.R;

public final class IconGridAdapter extends BaseAdapter {
    public final Activity activity;

    public IconGridAdapter(FragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        // A null list means nothing to show yet, so the grid reports zero cells instead of failing
        // on size().
        if (((MainActivity) activity).drawables != null) {
            return ((MainActivity) activity).drawables.size();
        }
        return 0;
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A cell is inflated only when the grid has none to recycle; its ImageView lookup is
        // cached in a ViewHolder tag, so recycled cells skip findViewById.
        if (view == null) {
            view = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.grid_view_icons_list_items, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.icon = view.findViewById(R.id.iv_icons);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // getIdentifier maps the entry's name to a drawable id in this app's package and returns 0
        // when no drawable has that name.
        int identifier = this.activity.getResources().getIdentifier(((MainActivity) this.activity).drawables.get(i).name, "drawable", this.activity.getPackageName());
        RequestManager requestManager = Glide.with(activity);
        requestManager.load(identifier).into(viewHolder.icon);
        return view;
    }

    @Override // android.widget.Adapter
    public final Object getItem(int i) {
        return ((MainActivity) this.activity).drawables.get(i);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        return 0L;
    }

    public static final class ViewHolder {
        public ImageView icon;
    }
}
