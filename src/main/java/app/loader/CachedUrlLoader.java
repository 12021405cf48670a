package app.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.data.HttpUrlFetcher;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;

import java.io.InputStream;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

public final class CachedUrlLoader implements ModelLoader<GlideUrl, InputStream> {


    /**
     * The key string is passed with the value 2500; options.get below reads this same constant, so
     * both must use this one instance.
     */
    public final static Option<Integer> TIMEOUT = Option.memory(
            "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);

    @Nullable
    public final ModelCache<GlideUrl, GlideUrl> modelCache;

    public CachedUrlLoader(@Nullable ModelCache<GlideUrl, GlideUrl> modelCache) {
        this.modelCache = modelCache;
    }


    @Override
    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height,
                              @NonNull Options options) {
        // Reuse an equal cached url if there is one, otherwise cache this one.
        GlideUrl url = model;
        // Without a cache, the model is used exactly as given.
        if (modelCache != null) {
            GlideUrl cachedUrl = modelCache.get(model, 0, 0);
            // On a miss the model is stored as its own value. On a hit the cached instance replaces
            // the model for this load.
            if (cachedUrl == null) {
                modelCache.put(model, 0, 0, model);
            } else {
                url = cachedUrl;
            }
        }
        // The timeout is read from each request's options, not fixed per loader.
        int timeout = options.get(TIMEOUT);
        return new LoadData<>(url, new HttpUrlFetcher(url, timeout));
    }

    @Override
    public boolean handles(@NonNull GlideUrl model) {
        // Accepts every model.
        return true;
    }

    /**
     * Factory for {@link CachedUrlLoader}s.
     */
    public static final class CachedUrlLoaderFactory
            implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * One cache per factory, shared by every loader that factory builds.
         */
        public final ModelCache<GlideUrl, GlideUrl> modelCache = new ModelCache<>();

        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory factories) {
            return new CachedUrlLoader(modelCache);
        }

        @Override
        public void teardown() {
            // Nothing to release.
        }
    }
}
