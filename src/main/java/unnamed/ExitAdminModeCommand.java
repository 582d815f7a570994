package unnamed;

import com.fenvarex.LHException;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * "exitAdminMode": a restrictions pause made in admin mode ends; the open admin and summary screens drop their pause banner.
 */
public class ExitAdminModeCommand extends Command {

    public ExitAdminModeCommand(long commandId, List<Long> sessionIds) {
        super(commandId, sessionIds);
    }

    @Override
    public void execute(CoreContext context, IncomingCommandsTask task) throws LHException {
        if (context.isPaused()) {
            CoreHolder.instance.getCore().clearRestrictionsPause();
            EventBus.getDefault().post(new BooleanState(true));
        }
    }
}
