/*
 * Robolectric checks of two SystemUtils helpers. The media-location permission result must follow
 * the app's current grant, and setLayerSize must size only layer 1 of a LayerDrawable.
 */
package app.loader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.drawable.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SystemUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void mediaLocationPermissionFollowsTheAppsGrants() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_MEDIA_LOCATION);
        assertEquals(PackageManager.PERMISSION_GRANTED, SystemUtils.checkMediaLocationPermission(app));
        // Denying after granting on the same app shows the result is read at each call, not kept.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_MEDIA_LOCATION);
        assertEquals(PackageManager.PERMISSION_DENIED, SystemUtils.checkMediaLocationPermission(app));
    }

    @Test
    public void setLayerSizeSizesLayerOne() {
        LayerDrawable layers = new LayerDrawable(new Drawable[] {new ColorDrawable(), new ColorDrawable()});
        SystemUtils.setLayerSize(layers, 30, 40);
        assertEquals(30, layers.getLayerWidth(1));
        assertEquals(40, layers.getLayerHeight(1));
        // -1 is LayerDrawable's value for a layer with no explicit size, so layer 0 was left
        // alone.
        assertEquals(-1, layers.getLayerWidth(0));
    }
}
