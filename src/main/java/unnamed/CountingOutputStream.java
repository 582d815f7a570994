package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Counts the bytes handed to the wrapped stream. The count rises only after a write returns, so a
 * write that throws is not counted. close leaves the count as it is.
 */
public final class CountingOutputStream extends OutputStream {
    private long count = 0;
    private OutputStream out;

    public CountingOutputStream(OutputStream out) {
        this.out = out;
        this.count = 0;
    }

    public long getCount() {
        return this.count;
    }

    @Override
    public void write(int b) throws IOException {
        this.out.write(b);
        this.count++;
    }

    @Override
    public void write(byte[] b) throws IOException {
        this.out.write(b);
        this.count += b.length;
    }

    @Override
    public void write(byte[] b, int offset, int len) throws IOException {
        this.out.write(b, offset, len);
        this.count += len;
    }

    @Override
    public void close() throws IOException {
        this.out.close();
    }

    @Override
    public void flush() throws IOException {
        this.out.flush();
    }
}
