package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenvarex.LHException;

import java.util.List;

/**
 * "immSendDebugLogs": sends the compressed debug logs now (SendDebugLogsRequest), each file deleted
 * once the server has it. Only in debug mode, and only on Wi-Fi while switchDebugLogsSendWifiRequired
 * asks for it; otherwise the logs stay on the device.
 */
public class ImmSendDebugLogsCommand extends Command {
    private static final String TAG = "ImmSendDebugLogsCommand";

    public ImmSendDebugLogsCommand(long commandId, List<Long> sessionIds) {
        super(commandId, sessionIds);
    }

    @Override
    public void execute(final CoreContext context, final IncomingCommandsTask task) throws LHException {
        ExecListener logger = LogDispatcher.getLogger();
        NetworkInfo network = ((ConnectivityManager) context.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (!(logger instanceof CompressingLogWriter)
                || context.isOverlayShown() && (network == null || network.getType() != ConnectivityManager.TYPE_WIFI)) {
            LogDispatcher.info(TAG, "debug logs not sent: debug mode is off or Wi-Fi is required");
            return;
        }
        LogDispatcher.info(TAG, "sending debug logs");
        CompressingLogWriter writer = (CompressingLogWriter) logger;
        // The log so far is compressed too.
        writer.onStart();
        writer.visitFiles(new CompressingLogWriter.LogFileVisitor() {
            @Override
            public boolean accept(CompressingLogWriter.LogFileStream file) {
                try {
                    task.send(new SendDebugLogsRequest(context.getPackageName(), context.getLabel(), file));
                    return true;
                } catch (LHException e) {
                    CrashLogger.logError(TAG, e);
                    return false;
                }
            }
        });
    }
}
