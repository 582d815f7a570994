package unnamed;

import com.fenvarex.LHException;
import com.fenvarex.appdetox.dinnertime.target.core.impl.tasks.ConnectionRequiredException;
import com.fenvarex.shared.http.exceptions.LHWebException;
import com.fenvarex.shared.http.exceptions.NoConnectToServerException;
import de.greenrobot.event.EventBus;

/**
 * Abstract task that works differently depending on the connection status
 *
 */
public abstract class ConnectionAwareTask<R> extends BlockingTask<R> {

    /**
     * Indicates the resulting state of the task
     */
    public enum TaskResult {
        SUCCESSFUL,
        FAILED,
        NOT_USED
    }

    /**
     * Execution mode that is executed depending on network connectivity
     */
    public enum ConnectionMode {
        /**
         * Execute only when connected
         */
        ONLINE,

        /**
         * Always execute offline
         */
        OFFLINE,

        /**
         * Execute online when connected, offline otherwise
         */
        ONLINE_AND_OFFLINE
    }

    /**
     * Resulting state of the task:<br/>
     * <ul>
     * <li>SUCCESSFUL if a request was actually sent to the server</li>
     * <li>FAILED if unable to connect to the server</li>
     * </ul>
     */
    protected transient volatile TaskResult	    lastResult = null;
    /**
     * Set by sendRequest. It marks whether an online run actually reached the request path.
     */
    protected transient volatile boolean		executed = false;
    protected ErrorMessageFormatter offlineStore = null;

    /**
     * Application context the task is working in.
     */
    protected transient volatile BlockingContext coreContext;

    protected ConnectionAwareTask(BlockingContext coreContext) {
        this.coreContext = coreContext;
        this.offlineStore = new ErrorMessageResolver(coreContext.getContext());
        setAsync(false);
    }

    @Override
    protected final R compute() throws LHException {
        // Asked on every run, so the connection mode may differ between runs.
        ConnectionMode connectionMode = runInBackground();
        R result = null;
        // Reset on every run, so getLastResult reflects only the latest compute.
        lastResult = TaskResult.NOT_USED;
        executed = false;

        if (connectionMode == ConnectionMode.OFFLINE) {
            return executeOffline();
        } else {
            if (DebugConfig.isLogEnabled()) {
                LogDispatcher.debug(getClass().getName(),
                        "Executing task: coreContext=" + coreContext + ", connected="
                                + coreContext.isWaiting());
            }
            // isWaiting serves as the connectivity check, as the "connected=" log text shows.
            if (coreContext.isWaiting()) {
                try {
                    result = executeOnline();
                    // SUCCESSFUL only if sendRequest was called. An online run that sent nothing
                    // stays NOT_USED.
                    if (executed) {
                        lastResult = TaskResult.SUCCESSFUL;
                    }
                    return result;
                } catch (LHException e) {
                    // Only NoConnectToServerException falls back to offline, and only in
                    // ONLINE_AND_OFFLINE mode. Every other LHException is rethrown.
                    if (e instanceof NoConnectToServerException) {
                        lastResult = TaskResult.FAILED;
                    }
                    if (connectionMode == ConnectionMode.ONLINE
                        || lastResult != TaskResult.FAILED) {
                        throw e;
                    }
                    return executeOffline();
                }
            } else if (connectionMode == ConnectionMode.ONLINE) {
                // ONLINE with no connection fails instead of running offline.
                throw new ConnectionRequiredException();
            } else {
                // Without a connection, lastResult stays NOT_USED rather than FAILED.
                return executeOffline();
            }
        }
    }


    /**
     * @return result information of task
     * @throws IllegalStateException if called before task execution
     */
    public TaskResult getLastResult() {
        // null only before the first compute.
        if (lastResult == null) {
            throw new IllegalStateException(
                    "Task should be executed before calling this method");
        }
        return lastResult;
    }

    /**
     * Sends a request and returns the response
     * @param request the request to be sent
     * @param <T> the type of returned entity
     * @return the response from server
     * @throws LHWebException
     */
    protected <T> T sendRequest(ClientRequest<T> request)
            throws LHWebException {
        request.setErrorFormatter(offlineStore);
        applyRequestContext(request);
        // Set before the request runs, so a request that throws still counts as sent.
        executed = true;
        T documents = request.execute();
        handleResponse(request);
        return documents;
    }

    /**
     * Decorates the given request with values from the context
     * @param request the request to be decorated
     */
    private void applyRequestContext(ClientRequest request) {
        // Every request carries extras: the pause option value, the current mode snapshot and
        // several context flags.
        final int sec = PauseOptions
                .resolve(coreContext.getRestrictionManager().getDeviceTimeUsed(), true);
        final ScreenLockManager.BreakSnapshot notifyData = coreContext.getBlockingController().getModeSnapshot();
        ClientExtras extras = new ClientExtras();
        extras.setDailyAstMinutes(sec);
        extras.setBreakState(notifyData.getMode());
        extras.setBreakId(Long.valueOf(notifyData.getTime()));
        extras.setDebugMode(coreContext.isDeviceAdmin());
        extras.setDebugModeEnabledGmt(coreContext.getDelay());
        extras.setDebugLogsSendWifiRequired(coreContext.isOverlayShown());
        request.setExtras(extras);
    }

    /**
     * Performs actions based on request response
     * @param request the request that was sent
     */
    private void handleResponse(ClientRequest request) {
        // Modification flags in the response, if present, are posted as an event.
        ModificationFlagsHolder mfh = request.getModificationFlagsHolder();
        if (mfh != null && mfh.getModificationFlags() != null) {
            EventBus.getDefault().post(new ModificationFlagsEvent(mfh.getModificationFlags()));
        }
    }

    /**
     * Determines if task should be run offline, online or both.
     *
     * @return the connection mode of the task
     */
    protected abstract ConnectionMode runInBackground();

    /**
     * performs task online, when device is connected to network
     *
     * @return the result of the operation
     * @throws LHException
     */
    protected abstract R executeOnline() throws LHException;

    /**
     * performs task offline, when device is not connected to network
     *
     * @return the result of the operation
     * @throws LHException
     */
    protected abstract R executeOffline() throws LHException;
}
