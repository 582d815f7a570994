package unnamed;

import com.fenvarex.LHException;

import java.util.List;

/**
 * "immSendDebugLogs": the server names no upload address for debug logs, so the request is only logged.
 */
public class ImmSendDebugLogsCommand extends Command {

    public ImmSendDebugLogsCommand(long commandId, List<Long> sessionIds) {
        super(commandId, sessionIds);
    }

    @Override
    public void execute(CoreContext context, IncomingCommandsTask task) throws LHException {
        LogDispatcher.info("ImmSendDebugLogsCommand", "debug log upload asked for; no upload address");
    }
}
