package unnamed;

import com.fenvarex.LHException;

import java.util.List;

/**
 * A command this app does not know: nothing is done, but it is confirmed so the server drops it.
 */
public class UnknownCommand extends Command {

    public UnknownCommand(long commandId, List<Long> sessionIds) {
        super(commandId, sessionIds);
    }

    @Override
    public void execute(CoreContext context, IncomingCommandsTask task) throws LHException {
        LogDispatcher.warn("UnknownCommand", "unknown command " + getCommandId());
    }
}
