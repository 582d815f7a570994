package unnamed;

import com.fenvarex.LHException;

import java.util.List;

/**
 * "takeABreak": blocks the device for the given minutes with the break the parent chose (Dinner
 * Time or Take a Break, with its message).
 */
public class TakeABreakCommand extends Command {
    private final long durationMinutes;
    private final UsageRestriction restriction;

    public TakeABreakCommand(long commandId, long durationMinutes, UsageRestriction restriction, List<Long> sessionIds) {
        super(commandId, sessionIds);
        this.durationMinutes = durationMinutes;
        this.restriction = restriction;
    }

    @Override
    public void execute(CoreContext context, IncomingCommandsTask task) throws LHException {
        context.getBlockingController().applyMode(restriction, durationMinutes * 60 * 1000L);
    }
}
