/*
 * Static stream and file helpers for closing without throwing, copying one stream to another until
 * end of input, reading a stream into a string, and deleting a directory tree.
 */
package unnamed;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public final class IoUtils2 {

    public static void closeQuietly(Closeable closeable) {
        if (null != closeable) {
            try {
                closeable.close();
            } catch (Throwable t) {
                // Close failures are printed and swallowed so cleanup in finally blocks cannot
                // hide an earlier exception.
                t.printStackTrace();
            }
        }
    }

    public static long copyStream(InputStream input, OutputStream output) throws IOException {
        return copyStreamWithBufferSize(input, output, 4096);
    }

    public static long copyStreamWithBufferSize(InputStream input, OutputStream output, int bufferSize)
            throws IOException {
        byte[] buffer = new byte[bufferSize];
        return copyStreamWithBuffer(input, output, buffer);
    }

    /**
     * Neither stream is closed here; the caller owns both. The count is a long, so byte totals
     * above the int range still add up.
     */
    private static long copyStreamWithBuffer(InputStream input, OutputStream output, byte[] buffer) throws IOException {
        long count = 0;
        while (true) {
            int readLength = input.read(buffer);
            if (-1 == readLength) {
                break;
            }
            output.write(buffer, 0, readLength);
            count += readLength;
        }
        return count;
    }

    public static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return false;
        }

        if (file.isFile()) {
            return file.delete();
        }

        // listFiles returns null on an I/O error, in which case only deleting the directory itself
        // is tried.
        File[] children = file.listFiles();
        if (null != children) {
            for (File child : children) {
                // Stops at the first child that cannot be deleted, leaving the rest in place and
                // returning false.
                if (!deleteRecursively(child)) {
                    return false;
                }
            }
        }

        return file.delete();
    }

    public static String readToString(InputStream inputStream) throws IOException {
        StringBuilder sb = new StringBuilder();
        // Decodes with the platform default charset and leaves the stream open.
        InputStreamReader reader = new InputStreamReader(inputStream);

        char[] buffer = new char[4096];

        int count = 0;
        while (true) {
            count = reader.read(buffer);
            if (count == -1) break;

            sb.append(buffer, 0, count);
        }

        return sb.toString();
    }
}
