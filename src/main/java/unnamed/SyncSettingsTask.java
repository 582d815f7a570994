/*
 * Online-only task that refetches each settings group the modification flags mark as changed,
 * stores it and applies it to the restriction controller, then runs incoming commands if flagged.
 * It confirms the flags version to the server last and returns the server's answer to that
 * confirmation. Any failed request ends the task before the confirmation, so
 * ModificationFlagsHandler's error callback restores the previous version and the same flags are
 * handled again.
 */
package unnamed;

import com.fenvarex.LHException;
import com.fenvarex.shared.objectmodel.LHPackageConfiguration;
import com.fenvarex.shared.objectmodel.ScheduledBreak;

import java.util.List;

/**
 * Fetches what the server flagged as changed (ModificationFlags), stores it, runs the incoming
 * commands, and then confirms the flags version so the server clears those flags.
 */
public class SyncSettingsTask extends IconTask<ModificationFlags> {
    private final CoreContext context;
    private final ModificationFlags flags;

    public SyncSettingsTask(CoreContext context, ModificationFlags flags) {
        super(context);
        this.context = context;
        this.flags = flags;
    }

    @Override
    protected ConnectionMode runInBackground() {
        return ConnectionMode.ONLINE;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected ModificationFlags executeOnline() throws LHException {
        String url = context.getPackageName();
        String uid = context.getLabel();
        DatabaseManager repository = context.getApplicationRepository();
        UsageRestrictionsController restrictions = context.getRestrictionManager();
        if (flags.getDevPackagesConfiguration()) {
            // Package configurations need only the server URL, not the device uid.
            repository.savePackageConfigurations((List<LHPackageConfiguration>) sendRequest(new PackageConfigurationsRequest(url)));
        }
        if (flags.getUserAllowedApplications() || flags.getDevUsageRestrictions()) {
            // The consolidated app list is fetched when either allowed apps or usage restrictions
            // changed.
            markIconsSent((List<AppWithRestrictions>) sendRequest(new ListConsolidatedAppsRequest(url, uid)));
        }
        if (flags.getDevUsageRestrictions()) {
            String json = (String) sendRequest(new UsageRestrictionsRequest(url, uid));
            // The raw restrictions JSON is stored and then handed to the controller in that order,
            // so the controller is given the same text that was saved.
            repository.saveDefaultRestrictions(json);
            restrictions.onRestrictionsJsonChanged(json);
        }
        if (flags.getBedTimeChanged() || flags.getScheduledBlockChanged()) {
            List<ScheduledBreak> breaks = (List<ScheduledBreak>) sendRequest(new ScheduledBreaksRequest(url, uid));
            // The controller gets the new breaks before the stored table is replaced.
            restrictions.onScheduledBreaksChanged(breaks);
            repository.replaceScheduledBreaks(breaks);
        }
        if (flags.getServicePropsChanged()) {
            context.setPolicy((ServiceProperties) sendRequest(new ServicePropertiesRequest(url, uid)));
        }
        // Flushed every time, even when no restriction group was flagged.
        restrictions.flushAll();
        if (flags.getUserIncomingCommands()) {
            // Incoming commands run only after every settings group is stored, so commands that
            // rely on them see the new values.
            context.getTaskExecutor().run(new IncomingCommandsTask(context));
        }
        // Sent last, so the server clears the flags only once every flagged group has been fetched
        // and stored.
        return (ModificationFlags) sendRequest(new ConfirmSettingsUpdatedRequest(url, uid, flags.getDevFlagsVersion()));
    }

    @Override
    protected ModificationFlags executeOffline() throws LHException {
        // Offline there is nothing to fetch; null is returned.
        return null;
    }
}
