package app.loader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import j.h_2;

import java.io.InputStream;
import java.util.List;

import p.o_2;
import p.p_2;
import p.s_2;

public final class ImageUriLoader implements o_2<Uri, InputStream> {

    public final Context context;

    public ImageUriLoader(Context context) {
        // The application context is kept so the loader never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    @SuppressWarnings("SuspiciousMethodCalls")
    @Override
    public boolean a( @NonNull Uri url) {

        // Uris rejected by f1.e.f are declined before their path segments are read.
        if (!f1.e.f(url))
            return false;


        // do not handle uris that can contain videos
        @SuppressLint("RestrictedApi") List<String> segs = url.getPathSegments();
        return !segs.contains("video");
    }

    @Override
    public a_2<InputStream> b( @NonNull Uri uri,
                                                        int width, int height,  @NonNull h_2 options) {

        /*
        * Only handle thumbnail kind of request */

        boolean isThumbnailRequest = width <= 512 && height <= 384 && width != Integer.MIN_VALUE && height != Integer.MIN_VALUE;

        // Null is returned unless both sides are at most 512x384 and neither is Integer.MIN_VALUE.
        // For example, 256x256 is served and 1024x768 gets null.
        a_2<InputStream> result = null;
        if (isThumbnailRequest) {
            result = new a_2<>(new e0.d(uri),k.a_2.c(context,uri,new k.a_2.a_3(context.getContentResolver())));
        }
        return result;
    }

    /**
     * Factory for {@link ImageUriLoader}s.
     */
   public static final class ImageUriLoaderFactory implements p_2<Uri, InputStream> {

        public final Context context;

       public ImageUriLoaderFactory(Context context) {
            // The context is stored as given; the loader itself switches to the application
            // context.
            this.context = context;
        }

        @Override
        @NonNull
        public o_2<Uri,InputStream> a(@NonNull s_2 multiFactory) {
            return new ImageUriLoader(context);
        }
    }
}
