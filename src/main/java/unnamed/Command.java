package unnamed;

import com.fenvarex.LHException;

import java.util.List;

/**
 * A command the parent queued for this device (GetCommandsRequest). IncomingCommandsTask carries
 * out each one and then confirms it by its id (ConfirmCommandsRequest).
 */
public abstract class Command {
    private final long commandId;
    private final List<Long> sessionIds;

    protected Command(long commandId, List<Long> sessionIds) {
        this.commandId = commandId;
        this.sessionIds = sessionIds;
    }

    public long getCommandId() {
        return commandId;
    }

    /**
     * Carries out the command on the device; a command that needs the server sends through the
     * task.
     */
    public abstract void execute(CoreContext context, IncomingCommandsTask task) throws LHException;

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + commandId + ")";
    }
}
