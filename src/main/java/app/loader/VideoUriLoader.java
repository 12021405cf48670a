package app.loader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import j.h_2;

import java.io.InputStream;
import java.util.List;

import p.o_2;
import p.p_2;
import p.s_2;

import s.c0_2;

public final class VideoUriLoader implements o_2<Uri, InputStream> {

    public final Context context;

    public VideoUriLoader(Context context) {
        // The application context is kept so the loader never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    @SuppressWarnings("SuspiciousMethodCalls")
    @Override
    public boolean a( @NonNull  Uri  url) {

        // Uris rejected by f1.e.f are declined before their path segments are read.
        if (!f1.e.f(url))
            return false;



        // only handle uris that can contain videos
        @SuppressLint("RestrictedApi") List<String> segs = url.getPathSegments();
       return segs.contains("video");
    }

    @Nullable
    @Override
    public a_2<InputStream> b(@NonNull  Uri uri,
                                          int width, int height, @NonNull  h_2 options) {

        /*Only handle thumbnail kind of request with frame time -1*/
        boolean isThumbnailRequest = width <= 512 && height <= 384 && width != Integer.MIN_VALUE && height != Integer.MIN_VALUE;
       // This uses the same size limit as ImageUriLoader: at most 512x384, and neither side
       // Integer.MIN_VALUE.
       if (isThumbnailRequest) {
           Long frameTimeMicros = options.c(c0_2.d);
           // The null check must come first, because unboxing a null Long in the comparison would
           // throw. Any frame time other than -1, or none at all, gives null.
           if (frameTimeMicros != null && frameTimeMicros == -1L) {
               return  new a_2<>(new e0.d(uri),k.a_2.c(context,uri,new k.a_2.b_2(context.getContentResolver())));
           }
       }
       return null;
    }

    /**
     * Factory for {@link VideoUriLoader}s.
     */
     public static  final class VideoUriLoaderFactory implements p_2<Uri, InputStream> {

        public final Context context;

         public VideoUriLoaderFactory(Context context) {
            // The context is stored as given; the loader itself switches to the application
            // context.
            this.context = context;
        }

        @Override
        @NonNull
        public o_2<Uri,InputStream> a(@NonNull  s_2 multiFactory) {
            return new VideoUriLoader(context);
        }
    }
}
