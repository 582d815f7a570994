/*
 * Ends the current blocking mode when this command runs, but only if that mode is a Dinner Time or
 * Take a Break restriction. Any other mode, or none (instanceof is false for null), is left as it
 * is.
 */
package unnamed;

import com.fenvarex.LHException;

import java.util.List;

/**
 * "unbreak": ends the break (Dinner Time or Take a Break) the parent started.
 */
public class UnbreakCommand extends Command {

    public UnbreakCommand(long commandId, List<Long> sessionIds) {
        super(commandId, sessionIds);
    }

    @Override
    public void execute(CoreContext context, IncomingCommandsTask task) throws LHException {
        ScreenLockManager blockingController = context.getBlockingController();
        UsageRestriction current = blockingController.getCurrentMode();
        if (current instanceof DinnerTimeRestriction || current instanceof TakeABreakRestriction) {
            blockingController.endModes(current);
        }
    }
}
