/*
 * Sends an update-token request and returns the server's NamedTimestamp reply. The task is
 * declared online-only, and its offline path throws UnsupportedOperationException instead of
 * returning a stored value.
 */
package unnamed;

import com.fenvarex.LHException;

public class FetchStatusTask extends ConnectionAwareTask {
    @Override
    protected Object executeOnline() throws LHException {
        return fetchStatus();
    }

    @Override
    protected Object executeOffline() throws LHException {
        return fetchOffline();
    }

    public FetchStatusTask(BlockingContext blockingContext) {
        super(blockingContext);
    }

    @Override
    protected ConnectionMode runInBackground() {
        return ConnectionMode.ONLINE;
    }

    protected NamedTimestamp fetchStatus() throws LHException {
        UpdateTokenRequest updateTokenRequest = new UpdateTokenRequest(coreContext.getPackageName(), coreContext.getLabel());
        return (NamedTimestamp) sendRequest(updateTokenRequest);
    }

    protected NamedTimestamp fetchOffline() throws LHException {
        throw new UnsupportedOperationException("Unsupported offline execution");
    }
}
