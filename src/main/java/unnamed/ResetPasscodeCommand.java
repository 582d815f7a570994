package unnamed;

import com.fenvarex.LHException;

import java.util.List;

/**
 * "resetPasscode": the admin passcode is cleared, so admin mode opens without one.
 */
public class ResetPasscodeCommand extends Command {

    public ResetPasscodeCommand(long commandId, List<Long> sessionIds) {
        super(commandId, sessionIds);
    }

    @Override
    public void execute(CoreContext context, IncomingCommandsTask task) throws LHException {
        context.clearAdminPasscode();
    }
}
