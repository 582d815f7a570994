/*
 * Queued command that reads the owner's report permission from the server again and stores the
 * answer as the context's active flag.
 */
package unnamed;

import com.fenvarex.LHException;

import java.util.List;

/**
 * "proReportEnabled": the owner's report permission is read again from the server.
 */
public class ProReportEnabledCommand extends Command {

    public ProReportEnabledCommand(long commandId, List<Long> sessionIds) {
        super(commandId, sessionIds);
    }

    @Override
    public void execute(CoreContext context, IncomingCommandsTask task) throws LHException {
        Boolean allowed = (Boolean) task.send(new OwnerStatusRequest(context.getPackageName(), context.getLabel()));
        // A null answer counts as not allowed, which also avoids unboxing null.
        context.setActive(allowed != null && allowed);
    }
}
