package unnamed;

import com.fenvarex.LHException;

import java.util.List;

/**
 * Fetches the commands the parent queued, carries each out in order and confirms them all. A
 * command that fails is logged and still confirmed, so it is not fetched again and again.
 */
public class IncomingCommandsTask extends ConnectionAwareBaseTask<List<Command>> {
    private static final String TAG = "IncomingCommandsTask";
    private final CoreContext context;

    public IncomingCommandsTask(CoreContext context) {
        super(context);
        this.context = context;
    }

    @Override
    protected ConnectionMode runInBackground() {
        return ConnectionMode.ONLINE;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected List<Command> executeOnline() throws LHException {
        List<Command> commands = (List<Command>) sendRequest(new GetCommandsRequest(context.getPackageName(), context.getLabel()));
        if (commands.isEmpty()) {
            return commands;
        }
        for (Command command : commands) {
            try {
                command.execute(context, this);
            } catch (Exception e) {
                CrashLogger.logError(TAG, e);
            }
        }
        sendRequest(new ConfirmCommandsRequest(context.getPackageName(), context.getLabel(), commands));
        return commands;
    }

    @Override
    protected List<Command> executeOffline() throws LHException {
        return null;
    }

    /** Lets a command make its own server call within this task. */
    public Object send(ClientRequest request) throws LHException {
        return sendRequest(request);
    }
}
