/*
 * Glide model loader that serves small MediaStore image thumbnails as InputStreams. handles
 * accepts only MediaStore uris whose path has no "video" segment. buildLoadData uses
 * ThumbFetcher's image fetcher for thumbnail-sized requests and returns null for larger or
 * original-size ones, which leaves the request to other registered loaders. The factory builds a
 * new loader on each call from the context it was given.
 */
package app.loader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;

import java.io.InputStream;
import java.util.List;

import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

public final class ImageUriLoader implements ModelLoader<Uri, InputStream> {

    public final Context context;

    public ImageUriLoader(Context context) {
        // The application context is kept so that the loader does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    @SuppressWarnings("SuspiciousMethodCalls")
    @Override
    public boolean handles( @NonNull Uri url) {

        // Uris rejected by MediaStoreUtil.isMediaStoreUri are declined before their path segments
        // are read.
        if (!MediaStoreUtil.isMediaStoreUri(url))
            return false;


        // do not handle uris that can contain videos
        @SuppressLint("RestrictedApi") List<String> segs = url.getPathSegments();
        return !segs.contains("video");
    }

    @Override
    public LoadData<InputStream> buildLoadData( @NonNull Uri uri,
                                                        int width, int height,  @NonNull Options options) {

        /*
        * Only handle thumbnail kind of request */

        boolean isThumbnailRequest = width <= 512 && height <= 384 && width != Integer.MIN_VALUE && height != Integer.MIN_VALUE;

        // For example, 512x384 qualifies and 513x100 does not. Integer.MIN_VALUE, which is Glide's
        // Target.SIZE_ORIGINAL, marks an original-size request and is excluded.
        LoadData<InputStream> result = null;
        if (isThumbnailRequest) {
            // The uri, wrapped in ObjectKey, is the cache key for the fetched stream.
            result = new LoadData<>(new ObjectKey(uri),ThumbFetcher.buildImageFetcher(context,uri));
        }
        return result;
    }

    /**
     * Factory for {@link ImageUriLoader}s.
     */
   public static final class ImageUriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {

        public final Context context;

       public ImageUriLoaderFactory(Context context) {
            this.context = context;
        }

        @Override
        @NonNull
        public ModelLoader<Uri,InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new ImageUriLoader(context);
        }

        @Override
        public void teardown() {
            // Nothing to release.
        }
    }
}
