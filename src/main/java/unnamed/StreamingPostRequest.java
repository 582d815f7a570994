/*
 * Base for POST requests whose body a subclass streams. openConnection sets the content type, and
 * writeBody opens the output in chunked mode and hands it to writeTo, wrapped in gzip when
 * enabled. getBody returns null because the body is written here instead.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

public abstract class StreamingPostRequest<T> extends ClientRequest<T> {

    private final boolean gzip;

    protected StreamingPostRequest(String url, String deviceUid, boolean gzip) {
        super(url, deviceUid);
        this.gzip = gzip;
    }

    @Override
    protected final HttpsURLConnection openConnection(String url) throws Exception {
        HttpsURLConnection connection = openPost(url);
        // With gzip on, getContentType is never consulted.
        connection.setRequestProperty("Content-Type", gzip ? "application/gzip" : getContentType());
        return connection;
    }

    protected abstract void writeTo(OutputStream output) throws IOException;

    protected abstract String getContentType();

    @Override
    protected final void writeBody(HttpURLConnection connection) throws Exception {
        connection.setDoOutput(true);
        // Zero selects the default chunk size, so the body length need not be known in advance.
        connection.setChunkedStreamingMode(0);

        OutputStream bodyStream = null;
        try {
            bodyStream = connection.getOutputStream();
            if (gzip) {
                bodyStream = new GZIPOutputStream(bodyStream);
            }

            writeTo(bodyStream);
        } finally {
            // Closing the gzip wrapper also writes its trailer, and an exception from writeTo
            // still propagates after the close.
            IoUtils2.closeQuietly(bodyStream);
        }
    }

    @Override
    protected final InputStream getBody() throws Exception {
        return null;
    }
}
