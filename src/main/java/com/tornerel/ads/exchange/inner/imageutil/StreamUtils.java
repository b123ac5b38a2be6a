/*
 * Stream helpers for copying with an optional cancel check, reading a stream to its end, and
 * closing without throwing.
 */
package com.tornerel.ads.exchange.inner.imageutil;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {
    public static boolean copyStream(InputStream is, OutputStream os, StreamCopyListener listener, int bufferSize) throws IOException {
        int current = 0;
        int total = is.available();
        // available() may return 0 when the length is unknown, so 500 KiB is assumed as the total;
        // the listener can then see current exceed total.
        if (total <= 0) {
            total = 500 * 1024;
        }

        byte[] buffer = new byte[bufferSize];
        int count;
        // Checked once before any read, so a listener can cancel at 0%. Returns false when
        // stopped, and true after a full copy and flush.
        if (shouldStopCopying(listener, current, total)) {
            return false;
        } else {
            while ((count = is.read(buffer, 0, buffer.length)) != -1) {
                os.write(buffer, 0, count);
                current += count;
                if (shouldStopCopying(listener, current, total)) {
                    return false;
                }
            }

            os.flush();
            return true;
        }
    }

    // Stops only when the listener declines and less than 75% has been copied
    private static boolean shouldStopCopying(StreamCopyListener listener, int current, int total) {
        // For example, with total 1000, a decline at current 700 gives 70 and stops the copy,
        // while at 800 it gives 80 and copying continues.
        return listener != null && !listener.shouldContinue(current, total) && current * 100 / total < 75;
    }

    /**
     * Reads and discards until end of stream. Read errors are swallowed, and the stream is always
     * closed.
     */
    public static void drainStream(InputStream stream) {
        byte[] buffer = new byte[32768];
        try {
            int numRead;
            while ((numRead = stream.read(buffer, 0, buffer.length)) != -1) {
            }
        } catch (IOException exception) {
        } finally {
            closeQuietly(stream);
        }
    }


    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {

            }
        }
    }


    public interface StreamCopyListener {
        boolean shouldContinue(int current, int total);
    }
}
