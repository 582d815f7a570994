/*
 * Every createSocket overload asks the platform's default factory for a socket and passes it
 * through enableModernProtocols before returning it, while the cipher-suite lists come from that
 * factory unchanged. The only state is the delegate, fixed at construction, so the class itself
 * adds no per-call state.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * The platform's default TLS socket factory (its trust store, its certificate and host checks)
 * with TLS 1.2 and 1.3 switched on where the platform supports but does not enable them. The
 * protocols already enabled stay enabled; nothing weaker is added.
 */
public class TlsSocketFactory extends SSLSocketFactory {
    private static final String[] MODERN_PROTOCOLS = {"TLSv1.2", "TLSv1.3"};

    private final SSLSocketFactory delegate;

    public TlsSocketFactory() {
        // The default factory is read once here, so a default installed later is not picked up by
        // this instance.
        this.delegate = HttpsURLConnection.getDefaultSSLSocketFactory();
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // This layered form wraps an existing socket; autoClose is handed to the delegate as
        // given.
        return enableModernProtocols(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket() throws IOException {
        return enableModernProtocols(delegate.createSocket());
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableModernProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableModernProtocols(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableModernProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableModernProtocols(delegate.createSocket(address, port, localAddress, localPort));
    }

    private Socket enableModernProtocols(Socket socket) {
        // A socket that is not an SSLSocket is returned untouched.
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            // LinkedHashSet keeps the platform's order and ignores duplicates, so a protocol
            // already enabled is not listed twice.
            Set<String> enabled = new LinkedHashSet<String>(Arrays.asList(sslSocket.getEnabledProtocols()));
            Set<String> supported = new LinkedHashSet<String>(Arrays.asList(sslSocket.getSupportedProtocols()));
            // Example: enabled {TLSv1, TLSv1.1} with TLSv1.2 supported but TLSv1.3 not gives
            // {TLSv1, TLSv1.1, TLSv1.2}.
            for (String protocol : MODERN_PROTOCOLS) {
                if (supported.contains(protocol)) {
                    enabled.add(protocol);
                }
            }
            // setEnabledProtocols replaces the whole list, which is why the previously enabled
            // protocols are passed back in with the added ones.
            sslSocket.setEnabledProtocols(enabled.toArray(new String[0]));
        }
        return socket;
    }
}
