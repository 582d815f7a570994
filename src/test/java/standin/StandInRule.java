package standin;

import android.os.Environment;

import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppModelEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppRepositoryEntry;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import kotlin.Lazy;

import org.junit.rules.ExternalResource;

import unnamed.AppModeController;
import unnamed.AppModeEvent;
import unnamed.AppPreferences;
import unnamed.AppPreferences2;
import unnamed.CoreHolder;
import unnamed.ForegroundAppResolver;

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
        // A test without this rule may have left kid mode or a core (built on its app) behind.
        after();
        freshAppModeStore();
        // What the kid core last read of the app in front belongs to the previous test's device.
        Field foreground = ForegroundAppResolver.class.getDeclaredField("foreground");
        foreground.setAccessible(true);
        foreground.set(null, null);
        Field readUntil = ForegroundAppResolver.class.getDeclaredField("readUntil");
        readUntil.setAccessible(true);
        readUntil.set(null, 0L);
    }

    /**
     * AppModeController keeps its AppPreferences2 in a static field, and that caches the preferences of the first
     * test's app: a process has one app, the test JVM one per test. Its lazies are swapped for fresh ones, so the
     * app mode is stored where this test's app reads it.
     */
    private static void freshAppModeStore() {
        try {
            Field store = AppModeController.class.getDeclaredField("appModeStore");
            store.setAccessible(true);
            Object fresh = new AppPreferences2();
            for (Field field : AppPreferences.class.getDeclaredFields()) {
                if (field.getType() == Lazy.class && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(store.get(null), field.get(fresh));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
