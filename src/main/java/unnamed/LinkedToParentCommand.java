/*
 * Queued command that replays the LINKED_TO_PARENT push: running it hands that message type's name
 * to the shared PushHandler, as if the push had just arrived.
 */
package unnamed;

import com.fenvarex.LHException;

import java.util.List;

/**
 * "linkedToParent": the queued form of the LINKED_TO_PARENT push.
 */
public class LinkedToParentCommand extends Command {

    public LinkedToParentCommand(long commandId, List<Long> sessionIds) {
        super(commandId, sessionIds);
    }

    @Override
    public void execute(CoreContext context, IncomingCommandsTask task) throws LHException {
        // Neither the context nor the task is used; the handler gets the message type only as its
        // enum name string.
        PushHandler.INSTANCE.handlePushMessage(PushHandler.PushMessageType.LINKED_TO_PARENT.name());
    }
}
