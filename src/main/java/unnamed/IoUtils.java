package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IoUtils {

    /**
     * Null is ignored. Any Throwable from close is printed and swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if(closeable != null)
            try {
                closeable.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
    }

    public static long copy(InputStream in, OutputStream out)
            throws IOException {
        return copy(in, out, new byte[4096]);
    }

    /**
     * Reads until end of stream, closes neither stream, and returns the number of bytes copied.
     */
    private static long copy(InputStream in, OutputStream out, byte[] buffer)
            throws IOException {
        long copied = 0;
        int c;
        while(true) {
            c = in.read(buffer);
            if(-1 == c)
                break;
            out.write(buffer, 0, c);
            copied += c;
        }
        return copied;
    }
}
