package unnamed;

import android.os.SystemClock;

import com.fenvarex.LHException;

import de.greenrobot.event.EventBus;

/**
 * Acts on the modification flags the server attaches to its answers (ModificationFlagsEvent): a
 * flags version not handled yet, with something flagged, starts a SyncSettingsTask. A version
 * already handled (the answers during the sync carry it too) is ignored; a sync that fails lets
 * the same version be tried again.
 */
public class ModificationFlagsHandler {
    /** The handler of the newest core; a new core's handler replaces it on the bus. */
    private static ModificationFlagsHandler current;
    private final CoreContext context;
    private int handledVersion = -1;
    private long lastPoll;

    public ModificationFlagsHandler(CoreContext context) {
        this.context = context;
        synchronized (ModificationFlagsHandler.class) {
            if (current != null) {
                EventBus.getDefault().unregister(current);
            }
            current = this;
        }
        EventBus.getDefault().register(this);
    }

    public void onEvent(ModificationFlagsEvent event) {
        ModificationFlags flags = event.getModificationFlags();
        context.setRetryCount(flags.getConnectionCheckInterval());
        final int previous;
        synchronized (this) {
            if (flags.getDevFlagsVersion() <= handledVersion || !(flags.hasFlagsSet()
                    || flags.getScheduledBlockChanged() || flags.getServicePropsChanged())) {
                return;
            }
            previous = handledVersion;
            handledVersion = flags.getDevFlagsVersion();
        }
        context.getTaskExecutor().runAsync(new SyncSettingsTask(context, flags), new TaskRunner.EmptyTaskCallback<ModificationFlags>() {
            @Override
            public void onError(LHException error) {
                synchronized (ModificationFlagsHandler.this) {
                    handledVersion = previous;
                }
            }
        });
    }

    /** Asks the server for changed settings now (the "settings updated" push). */
    public void pollNow() {
        synchronized (this) {
            lastPoll = 0;
        }
        pollIfDue();
    }

    /**
     * Asks the server for changed settings once the connection check interval (seconds) has passed
     * since the last ask; the core's periodic check calls this. Offline, the ask fails and is made
     * again next time.
     */
    public void pollIfDue() {
        long now = SystemClock.elapsedRealtime();
        synchronized (this) {
            if (lastPoll != 0 && now - lastPoll < context.getCount() * 1000L) {
                return;
            }
            lastPoll = now;
        }
        context.getTaskExecutor().execute(new ConnectionAwareBaseTask<ModificationFlags>(context) {
            @Override
            protected ConnectionMode runInBackground() {
                return ConnectionMode.ONLINE;
            }

            @Override
            protected ModificationFlags executeOnline() throws LHException {
                ModificationFlags flags = (ModificationFlags) sendRequest(new HasUpdatedSettingsRequest(context.getPackageName(), context.getLabel()));
                onEvent(new ModificationFlagsEvent(flags));
                return flags;
            }

            @Override
            protected ModificationFlags executeOffline() {
                return null;
            }
        });
    }
}
