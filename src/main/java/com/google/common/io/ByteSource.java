package com.google.common.io;

import com.google.common.base.Preconditions;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.Charset;

/**
 * A readable source of bytes, such as a file. Unlike an {@link InputStream}, a {@code ByteSource}
 * is not an open, stateful stream for input that can be read and closed. Instead, it is an
 * immutable <i>supplier</i> of {@code InputStream} instances.
 *
 * <p>{@code ByteSource} provides two kinds of methods:
 *
 * <ul>
 *   <li><b>Methods that return a stream:</b> These methods should return a <i>new</i>, independent
 *       instance each time they are called. The caller is responsible for ensuring that the
 *       returned stream is closed.
 *   <li><b>Convenience methods:</b> These are implementations of common operations that are
 *       typically implemented by opening a stream using one of the methods in the first category,
 *       doing something and finally closing the stream that was opened.
 * </ul>
 */
public abstract class ByteSource {

  /** Constructor for use by subclasses. */
  protected ByteSource() {}

  /**
   * Returns a {@link CharSource} view of this byte source that decodes bytes read from this source
   * as text using the given {@link Charset}.
   */
  public CharSource asCharSource(Charset charset) {
    // Each call returns a new view object backed by this same source.
    return new AsCharSource(charset);
  }

  /**
   * Opens a new {@link InputStream} for reading from this source. This method should return a new,
   * independent stream each time it is called.
   *
   * <p>The caller is responsible for ensuring that the returned {@link InputStream} is closed.
   *
   * @throws IOException if an I/O error occurs in the process of opening the stream
   */
  public abstract InputStream openStream() throws IOException;

  /**
   * Copies the contents of this byte source to the given {@code OutputStream}.
   *
   * @return the number of bytes copied
   * @throws IOException if an I/O error occurs while reading from this source or writing to {@code
   *     output}
   */
  @CanIgnoreReturnValue
  public long copyTo(OutputStream output) throws IOException {
    // Checked before any stream is opened, so a null output never opens one.
    Preconditions.checkNotNull(output);

    // Closer closes the stream on every path. After a failure it rethrows the original exception,
    // and an error from close does not replace it.
    Closer closer = Closer.create();
    try {
      InputStream in = closer.register(openStream());
      // The returned count is the number of bytes this call copied.
      return ByteStreams.copy(in, output);
    } catch (Throwable e) {
      // rethrow always throws; the throw keyword only tells the compiler this path never returns.
      throw closer.rethrow(e);
    } finally {
      closer.close();
    }
  }

  /**
   * Reads the contents of this byte source into a byte array.
   *
   * @throws IOException if an I/O error occurs while reading from this source
   */
  public byte[] read() throws IOException {
    Closer closer = Closer.create();
    try {
      InputStream in = closer.register(openStream());
      // The whole content is held in memory at once.
      return ByteStreams.toByteArray(in);
    } catch (Throwable e) {
      throw closer.rethrow(e);
    } finally {
      closer.close();
    }
  }

  /**
   * A char source that reads bytes from this source and decodes them as characters using a
   * {@link Charset}.
   */
  private final class AsCharSource extends CharSource {

    final Charset charset;

    AsCharSource(Charset charset) {
      // A null charset fails here, when asCharSource is called, rather than later when a reader is
      // opened.
      this.charset = Preconditions.checkNotNull(charset);
    }

    @Override
    public Reader openStream() throws IOException {
      // Every reader wraps a freshly opened byte stream, and closing the reader also closes that
      // stream.
      return new InputStreamReader(ByteSource.this.openStream(), charset);
    }

    @Override
    public String toString() {
      // For example, a source printing as "src" gives "src.asCharSource(UTF-8)".
      return ByteSource.this.toString() + ".asCharSource(" + charset + ")";
    }
  }
}
