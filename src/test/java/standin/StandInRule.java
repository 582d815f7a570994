package standin;

import android.os.Environment;

import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppModelEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppRepositoryEntry;

import org.junit.rules.ExternalResource;

import unnamed.AppModeController;
import unnamed.AppModeEvent;
import unnamed.CoreHolder;

/**
 * The tests' side of the stand-in server: one server per test sandbox (the app keeps the server URL it
 * read first), and before each test the .lighthouse/debug.conf that points the app at it. After each test the
 * app's process-wide holders are left as a new process has them, since the test JVM outlives each test's app.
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

    @Override
    protected void after() {
        AppModeController.INSTANCE.handleEvent(AppModeEvent.UNREGISTERED_APP_MODE_SELECTED);
        CoreHolder.instance.reset();
        ControlAppRepositoryEntry.INSTANCE.deinit();
        ControlAppModelEntry.INSTANCE.deinit();
    }

    public StandInServer server() {
        return server;
    }
}
