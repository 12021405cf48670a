/*
 * Checks Glide's ImageHeaderParsers helpers on hand-made PNG and Exif JPEG headers, read both from
 * streams and from ByteBuffers. The tests cover type detection, Exif orientation, null or unknown
 * input, and a parser list whose first parser reads ahead on a stream that cannot mark. That last
 * case expects the next parser to still see the stream from its start.
 */
package com.bumptech.glide.load;

import static com.bumptech.glide.load.ImageHeaderParsers.*;
import static org.junit.Assert.*;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import java.io.*;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageHeaderParsersTest {
    // PNG signature, then a zeroed IHDR: colour type 0, no alpha.
    private static final byte[] PNG = Arrays.copyOf(bytes(0x89, 'P', 'N', 'G', 13, 10, 26, 10), 33);
    // SOI; APP1 of 34 bytes: "Exif\0\0", big-endian TIFF header, one IFD entry 0x0112 SHORT = 6.
    private static final byte[] EXIF_JPEG = bytes(0xFF, 0xD8, 0xFF, 0xE1, 0, 34,
            'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42, 0, 0, 0, 8,
            0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0);
    /**
     * A fresh pool per test, lent to the stream overloads for their read buffers.
     */
    private final ArrayPool pool = new LruArrayPool();
    /**
     * One parser only, so each result comes from DefaultImageHeaderParser.
     */
    private final List<ImageHeaderParser> glide = Arrays.asList(new DefaultImageHeaderParser());

    /**
     * Keeps each int's low eight bits, so values such as 0x89 or 0xFF can be written as plain
     * ints.
     */
    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < b.length; i++) b[i] = (byte) values[i];
        return b;
    }

    private static InputStream in(byte[] b) {
        return new ByteArrayInputStream(b);
    }

    @Test
    public void typesOfStreamsAndBuffers() throws IOException {
        assertEquals(ImageType.PNG, getType(pool, in(PNG), glide));
        assertEquals(ImageType.JPEG, getType(pool, in(EXIF_JPEG), glide));
        assertEquals(ImageType.PNG, getType(glide, ByteBuffer.wrap(PNG)));
        assertEquals(ImageType.JPEG, getType(glide, ByteBuffer.wrap(EXIF_JPEG)));
    }

    @Test
    public void exifOrientation() throws IOException {
        // 6 is the SHORT value of the 0x0112 entry in EXIF_JPEG.
        assertEquals(6, getOrientation(pool, in(EXIF_JPEG), glide));
    }

    @Test
    public void nullOrUnknownInputGivesUnknown() throws IOException {
        // A null stream or buffer is expected to give UNKNOWN, and -1 for orientation, rather than
        // throw.
        assertEquals(ImageType.UNKNOWN, getType(pool, null, glide));
        assertEquals(ImageType.UNKNOWN, getType(glide, null));
        assertEquals(-1, getOrientation(pool, null, glide));
        // Eight zero bytes match no known signature.
        assertEquals(ImageType.UNKNOWN, getType(pool, in(new byte[8]), glide));
        assertEquals(ImageType.UNKNOWN, getType(glide, ByteBuffer.wrap(new byte[8])));
        // A PNG has no Exif block, so there is no orientation to find.
        assertEquals(-1, getOrientation(pool, in(PNG), glide));
    }

    @Test
    public void nextParserSeesTheStartOfAnUnmarkableStream() throws IOException {
        // Consumes four bytes of every stream it gets, so a parser after it would miss the
        // signature unless the helper rewinds.
        ImageHeaderParser readsAhead = new ImageHeaderParser() { // reads 4 bytes, knows nothing
            @Override public ImageType getType(InputStream is) throws IOException {
                is.skip(4);
                return ImageType.UNKNOWN;
            }
            @Override public ImageType getType(ByteBuffer b) { return ImageType.UNKNOWN; }
            @Override public int getOrientation(InputStream is, ArrayPool p) throws IOException {
                is.skip(4);
                return -1;
            }
            @Override public int getOrientation(ByteBuffer b, ArrayPool p) { return -1; }
        };
        List<ImageHeaderParser> two = Arrays.asList(readsAhead, new DefaultImageHeaderParser());
        // PushbackInputStream does not support mark, so the helper cannot lean on the caller's
        // stream to rewind between parsers.
        assertEquals(ImageType.PNG, getType(pool, new PushbackInputStream(in(PNG)), two));
        // The buffer methods leave the position alone, so this only checks that the list falls
        // through to the second parser.
        assertEquals(ImageType.PNG, getType(two, ByteBuffer.wrap(PNG)));
        // The Exif entry is still found after the first parser has consumed four bytes.
        assertEquals(6, getOrientation(pool, new PushbackInputStream(in(EXIF_JPEG)), two));
    }
}
