package app.loader;

import androidx.annotation.NonNull;

import j.h_2;

import java.io.InputStream;
import java.net.URL;

import p.g_2;
import p.o_2;
import p.p_2;
import p.s_2;

public final class UrlLoader implements o_2<URL, InputStream> {
    public final o_2<g_2, InputStream> urlLoader;

    public UrlLoader(o_2<g_2, InputStream> urlLoader) {
        this.urlLoader = urlLoader;
    }

    @Override
    public a_2<InputStream> b(
            @NonNull URL model, int width, int height, @NonNull h_2 options) {
        // The URL is wrapped in g_2 and passed on, so the result comes entirely from the wrapped
        // loader.
        return urlLoader.b(new g_2(model), width, height, options);
    }

    @Override
    public boolean a(@NonNull URL model) {
        // Accepts every URL.
        return true;
    }

    /** Loads {@link InputStream}s from {@link URL URLs}. */
    public static final class UrlLoaderFactory implements p_2<URL, InputStream> {

        @NonNull
        @Override
        public o_2<URL, InputStream> a(@NonNull s_2 factories) {
            // The delegate for the g_2 to InputStream pair is looked up each time a loader is
            // built.
            return new UrlLoader(factories.b(g_2.class, InputStream.class));
        }
    }
}
