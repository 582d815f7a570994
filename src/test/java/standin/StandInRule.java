package standin;

import android.os.Environment;

import org.junit.rules.ExternalResource;

/**
 * The tests' side of the stand-in server: one server per test sandbox (the app keeps the server URL it
 * read first), and before each test the .lighthouse/debug.conf that points the app at it.
 */
public class StandInRule extends ExternalResource {
    private static StandInServer server;
    private static String url;

    @Override
    protected void before() throws Throwable {
        if (server == null) {
            server = new StandInServer();
            url = server.start(0);
        }
        StandInServer.writeDebugConf(Environment.getExternalStorageDirectory(), url);
    }

    public StandInServer server() {
        return server;
    }
}
