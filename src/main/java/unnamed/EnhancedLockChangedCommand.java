package unnamed;

import com.fenvarex.LHException;

import java.util.List;

/**
 * "enhancedLockChanged": the enhanced (overlay) lock switch is read again from the server.
 */
public class EnhancedLockChangedCommand extends Command {

    public EnhancedLockChangedCommand(long commandId, List<Long> sessionIds) {
        super(commandId, sessionIds);
    }

    @Override
    public void execute(CoreContext context, IncomingCommandsTask task) throws LHException {
        Boolean enabled = (Boolean) task.send(new EnhancedLockStatusRequest(context.getPackageName(), context.getLabel()));
        context.setShown(enabled != null && enabled);
    }
}
