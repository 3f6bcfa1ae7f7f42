package app.proto;

import app.proto.f_2;
import app.proto.p_2;
import app.proto.v_2;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AbstractMessage implements p_2 {

	protected int memoizedSize = 0;

	/**
	 * Wraps this message in a {@link v_2} for reporting it as not fully initialized.
	 */
	v_2 newWriter() {
		return new v_2(this);
	}

	/**
	 * Writes the serialized size as a length prefix, followed by the message itself.
	 */
	public void writeTo(final OutputStream output) {
		// The same size value sets both the prefix and the buffer size. It must match what g
		// writes.
		int serialized = this.a();
		final f_2 codedOutput = f_2.I(output, f_2.t(f_2.u(serialized) + serialized));
		codedOutput.n0(serialized);
		this.g(codedOutput);
		codedOutput.H();
	}

	public abstract static class AbstractBuilder implements p_2.a_2 {

		/**
		 * Wraps the given message in a {@link v_2}.
		 */
		protected static v_2 wrapMessage(p_2 message) {
			return new v_2(message);
		}

		/**
		 * An InputStream which limits the number of bytes it reads.
		 *
		 */
		static final class LimitedInputStream extends FilterInputStream {
			/**
			 * Bytes still allowed. It never drops below zero, because every read and skip is
			 * clamped to it.
			 */
			private int remaining;

			LimitedInputStream(InputStream in, int limit) {
				super(in);
				remaining = limit;
			}

			@Override
			public int available() throws IOException {
				// Capped so callers never expect bytes beyond the limit.
				return Math.min(super.available(), remaining);
			}

			@Override
			public int read() throws IOException {
				// At the limit it reports end of stream, even if the underlying stream has more
				// data.
				if (remaining <= 0) {
					return -1;
				}

				int result = super.read();
				if (result >= 0) {
					--remaining;
				}
				return result;
			}

			@Override
			public long skip(long n) throws IOException {
				// For example, with 10 bytes remaining, skip(50) skips at most 10.
				long result = super.skip(Math.min(n, remaining));
				if (result >= 0) {
					remaining -= result;
				}
				return result;
			}

			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				if (remaining <= 0) {
					return -1;
				}
				// For example, with 3 bytes remaining and len 8, at most 3 bytes are read.
				int result = super.read(b, off, Math.min(len, remaining));
				if (result >= 0) {
					remaining -= result;
				}
				return result;
			}
		}
	}
}
