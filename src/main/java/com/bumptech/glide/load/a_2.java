/*
 * Finds an image's orientation or type by trying a list of header parsers in order against one of
 * three sources: a file descriptor rewinder, an InputStream or a ByteBuffer. Each public method
 * wraps its source in a callback (g_2 for orientation, h for type) that runs one parser and then
 * puts the source back at its start. The loops d and h return the first result that is not -1 or
 * UNKNOWN. Streams that cannot mark are wrapped in RecyclableBufferedInputStream, marked once and
 * reset after every parser, so each parser reads the same bytes from the same start.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import pool.PlaybackListener;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public abstract class a_2 {

    /**
     * Runs one parser for orientation; a result of -1 tells d to try the next parser.
     */
    private interface g_2 {
        public int a(com.bumptech.glide.load.ImageHeaderParser parser) throws IOException;
    }

    /**
     * Runs one parser for image type; UNKNOWN tells h to try the next parser.
     */
    private interface h {
        public com.bumptech.glide.load.ImageHeaderParser.ImageType a(com.bumptech.glide.load.ImageHeaderParser parser) throws IOException;
    }

    /**
     * Each parser gets a new buffered FileInputStream over the same descriptor, so no parser sees
     * the read position another left behind.
     */
    public static int a(final List list, final ParcelFileDescriptorRewinder rewinder, final PlaybackListener listener) throws IOException {

        return d(list, new g_2() {
            @Override
            public int a(com.bumptech.glide.load.ImageHeaderParser parser) throws IOException {
                RecyclableBufferedInputStream wrapper = null;
                int i;
                try {
                    // The descriptor is rewound before the stream is opened, so this parser starts
                    // reading from the beginning.
                    wrapper = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), listener);
                    i = parser.getOrientation(wrapper, listener);
                } finally {
                    if (wrapper != null) {
                        wrapper.release();
                    }
                    // Rewinding again in finally leaves the descriptor at the start even when
                    // getOrientation throws.
                    rewinder.rewindAndGet();
                }
                return i;
            }
        });
    }

    /**
     * Returns the orientation for the image header represented by the InputStream in the given
     * order of parsers and using the provided pool to obtain a byte array used to read data
     * from the InputStream.
     *
     * <p> The InputStream is reset but not closed by this method </p>
     *
     * @param parsers A list of parsers.
     * @param is An InputStream to parse image orientation data form.
     * @param byteArrayPool An {@link PlaybackListener} to obtain a byte array.
     */
    public static int b(List parsers, InputStream is,
                        final PlaybackListener byteArrayPool) throws IOException {
        // A null stream gives -1 without consulting any parser.
        if (is == null){
            return -1;
        }
        // Replaying the stream for several parsers needs mark/reset, so a stream without mark
        // support is wrapped in a buffered one.
        if (!is.markSupported()){
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        // The read limit is 5,242,880 bytes; under the InputStream contract, reset may fail if a
        // parser reads more than that past the mark.
        is.mark(5 * 1024 * 1024);
        // A final copy is needed because is may have been reassigned, and the anonymous class can
        // only capture effectively final locals.
        final InputStream markedStream = is;
        return d(parsers, new g_2() {
            @Override
            public int a(com.bumptech.glide.load.ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getOrientation(markedStream, byteArrayPool);
                } finally {
                    // Resetting in finally returns the stream to the mark even when a parser
                    // throws; the stream is never closed here.
                    markedStream.reset();
                }
            }
        });
    }


    /**
     * A null buffer gives -1 without consulting any parser.
     */
    public static int c(List parsers, final ByteBuffer byteBuffer,
                        final PlaybackListener byteArrayPool) throws IOException {
        if (byteBuffer == null){
            return -1;
        }
        return d(parsers, new g_2(){
            public int a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getOrientation(byteBuffer, byteArrayPool);
                } finally {
                    // ByteBufferUtils.rewind runs after every parser, whether it returned or
                    // threw, before the next parser reads.
                    buffer.ByteBufferUtils.rewind(byteBuffer);
                }
            }
        });
    }

    /**
     * Returns the first result that is not -1; an empty list gives -1, and an exception from a
     * callback stops the loop. Example: with parsers [A, B, C], if A gives -1 and B gives 6, the
     * result is 6 and C is never called.
     */
    private static int d(List parsers, g_2 callback) throws IOException {
        int parsersSize = parsers.size();
        int orientation = -1;
        for (int i = 0; i < parsersSize; i++) {
            final ImageHeaderParser parser = (ImageHeaderParser) parsers.get(i);
            orientation = callback.a(parser);
            if (orientation != -1){
                return orientation;
            }
        }
        return -1;
    }


    /**
     * Works like a, but calls getType, which takes no pool.
     */
    public static ImageHeaderParser.ImageType e(final List list, final ParcelFileDescriptorRewinder rewinder, final PlaybackListener listener) throws IOException {
        return h(list, new h() {
            @Override
            public ImageHeaderParser.ImageType a(com.bumptech.glide.load.ImageHeaderParser parser) throws IOException {
                RecyclableBufferedInputStream wrapper = null;
                ImageHeaderParser.ImageType type;
                try {
                    wrapper = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), listener);
                    type = parser.getType(wrapper);
                } finally {
                    if (wrapper != null) {
                        wrapper.release();
                    }
                    rewinder.rewindAndGet();
                }
                return type;
            }
        });
    }

    /**
     * A null stream gives UNKNOWN; the mark and reset rules are the same as in b.
     */
    public static ImageHeaderParser.ImageType f(List parsers, InputStream is,
                                                final PlaybackListener byteArrayPool) throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }

        is.mark(5 * 1024 * 1024);
        final InputStream markedStream = is;
        return h(parsers, new h() {
            @Override
            public ImageHeaderParser.ImageType a(com.bumptech.glide.load.ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getType(markedStream);
                } finally {
                    markedStream.reset();
                }
            }
        });
    }

    /**
     * A null buffer gives UNKNOWN; the buffer is rewound after each parser.
     */
    public static ImageHeaderParser.ImageType g(List parsers, final ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        return h(parsers, new h() {
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getType(byteBuffer);
                } finally {
                    buffer.ByteBufferUtils.rewind(byteBuffer);
                }
            }
        });
    }

    /**
     * Returns the first result that is not UNKNOWN; an empty list or all-UNKNOWN results give
     * UNKNOWN.
     */
    private static ImageHeaderParser.ImageType h(List parsers, h callback) throws IOException {
        int parsersSize = parsers.size();
        com.bumptech.glide.load.ImageHeaderParser.ImageType result;
        for (int i = 0; i < parsersSize; i++) {
            final ImageHeaderParser parser = (ImageHeaderParser) parsers.get(i);
            result = callback.a(parser);
            if (result != ImageHeaderParser.ImageType.UNKNOWN) {
                return result;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

}
