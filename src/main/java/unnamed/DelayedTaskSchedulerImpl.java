/*
 * Persists DelayedTasks as JSON in the application repository and replays them when connectivity
 * or core-enablement events arrive on the default EventBus. Replay runs on the core's task queue:
 * each stored task is deserialized, bound to the core and executed. A failing task is logged and
 * does not stop the rest.
 */
package unnamed;

import com.fenvarex.LHException;
import com.fenvarex.appdetox.dinnertime.target.core.impl.delayed.DelayedTask;
import com.fenvarex.shared.objectmodel.LHDelayedTask;
import de.greenrobot.event.EventBus;

public class DelayedTaskSchedulerImpl implements DelayedTaskScheduler {
    private static final String TAG = "awx";
    private final DelayedTaskSerializer serializer = new DelayedTaskSerializer();
    private final BlockingContext core;

    public DelayedTaskSchedulerImpl(BlockingContext core) {
        this.core = core;
        // Registered with the default EventBus; a disabling ScreenLockStateChangeEvent unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void addDelayedTask(DelayedTask task) {
        String json;
        // A task that cannot be serialized is logged and dropped, and nothing is stored for it.
        try {
            json = serializer.serialize(task);
        } catch (LHException e) {
            CrashLogger.logError(TAG,e);
            return;
        }
        LHDelayedTask delayedTask = new LHDelayedTask();
        delayedTask.className = task.getClass().getName();
        delayedTask.json = json;
        // The task's repeatable flag is passed to the repository together with the record.
        core.getApplicationRepository().saveDelayedTask(delayedTask, task.isRepeatable());
    }

    public void restoreTasks() {
        for (LHDelayedTask delayedTask : core.getApplicationRepository().takeDelayedTasks()) {
            try {
                // Each task is rebuilt from its JSON alone and must receive the core before
                // execute() is called.
                DelayedTask task = (DelayedTask) serializer.deserialize(delayedTask.json);
                task.setCore(core);
                task.execute();
            } catch (Throwable e) {
                CrashLogger.logError(TAG,e);
            }
        }
    }

    public void onEvent(ToggleStateEvent event) {
        restoreIf(!event.isEnabled());
    }

    public void onEvent(ScreenLockStateChangeEvent event) {
        // Replays only when the core is enabled and isWaiting reports connected. A disabling event
        // instead unregisters this object, so later events no longer reach it.
        restoreIf(event.getEnabled() && core.isWaiting());
        if (!event.getEnabled()) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void restoreIf(boolean b) {
        if (b) {
            core.getTaskQueue().execute(new Runnable() {
                @Override
                public void run() {
                    restoreTasks();
                }
            });
        }
    }
}
