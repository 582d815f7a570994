package unnamed;

import android.text.TextUtils;

import com.fenvarex.shared.http.exceptions.LHWebException;
import com.fenvarex.shared.http.exceptions.NoConnectToServerException;
import com.fenvarex.shared.http.exceptions.ServerErrorException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.nio.charset.Charset;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one HTTPS request. Subclasses supply the URL part, the connection, the body, response
 * parsing and HTTP-error handling; execute calls them in a fixed order and turns every failure
 * into an LHWebException.
 */
public abstract class WebRequest<T> {
    private static final ErrorMessageFormatter DEFAULT_FORMATTER = new DefaultErrorFormatter();
    protected ErrorMessageFormatter errorFormatter = DEFAULT_FORMATTER;
    protected String url;
    /**
     * Volatile so that a token replaced from another thread is used by the next addAuthHeader.
     */
    protected volatile String authToken;
    /**
     * Timeouts are in milliseconds: 10 s to connect and 120 s to read.
     */
    protected int connectTimeout = 10000;
    protected int readTimeout = 120000;

    protected WebRequest(String url, String authToken) {
        this.url = url;
        this.authToken = authToken;
    }

    protected WebRequest(String url) {
        this(url, null);
    }

    /**
     * Both "code" and "message" are required; if either is missing, a JSONException is thrown
     * instead of a formatted message.
     */
    protected String parseErrorMessage(JSONObject response) throws JSONException {
        int code = response.getInt("code");
        String message = response.getString("message");
        return errorFormatter.formatError(code, message);
    }

    public void setErrorFormatter(ErrorMessageFormatter errorFormatter) {
        this.errorFormatter = errorFormatter;
    }

    protected void addAuthHeader(URLConnection connection) {
        if (authToken != null) {
            connection.setRequestProperty(getAuthHeaderName(), authToken);
        }
    }

    protected void setJsonContentType(final URLConnection connection) {
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
    }

    /**
     * Order: build URL, open, onConnected, configure, auth header, body, response. The connection
     * is disconnected in the finally block on every path, including an HTTP-error return.
     */
    public final T execute() throws LHWebException {
        if (DebugConfig.isLogEnabled()) {
            LogDispatcher.debug(getClass().getName(), "Starting");
        }

        String reqUrl = buildUrl();
        HttpsURLConnection connection = null;
        T result;

        try {
            try {
                // The connection may already be assigned when a later step fails; the finally
                // block still disconnects it.
                connection = openConnection(reqUrl);

                onConnected(connection);
                // Runs after onConnected, so the socket factory, hostname verifier, timeouts and
                // cache flags set in that hook are overwritten.
                configureConnection(connection);
            } catch (Exception ex) {
                throw wrapException(ex);
            }
            // Request headers must be set before writeBody, because properties cannot be changed
            // once the connection is connected.
            addAuthHeader(connection);

            if (DebugConfig.isLogEnabled()) {
                LogDispatcher.debug(getClass().getName(), "Sending request");
            }

            int rc;
            InputStream in;

            try {
                writeBody(connection);

                rc = connection.getResponseCode();
                in = isSuccessCode(rc) ? new BufferedInputStream(connection.getInputStream()) : null;
            } catch (Throwable ex) {
                if (DebugConfig.isLogEnabled()) {
                    LogDispatcher.debug(getClass().getName(), "Request " + reqUrl + " failed");
                }
                try {
                    onFailure(ex);
                } catch (Throwable ignore) {
                    ignore.printStackTrace();
                }
                throw wrapException(ex);
            }

            try {
                if (!isSuccessCode(rc)) {
                    if (DebugConfig.isLogEnabled()) {
                        LogDispatcher.debug(getClass().getName(), "Request " + reqUrl + " failed");
                    }
                    if (DebugConfig.isLogEnabled()) {
                        LogDispatcher.debug(getClass().getName(), "HTTP error " + rc);
                    }
                    // Reached for every status that isSuccessCode rejects, including 4xx and 5xx.
                    // The response stream is left unread.
                    return onHttpError(rc);
                }

                if (DebugConfig.isLogEnabled()) {
                    LogDispatcher.debug(getClass().getName(), "Processing response");
                }

                result = parseResponse(in);
            } catch (Exception ex) {
                throw wrapException(ex);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    protected void writeBody(HttpURLConnection conn) throws Exception {
        InputStream body = getBody();

        if (body != null) {
            conn.setDoOutput(true);
            // A chunk length of 0 selects the default chunk size, so the body length need not be
            // known in advance.
            conn.setChunkedStreamingMode(0);
            OutputStream out = new BufferedOutputStream(conn.getOutputStream());
            try {
                IoUtils2.copyStream(body, out);
                out.flush();
            } finally {
                // Both streams are closed even when the copy fails.
                IoUtils2.closeQuietly(body);
                IoUtils2.closeQuietly(out);
            }
        } else {
            // Without a body there is no output stream, and the request is sent on connect.
            conn.connect();
        }
    }

    protected void onConnected(HttpsURLConnection connection) throws Exception {
    }

    /**
     * Build request url.
     */
    protected String buildUrl() throws LHWebException {
        String url = UrlUtils.joinUrl(this.url, getUrl());
        return url;
    }

    /**
     * Url to the resource.
     *
     * @return the part joined to {@link #url}
     */
    protected abstract String getUrl() throws LHWebException;

    /**
     * Gets an input stream for the request body.
     *
     * @return the body input stream
     * @throws Exception any exception.
     */
    protected abstract InputStream getBody() throws Exception;

    /**
     * An subclass can be triggered by this method when some failure.
     *
     * @param ex The failure cause.
     */
    protected void onFailure(Throwable ex) {
    }

    /**
     * Parse the response stream.
     *
     * @param stream The input stream to be read.
     * @return The result of this request.
     * @throws Exception any exception.
     */
    protected abstract T parseResponse(InputStream stream) throws Exception;

    /**
     * Callback when http error code is received.
     *
     * @param rc The http error code.
     * @return The result of this request.
     * @throws Exception any exception.
     */
    protected abstract T onHttpError(int rc) throws Exception;

    /**
     * Whether the given http code represents a successful http request.
     *
     * @param rc The http response code.
     * @return true if {@code rc} is a successful code; otherwise false.
     */
    protected boolean isSuccessCode(int rc) {
        // Only 200 counts as success; 201, 204 and other 2xx codes go to onHttpError.
        return rc == HttpsURLConnection.HTTP_OK;
    }

    protected HttpsURLConnection openPost(String url) throws Exception {
        HttpsURLConnection conn = (HttpsURLConnection) URI.create(url).toURL().openConnection();
        conn.setRequestMethod("POST");
        return conn;
    }

    protected HttpsURLConnection openJsonPost(String url) throws Exception {
        HttpsURLConnection conn = openPost(url);
        setJsonContentType(conn);
        return conn;
    }

    protected HttpsURLConnection openGet(String url) throws Exception {
        HttpsURLConnection conn = (HttpsURLConnection) URI.create(url).toURL().openConnection();
        conn.setRequestMethod("GET");
        return conn;
    }

    /**
     * UTF-8 matches the charset declared by setJsonContentType.
     */
    protected InputStream toInputStream(String b) throws Exception {
        return new ByteArrayInputStream(b.getBytes(Charset.forName("UTF-8")));
    }

    protected abstract HttpsURLConnection openConnection(String url) throws Exception;

    protected abstract String getAuthHeaderName();

    private void configureConnection(HttpsURLConnection connection) throws LHWebException {
        try {
            // Every connection gets TlsSocketFactory and the platform's default hostname verifier,
            // whatever openConnection or onConnected set.
            connection.setSSLSocketFactory(new TlsSocketFactory());
            connection.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());

            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setInstanceFollowRedirects(true);
            connection.setDefaultUseCaches(false);
            connection.setUseCaches(false);
            connection.setDoInput(true);
        } catch (Exception ex) {
            throw wrapException(ex);
        }
    }

    /**
     * Wrap an exception to LHWebException.
     *
     * @param ex the exception that to be checked
     * @return LHWebException
     */
    protected LHWebException wrapException(Throwable ex) {
        // An LHWebException is returned unchanged, so rewrapping in an outer catch does not nest
        // it.
        ex.printStackTrace();
        if (ex instanceof LHWebException) {
            return (LHWebException) ex;
        }
        // Failures that CrashLogger.isCausedBy matches to a socket, unknown-host or timeout error
        // become NoConnectToServerException; anything else becomes a plain LHWebException.
        if (isNetworkError(ex)) {
            return new NoConnectToServerException(ex);
        }

        return new LHWebException(ex);
    }

    /**
     * See if the current exception is a network exception.
     *
     * @param ex the exception that to be checked
     * @return true if network exception; otherwise false
     */
    protected boolean isNetworkError(Throwable ex) {
        return CrashLogger.isCausedBy(ex,
                SocketException.class,
                UnknownHostException.class,
                SocketTimeoutException.class);
    }

    /**
     * The whole body is read into memory, and the stream is closed even if the JSON is invalid.
     */
    protected JSONObject parseJson(InputStream in) throws Exception {
        try {
            String responseStr = IoUtils2.readToString(in);
            return new JSONObject(responseStr);
        } finally {
            IoUtils2.closeQuietly(in);
        }
    }

    /**
     * "code" must be present or getInt throws JSONException. Any value other than 10000 becomes a
     * ServerErrorException carrying that code and the formatted message.
     */
    protected void checkResponseCode(JSONObject respJson) throws Exception {
        int code = respJson.getInt("code");

        // 10000 is the server's success code
        if (code == 10000) {
            return;
        }

        throw new ServerErrorException(parseErrorMessage(respJson), code);
    }



    static final class DefaultErrorFormatter implements ErrorMessageFormatter {
        private DefaultErrorFormatter() {
        }

        @Override
        public String formatError(int code, String originalError) {
            // The code is ignored; a null or empty message becomes "Server error".
            if (!TextUtils.isEmpty(originalError)) {
                return originalError;
            }

            return "Server error";
        }
    }
}
