/*
 * Queued command that switches debug mode on or off by passing its flag to the context's
 * setBlocking.
 */
package unnamed;

import com.fenvarex.LHException;

import java.util.List;

/**
 * "switchDebugMode": turns debug mode on or off.
 */
public class SwitchDebugModeCommand extends Command {
    private final boolean enabled;


    public SwitchDebugModeCommand(long commandId, List<Long> sessionIds, boolean enabled) {
        super(commandId, sessionIds);
        this.enabled = enabled;
    }

    @Override
    public void execute(CoreContext context, IncomingCommandsTask task) throws LHException {
        // The value replaces the current one; running the same command again gives the same state.
        context.setBlocking(enabled);
    }
}
