/*
 * Asks a list of Glide ImageHeaderParser objects, in order, for an image's type or orientation and
 * returns the first definite answer. The stream methods mark one stream and rewind it after each
 * parser, so every parser reads from the same start. The ByteBuffer method hands the same buffer
 * to each parser. A null source or an empty list gives UNKNOWN or -1.
 */
package com.bumptech.glide.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

public final class ImageHeaderParsers {

    @NonNull
    public static ImageHeaderParser.ImageType getType(@NonNull ArrayPool arrayPool, @Nullable InputStream is, @NonNull List parsers) throws IOException{
        // A null stream returns UNKNOWN without consulting any parser.
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        // Streams without mark/reset are wrapped in a pooled buffered stream, because every parser
        // below needs to rewind.
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, arrayPool);
        }
        // Each parser reads ahead and the stream is rewound after it.
        is.mark(5242880);
        // An empty list skips the loop and returns UNKNOWN.
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser = (ImageHeaderParser) parsers.get(i);
            try {
                // An IOException from a parser propagates out of the method after the finally
                // block has rewound the stream; if reset itself throws, its exception replaces the
                // parser's.
                ImageHeaderParser.ImageType type = imageHeaderParser.getType(is);
                // The first parser that returns something other than UNKNOWN wins, so list order
                // sets priority.
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            } finally {
                // Runs even when the parser returns a type or throws, so the stream is always
                // rewound on the way out.
                is.reset();
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    @NonNull
    public static ImageHeaderParser.ImageType getType(@NonNull List<ImageHeaderParser> list, @Nullable ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            // Each parser receives the same buffer object; there is no mark or reset step here,
            // and this method does not touch the buffer's position.
            ImageHeaderParser.ImageType type = list.get(i).getType(byteBuffer);
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Returns -1 for a null stream, or when every parser returns -1. Otherwise returns the first
     * other value.
     */
    public static int getOrientation(@NonNull ArrayPool arrayPool, @Nullable InputStream is, @NonNull List list) throws IOException {
        if (is == null) {
            return -1;
        }
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, arrayPool);
        }
        // The read limit is 5242880 bytes (5 × 1024 × 1024); reset can fail with IOException if a
        // parser reads further than that.
        is.mark(5242880);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser = (ImageHeaderParser) list.get(i);
            try {
                // Example: with parsers returning -1 then 6, the stream is rewound after the
                // first, the second reads from the start, and 6 is returned.
                int d = imageHeaderParser.getOrientation(is, arrayPool);
                if (d != -1) {
                    return d;
                }
            } finally {
                is.reset();
            }
        }
        return -1;
    }
}
