/*
 * Contract for handing a DelayedTask over to be stored and run later.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.target.core.impl.delayed.DelayedTask;

public interface DelayedTaskScheduler {
    void addDelayedTask(DelayedTask task);
}
