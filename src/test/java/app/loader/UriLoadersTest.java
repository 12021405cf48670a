/*
 * Checks the two MediaStore thumbnail loaders built through their factories. Each accepts only
 * uris of its own media kind. For those it returns load data keyed by the uri and fetched by
 * Glide's ThumbFetcher, but only within the 512x384 thumbnail size, and the video loader only when
 * the target frame is -1. Outside these rules buildLoadData returns null.
 */
package app.loader;

import static org.junit.Assert.*;

import android.net.Uri;

import androidx.core.util.Pools;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UriLoadersTest {
    private static final Uri IMAGE = Uri.parse("content://media/external/images/media/1");
    private static final Uri VIDEO = Uri.parse("content://media/external/video/media/1");
    /**
     * A content uri of another authority, which neither loader may take.
     */
    private static final Uri OTHER = Uri.parse("content://com.example.files/images/1");

    private final MultiModelLoaderFactory multi = new MultiModelLoaderFactory(new Pools.SimplePool<>(4));
    private final ModelLoader<Uri, InputStream> image =
            new ImageUriLoader.ImageUriLoaderFactory(RuntimeEnvironment.getApplication()).build(multi);
    private final ModelLoader<Uri, InputStream> video =
            new VideoUriLoader.VideoUriLoaderFactory(RuntimeEnvironment.getApplication()).build(multi);
    private final Options none = new Options();

    /**
     * Sets VideoDecoder.TARGET_FRAME, the frame time in microseconds; null is passed through as
     * given.
     */
    private static Options frame(Long micros) {
        return new Options().set(VideoDecoder.TARGET_FRAME, micros);
    }

    @Test
    public void eachLoaderHandlesOnlyItsKindOfMediaStoreUri() {
        assertTrue(image.handles(IMAGE));
        assertFalse(image.handles(VIDEO) || image.handles(OTHER));
        assertTrue(video.handles(VIDEO));
        assertFalse(video.handles(IMAGE) || video.handles(OTHER));
    }

    @Test
    public void imageThumbnailsUpTo512x384() {
        ModelLoader.LoadData<InputStream> data = image.buildLoadData(IMAGE, 512, 384, none);
        assertEquals(new ObjectKey(IMAGE), data.sourceKey);
        assertTrue(data.fetcher instanceof ThumbFetcher);
        // 513 and 385 are each one pixel over the limit, and either dimension over it gives null.
        assertNull(image.buildLoadData(IMAGE, 513, 384, none));
        assertNull(image.buildLoadData(IMAGE, 512, 385, none));
        // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so an original-size request is never
        // served from a thumbnail.
        assertNull(image.buildLoadData(IMAGE, Integer.MIN_VALUE, 100, none));
    }

    @Test
    public void videoThumbnailsOnlyForFrameMinusOne() {
        // -1 is VideoDecoder's default frame; a real time such as 1000 or an unset null gets no
        // thumbnail.
        ModelLoader.LoadData<InputStream> data = video.buildLoadData(VIDEO, 512, 384, frame(-1L));
        assertEquals(new ObjectKey(VIDEO), data.sourceKey);
        assertTrue(data.fetcher instanceof ThumbFetcher);
        assertNull(video.buildLoadData(VIDEO, 512, 384, frame(1000L)));
        assertNull(video.buildLoadData(VIDEO, 512, 384, frame(null)));
        assertNull(video.buildLoadData(VIDEO, 100, Integer.MIN_VALUE, frame(-1L)));
    }
}
