/*
 * Parses protocol messages from an InputStream, either the whole stream or one length-prefixed
 * message, then rejects results that report themselves uninitialized. Subclasses supply the actual
 * decoding through c. Every exception, checked or not, is rethrown unchanged via sneakyThrow.
 */
package app.proto;

import app.proto.e_2;
import app.proto.g_2;
import app.proto.k_2;
import app.proto.p_2;
import app.proto.r_2;
import app.proto.v_2;

import java.io.IOException;
import java.io.InputStream;

public abstract class AbstractParser implements r_2 {

	private static final g_2 defaultRegistry = g_2.c();

	/**
	 * Helper method that checks if message is initialized.
	 *
	 * @return {@code message}
	 */
	private p_2 checkInitialized(p_2 message) {
		try {
			// Null passes through, which lets the delimited parse report end of stream; only a
			// non-null message whose e() is false is rejected.
			if (message != null && !message.e()) {
				throw newUninitializedException(message).a().i(message);
			}
			return message;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Returns a {@link v_2} for the given message.
	 */
	private v_2 newUninitializedException(p_2 message) {
		if (message instanceof AbstractMessage) {
			return ((AbstractMessage) message).newWriter();
		} else {
			return new v_2(message);
		}
	}

	@Override
	public p_2 a(InputStream input, g_2 extensionRegistry) {
		return checkInitialized(parsePartialDelimitedFrom(input, extensionRegistry));
	}

	@Override
	public p_2 b(InputStream input, g_2 extensionRegistry) {
		return checkInitialized(parsePartialFrom(input, extensionRegistry));
	}

	public p_2 parsePartialDelimitedFrom(InputStream input, g_2 extensionRegistry) {
		try {
			final int size;
			try {
				final int firstByte = input.read();
				// End of stream before any byte means there are no more messages, so null is
				// returned rather than an error.
				if (firstByte == -1) {
					return null;
				}
				size = e_2.A(firstByte, input);
			} catch (IOException e) {
				throw new k_2(e.getMessage());
			}
			// Caps reading at size bytes, so the parser stops at the end of this message and the
			// following bytes stay in input for the next call.
			final InputStream limitedInput = new AbstractMessage.AbstractBuilder.LimitedInputStream(input, size);
			return parsePartialFrom(limitedInput, extensionRegistry);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	public p_2 parsePartialFrom(InputStream input, g_2 extensionRegistry) {
		try {
			final e_2 decoder = e_2.g(input);
			final p_2 message = (p_2) c(decoder, extensionRegistry);
			try {
				decoder.a(0);
			} catch (k_2 e) {
				throw e.i(message);
			}
			return message;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Rethrows the given throwable unchanged without declaring checked exceptions.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast to T lets checked exceptions propagate undeclared; the
		// RuntimeException return type only lets callers write throw sneakyThrow(...).
		throw (T) thrown;
	}
}
