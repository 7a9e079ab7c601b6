/*
 * Decodes animated WebP, and animated AVIF on API 31 and later, into AnimatedImageDrawable
 * resources through the platform ImageDecoder. forStream and forByteBuffer each wrap a new
 * instance, holding the header parsers and array pool, in a ResourceDecoder adapter for that input
 * kind. handles checks the image type read from the header. decode builds an ImageDecoder source
 * and passes the requested size and options to a HeaderListener. It fails with IOException when
 * the result is not animated.
 */
package app.image6;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import app.resource.RecyclableResource;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;

import decoding.HeaderListener;

import load.Options;
import load.ResourceDecoder;

import pool.ArrayPool;

import util.ByteBufferUtil;
import util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class AnimatedImageDecoder {
  private final List parsers;
  private final ArrayPool arrayPool;

  public static ResourceDecoder forStream(
      List parsers, ArrayPool arrayPool) {
    return new StreamDecoder(new AnimatedImageDecoder(parsers, arrayPool));
  }

  public static ResourceDecoder forByteBuffer(
      List parsers, ArrayPool arrayPool) {
    return new ByteBufferDecoder(new AnimatedImageDecoder(parsers, arrayPool));
  }

  private AnimatedImageDecoder(List parsers, ArrayPool arrayPool) {
    this.parsers = parsers;
    this.arrayPool = arrayPool;
  }

  /**
   * Reports Drawable as its resource class rather than the concrete animated type, and stops the
   * animation when recycled.
   */
  private static final class AnimatedDrawableResource
      implements RecyclableResource {
    private final AnimatedImageDrawable drawable;

    AnimatedDrawableResource(AnimatedImageDrawable drawable) {
      this.drawable = drawable;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Class getResourceClass() {
      return Drawable.class;
    }

    @Override
    public AnimatedImageDrawable get() {
      return drawable;
    }

    @Override
    public int getSize() {
      // An estimate rather than a measurement: intrinsic pixels times 4 bytes for ARGB_8888,
      // doubled. A 100 by 50 image counts 100*50*4*2 = 40000 bytes.
      return drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight()
          * Util.getBytesPerPixel(Bitmap.Config.ARGB_8888) * 2;
    }

    @Override
    public void recycle() {
      // Stops playback first, then removes any registered animation callbacks.
      drawable.stop();
      drawable.clearAnimationCallbacks();
    }
  }

  RecyclableResource decodeDrawable(ImageDecoder.Source source, int width, int height,
      Options options) throws IOException {
    Drawable result = ImageDecoder.decodeDrawable(source, new HeaderListener(width, height, options));
    // A non-animated drawable is rejected with an IOException rather than returned.
    if (result instanceof AnimatedImageDrawable) {
      return new AnimatedDrawableResource((AnimatedImageDrawable) result);
    } else {
      throw new IOException("Received unexpected drawable type for animated image, failing: " + result);
    }
  }

  boolean isAnimatedStream(InputStream is) throws IOException {
    ImageHeaderParser.ImageType imageType = ImageHeaderParserUtils.getType(parsers, is, arrayPool);
    return isAnimatedType(imageType);
  }

  boolean isAnimatedBuffer(ByteBuffer buffer) throws IOException {
    ImageHeaderParser.ImageType imageType = ImageHeaderParserUtils.getType(parsers, buffer);
    return isAnimatedType(imageType);
  }

  private boolean isAnimatedType(ImageHeaderParser.ImageType imageType) {
    // ANIMATED_AVIF counts only when SDK_INT is at least 31. Below that, and for every type other
    // than ANIMATED_WEBP, this returns false, so handles declines the source.
    return imageType == ImageHeaderParser.ImageType.ANIMATED_WEBP
        || (Build.VERSION.SDK_INT >= 31 && imageType == ImageHeaderParser.ImageType.ANIMATED_AVIF);
  }

  private static final class StreamDecoder implements ResourceDecoder {

    private final AnimatedImageDecoder decoder;

    StreamDecoder(AnimatedImageDecoder decoder) {
      this.decoder = decoder;
    }

    @Override
    public RecyclableResource decode(Object source, int inputWidth, int inputHeight, Options options) throws IOException {
      // The cast means a source of any other type throws ClassCastException.
      return decodeStream((InputStream) source, inputWidth, inputHeight, options);
    }

    @Override
    public boolean handles(Object source, Options options) throws IOException {
      return handlesStream((InputStream) source, options);
    }

    public RecyclableResource decodeStream(
        InputStream is, int width, int height, Options options) throws IOException {
      // ImageDecoder has no InputStream source, so the stream is first turned into a ByteBuffer.
      ByteBuffer byteBuffer = ByteBufferUtil.fromStream(is);
      ImageDecoder.Source source = ImageDecoder.createSource(byteBuffer);
      return decoder.decodeDrawable(source, width, height, options);
    }

    public boolean handlesStream(InputStream is, Options options) throws IOException {
      return decoder.isAnimatedStream(is);
    }
  }

  private static final class ByteBufferDecoder implements ResourceDecoder {
    private final AnimatedImageDecoder decoder;

    ByteBufferDecoder(AnimatedImageDecoder decoder) {
      this.decoder = decoder;
    }

    @Override
    public RecyclableResource decode(Object source, int width, int height, Options options) throws IOException {
      return decodeBuffer((ByteBuffer) source, width, height, options);
    }

    @Override
    public boolean handles(Object source, Options options) throws IOException {
      return handlesBuffer((ByteBuffer) source, options);
    }

    public RecyclableResource decodeBuffer(
        ByteBuffer byteBuffer, int width, int height, Options options) throws IOException {
      // Unlike decodeStream, there is no conversion step: the given buffer goes straight to
      // createSource.
      ImageDecoder.Source source = ImageDecoder.createSource(byteBuffer);
      return decoder.decodeDrawable(source, width, height, options);
    }

    public boolean handlesBuffer(ByteBuffer byteBuffer, Options options) throws IOException {
      return decoder.isAnimatedBuffer(byteBuffer);
    }
  }
}
