/*
 * Two static wrappers around platform calls: one returns the ACCESS_MEDIA_LOCATION permission
 * check result for a context, and the other passes a width and height to
 * LayerDrawable.setLayerSize.
 */
package app.loader;

import android.content.Context;
import android.graphics.drawable.LayerDrawable;

public final class SystemUtils {

    public static int checkMediaLocationPermission(final Context context) {
        return context.checkSelfPermission(android.Manifest.permission.ACCESS_MEDIA_LOCATION);
    }

    // Sets the size of the layer at index 1.
    public static void setLayerSize(final LayerDrawable layerList, final int width, final int height) {
        layerList.setLayerSize(1, width, height);
    }
}
