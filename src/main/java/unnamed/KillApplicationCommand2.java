package unnamed;

import com.fenvarex.LHException;

import com.fenvarex.shared.objectmodel.LHApplication;

import java.util.List;

/**
 * "killApplication": the app, when it is in front, is left for the home screen.
 */
public class KillApplicationCommand2 extends Command {
    private final long appId;


    public KillApplicationCommand2(long commandId, long appId, List<Long> sessionIds) {
        super(commandId, sessionIds);
        this.appId = appId;
    }

    @Override
    public void execute(CoreContext context, IncomingCommandsTask task) throws LHException {
        LHApplication current = context.getCurrentApplication();
        if (current != null && current.applicationId == appId) {
            context.refreshState();
        }
    }
}
