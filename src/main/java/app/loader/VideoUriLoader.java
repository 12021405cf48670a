/*
 * Glide model loader that mirrors ImageUriLoader for video. It accepts only MediaStore uris with a
 * "video" path segment and serves thumbnails through ThumbFetcher's video fetcher. It does so only
 * for thumbnail-sized requests that ask for the default frame, and returns null otherwise so that
 * other loaders handle the request. The factory gives each new loader the context it was given.
 */
package app.loader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;

import java.io.InputStream;
import java.util.List;

import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import com.bumptech.glide.load.resource.bitmap.VideoDecoder;

public final class VideoUriLoader implements ModelLoader<Uri, InputStream> {

    public final Context context;

    public VideoUriLoader(Context context) {
        // Only the application context is kept, so the loader holds no activity reference.
        this.context = context.getApplicationContext();
    }

    @SuppressWarnings("SuspiciousMethodCalls")
    @Override
    public boolean handles( @NonNull  Uri  url) {

        // Uris rejected by MediaStoreUtil.isMediaStoreUri are declined before their path segments
        // are read.
        if (!MediaStoreUtil.isMediaStoreUri(url))
            return false;



        // only handle uris that can contain videos
        @SuppressLint("RestrictedApi") List<String> segs = url.getPathSegments();
       // Together with ImageUriLoader.handles, each MediaStore uri is claimed by exactly one of
       // the two loaders.
       return segs.contains("video");
    }

    @Nullable
    @Override
    public LoadData<InputStream> buildLoadData(@NonNull  Uri uri,
                                          int width, int height, @NonNull  Options options) {

        /*Only handle thumbnail kind of request with frame time -1*/
        boolean isThumbnailRequest = width <= 512 && height <= 384 && width != Integer.MIN_VALUE && height != Integer.MIN_VALUE;
       if (isThumbnailRequest) {
           // For example, a 200x150 request at VideoDecoder.DEFAULT_FRAME gets the thumbnail
           // fetcher. Any other target frame, or a null one, returns null and leaves that frame to
           // other loaders.
           Long frameTimeMicros = options.get(VideoDecoder.TARGET_FRAME);
           // The null check must come first, because comparing the Long with a primitive long
           // unboxes it.
           if (frameTimeMicros != null && frameTimeMicros == VideoDecoder.DEFAULT_FRAME) {
               return  new LoadData<>(new ObjectKey(uri),ThumbFetcher.buildVideoFetcher(context,uri));
           }
       }
       return null;
    }

    /**
     * Factory for {@link VideoUriLoader}s.
     */
     public static  final class VideoUriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {

        public final Context context;

         public VideoUriLoaderFactory(Context context) {
            this.context = context;
        }

        @Override
        @NonNull
        public ModelLoader<Uri,InputStream> build(@NonNull  MultiModelLoaderFactory multiFactory) {
            return new VideoUriLoader(context);
        }

        @Override
        public void teardown() {
            // Nothing to release.
        }
    }
}
