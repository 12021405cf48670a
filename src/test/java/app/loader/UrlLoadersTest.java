/*
 * Exercises CachedUrlLoader and UrlLoader against a local HttpServer. The tests cover fetching a
 * body, giving equal GlideUrls one shared source key through the factory's loader, obeying the
 * TIMEOUT option, and resolving URL models through a Registry to the GlideUrl loader. Each test
 * gets its own server, started in the constructor and stopped after the test.
 */
package app.loader;

import static org.junit.Assert.*;

import androidx.core.util.Pools;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.*;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.LockSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlLoadersTest {
    private final Options options = new Options().set(CachedUrlLoader.TIMEOUT, 1234);
    private final ModelLoader<GlideUrl, InputStream> cached = new CachedUrlLoader
            .CachedUrlLoaderFactory().build(new MultiModelLoaderFactory(new Pools.SimplePool<>(4)));
    /**
     * Port 0 lets the system choose a free port, and url reads the real one back.
     */
    private final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);

    public UrlLoadersTest() throws IOException {
        server.createContext("/", ex -> {
            // /slow answers after 2 s: inside the default 2500 ms, past the options' 1234 ms.
            if (ex.getRequestURI().getPath().equals("/slow")) LockSupport.parkNanos(2_000_000_000L);
            // Every path answers 200 with the three bytes png, matching the declared length 3.
            ex.sendResponseHeaders(200, 3);
            ex.getResponseBody().write("png".getBytes());
            ex.close();
        });
        // A cached pool gives busy exchanges their own threads, so a parked /slow handler does not
        // hold up other requests.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private <M> ModelLoader.LoadData<InputStream> load(ModelLoader<M, InputStream> loader, M model) {
        return loader.buildLoadData(model, 10, 10, options);
    }

    /** The body as text, or the failure. */
    private static Object fetch(ModelLoader.LoadData<InputStream> data) {
        // A one-slot array lets the anonymous callback hand its result out; reading it right after
        // loadData assumes the fetcher calls back before returning.
        Object[] out = new Object[1];
        data.fetcher.loadData(Priority.NORMAL, new DataFetcher.DataCallback<InputStream>() {
            @Override public void onDataReady(InputStream in) {
                try { out[0] = new String(in.readAllBytes()); } catch (IOException e) { out[0] = e; }
            }
            @Override public void onLoadFailed(Exception e) { out[0] = e; }
        });
        // cleanup releases what the fetcher opened, after the callback has read the body.
        data.fetcher.cleanup();
        return out[0];
    }

    @Test
    public void cachedLoaderFetchesAndSharesEqualUrls() {
        GlideUrl first = new GlideUrl(url("/a.png"));
        assertEquals("png", fetch(load(cached, first)));
        // An equal GlideUrl gets the first instance back as its key, so equal urls collapse to one
        // key object.
        assertSame(first, load(cached, new GlideUrl(url("/a.png"))).sourceKey);
    }

    @Test
    public void cachedLoaderUsesTheOptionsTimeout() {
        // The slow answer ends in onLoadFailed with an IOException, which fetch returns instead of
        // the body.
        assertTrue(fetch(load(cached, new GlideUrl(url("/slow")))) instanceof IOException);
    }

    @Test
    public void withoutCacheEachModelIsItsOwnKey() {
        // With a null cache nothing is remembered, so each equal url stays its own key, unlike
        // with the factory's loader.
        CachedUrlLoader loader = new CachedUrlLoader(null);
        load(loader, new GlideUrl(url("/a.png")));
        GlideUrl second = new GlideUrl(url("/a.png"));
        assertSame(second, load(loader, second).sourceKey);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void urlLoaderFetchesThroughTheCachedLoader() throws IOException {
        URL model = new URL(url("/b.png"));
        // The Registry builds UrlLoader on the GlideUrl entry appended before it, and get(0) is
        // that loader for a URL model.
        ModelLoader<URL, InputStream> loader = (ModelLoader<URL, InputStream>) new Registry()
                .append(GlideUrl.class, InputStream.class, new CachedUrlLoader.CachedUrlLoaderFactory())
                .append(URL.class, InputStream.class, new UrlLoader.UrlLoaderFactory())
                .getModelLoaders(model).get(0);
        ModelLoader.LoadData<InputStream> data = load(loader, model);
        assertEquals("png", fetch(data));
        // Equal URLs also share a key, as they pass through the caching GlideUrl loader.
        assertSame(data.sourceKey, load(loader, new URL(url("/b.png"))).sourceKey);
    }
}
