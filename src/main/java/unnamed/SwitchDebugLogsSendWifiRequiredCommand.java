/*
 * Queued command that carries one flag, whether debug logs may be sent only over Wi-Fi, and stores
 * it through the context's setAdminActive.
 */
package unnamed;

import com.fenvarex.LHException;

import java.util.List;

/**
 * "switchDebugLogsSendWifiRequired": whether debug logs may be sent only over Wi-Fi.
 */
public class SwitchDebugLogsSendWifiRequiredCommand extends Command {
    private final boolean wifiRequired;


    public SwitchDebugLogsSendWifiRequiredCommand(long commandId, List<Long> sessionIds, boolean wifiRequired) {
        super(commandId, sessionIds);
        this.wifiRequired = wifiRequired;
    }

    @Override
    public void execute(CoreContext context, IncomingCommandsTask task) throws LHException {
        // The flag is stored as received; nothing is sent back to the server here.
        context.setAdminActive(wifiRequired);
    }
}
