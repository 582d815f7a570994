package standin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppModelEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppRepositoryEntry;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.ExecutorService;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

import javax.net.ssl.HttpsURLConnection;

import kotlin.Lazy;

import org.junit.rules.ExternalResource;

import unnamed.AppModeController;
import unnamed.AppModeEvent;
import unnamed.AppPreferences;
import unnamed.AppPreferences2;
import unnamed.CoreContextImpl;
import unnamed.CoreHolder;
import unnamed.ForegroundAppResolver;
import unnamed.LogDispatcher;
import unnamed.NoOpLogger;
import unnamed.TargetAppCore;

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
        TargetAppCore core = heldCore();
        AppModeController.INSTANCE.handleEvent(AppModeEvent.UNREGISTERED_APP_MODE_SELECTED);
        stopTasks(core);
        CoreHolder.instance.reset();
        // A kid left in debug mode kept the process's one log writer on its own files.
        if (!(LogDispatcher.getLogger() instanceof NoOpLogger)) {
            LogDispatcher.setLogger(new NoOpLogger());
        }
        ControlAppRepositoryEntry.INSTANCE.deinit();
        ControlAppModelEntry.INSTANCE.deinit();
        freshEventBus();
    }

    private static TargetAppCore heldCore() {
        try {
            Field core = CoreHolder.class.getDeclaredField("core");
            core.setAccessible(true);
            return (TargetAppCore) core.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A core left behind kept running its queued server calls into the next tests, and every reply's modification
     * flags went on the default EventBus to the next test's core, which took another device's flags version for
     * its own and then passed over its own (the kid never fetched the parent's command). Its task thread is ended
     * (the running call finishes first), as the process that owned it would be.
     */
    private static void stopTasks(TargetAppCore core) {
        if (core == null) {
            return;
        }
        Object queue = ((CoreContextImpl) core.getAppState()).getTaskQueue();
        try {
            for (Field field : queue.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                if (field.get(queue) instanceof ExecutorService) {
                    ExecutorService executor = (ExecutorService) field.get(queue);
                    executor.shutdownNow();
                    executor.awaitTermination(10, TimeUnit.SECONDS);
                }
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The old cores' pieces stay subscribed to the bus they were built with: the next getDefault() builds a new one. */
    private static void freshEventBus() {
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A call to the stand-in as a kid device or another parent makes it (header: the UID or token header, or
     * null), with a JSON body or none; returns the reply's body.
     */
    public String call(String method, String path, String header, String value, String json) {
        try {
            HttpsURLConnection connection = (HttpsURLConnection) new URL(url + path).openConnection();
            connection.setRequestMethod(method);
            if (value != null) {
                connection.setRequestProperty(header, value);
            }
            if (json != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A new parent signs up by email, verifies it, logs in and links the kid device showing this code; the parent's access token. */
    public String parentWhoLinks(String linkingCode) {
        String email = "parent" + System.nanoTime() + "@example.com";
        call("POST", "api/auth/v4/email/register", null, null, "{\"email\":\"" + email + "\",\"password\":\"secret4\"}");
        assertTrue(server.verifyEmail(server.emailVerificationCode(email)));
        String token = call("POST", "api/auth/v4/email/login", null, null, "{\"email\":\"" + email + "\",\"password\":\"secret4\"}")
                .replaceAll("(?s).*\"accessToken\":\"([^\"]+)\".*", "$1");
        String linked = call("POST", "api/control/v3/devices/link-kid-device", "x-fenvarex-lh-access-token", token,
                "{\"token\":\"" + linkingCode + "\",\"description\":\"Kid Phone\"}");
        assertTrue(linked, linked.contains("\"code\":10000"));
        return token;
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public StandInServer server() {
        return server;
    }
}
