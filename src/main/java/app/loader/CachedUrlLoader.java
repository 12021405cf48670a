package app.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.data.j_2;

import j.g_2;
import j.h_2;

import java.io.InputStream;
import java.util.ArrayDeque;

import p.n_2;
import p.o_2;
import p.p_2;
import p.s_2;

public final class CachedUrlLoader implements o_2<p.g_2, InputStream> {


    /**
     * The key string is passed with the value 2500; options.c below reads this same constant, so
     * both must use this one instance.
     */
    public final static g_2<Integer> TIMEOUT = g_2.a(2500,
            "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout");

    @Nullable
    public final n_2<p.g_2, p.g_2> modelCache;

    public CachedUrlLoader(@Nullable n_2<p.g_2, p.g_2> modelCache) {
        this.modelCache = modelCache;
    }


    @Override
    public a_2<InputStream> b(@NonNull p.g_2 model, int width, int height,
                              @NonNull h_2 options) {
        // Reuse an equal cached url if there is one, otherwise cache this one.
        p.g_2 url = model;
        // Without a cache, the model is used exactly as given.
        if (modelCache != null) {
            n_2.a_2 key = n_2.a_2.a(model);
            Object cached = modelCache.a.a(key);
            // The key is handed back to the shared static queue. ArrayDeque is not thread-safe, so
            // this is done under the queue's own lock.
            ArrayDeque queue = n_2.a_2.d;
            synchronized (queue) {
                queue.offer(key);
            }
            p.g_2 cachedUrl = (p.g_2) cached;
            // On a miss the model is stored under a new key. On a hit the cached instance replaces
            // the model for this load.
            if (cachedUrl == null) {
                n_2.a_2 newKey = n_2.a_2.a(model);
                modelCache.a.d(newKey, model);
            } else {
                url = cachedUrl;
            }
        }
        // The timeout is read from each request's options, not fixed per loader.
        int timeout = options.c(TIMEOUT);
        return new a_2<>(url, new j_2(url, timeout));
    }

    @Override
    public boolean a(@NonNull p.g_2 model) {
        // Accepts every model.
        return true;
    }

    /**
     * Factory for {@link CachedUrlLoader}s.
     */
    public static final class CachedUrlLoaderFactory implements p_2<p.g_2, InputStream> {
        /**
         * One cache per factory, shared by every loader that factory builds.
         */
        public final n_2<p.g_2, p.g_2> modelCache = new n_2<>();

        @NonNull
        @Override
        public o_2<p.g_2, InputStream> a(@NonNull s_2 factories) {
            return new CachedUrlLoader(modelCache);
        }
    }
}
