package unnamed;

import com.fenvarex.LHException;

import java.util.List;

/**
 * "logout": the kid side keeps no session, so nothing is done; it is confirmed like the rest.
 */
public class LogoutCommand extends Command {

    public LogoutCommand(long commandId, List<Long> sessionIds) {
        super(commandId, sessionIds);
    }

    @Override
    public void execute(CoreContext context, IncomingCommandsTask task) throws LHException {
        LogDispatcher.info("LogoutCommand", "nothing to log out of on the device");
    }
}
