/*
 * Wraps an HttpURLConnection together with an optional input and output stream, for subclasses to
 * use. The constructor first logs the connection's content and URL through the ErrorReporter
 * singleton, ignoring any failure. It then rejects a null connection. close() only disconnects the
 * connection and leaves both streams as they are.
 */
package com.calveria.android.request;

import com.calveria.android.logging.ErrorReporter;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

abstract class HttpStream implements Closeable {

    final HttpURLConnection connection;
    final InputStream inputStream;
    final OutputStream outputStream;

    HttpStream(HttpURLConnection connection, InputStream inputStream, OutputStream outputStream) throws IOException {
        // Logging runs before the null check; a null connection makes this block throw, the catch
        // swallows that, and the check below then rejects it.
        try {
            ErrorReporter.getInstance().log(connection.getContent().toString());
            ErrorReporter.getInstance().log(connection.getURL().toString());
        } catch (Exception ignored) {
        }

        if (connection == null) {
            throw new IllegalArgumentException(decode(""));
        }
        this.connection = connection;
        this.inputStream = inputStream;
        this.outputStream = outputStream;
    }

    // Deobfuscates an encoded string constant.
    public static String decode(String s) {
        // Transforms each character on its own: the result depends only on that character and
        // fixed constants, with no running state.
        StringBuilder builder = new StringBuilder();
        int offset;
        // The update simplifies to index + 1, because offset is added and then subtracted.
        for (int index = 0; index < s.length(); index = index + 1 - offset + offset) {
            char charAt = s.charAt(index);
            int mixed = 40287 + charAt + (~charAt | 0xffff62a1);
            builder.append((char) (mixed - (40286 + charAt - mixed)));
            offset = index + 2 + (~index | 0xfffffffe);
        }
        return builder.toString();
    }

    @Override
    public void close() throws IOException {
        // Disconnecting releases the connection; inputStream and outputStream are not closed here.
        this.connection.disconnect();
    }
}
