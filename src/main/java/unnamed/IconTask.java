/*
 * Base for tasks that store lists of AppWithRestrictions. Before the whole list is saved,
 * markIconsSent copies each app's iconSent flag from the stored row with the same id. An app with
 * no stored row gets false.
 */
package unnamed;

import com.fenvarex.shared.objectmodel.LHApplication;

import java.util.List;

public abstract class IconTask<R> extends ConnectionAwareBaseTask<R> {

    protected IconTask(BlockingContext blockingContext) {
        super(blockingContext);
    }

    protected void markIconsSent(List<AppWithRestrictions> appsWithRestrictions) {
        DatabaseManager databaseManager = coreContext.getApplicationRepository();

        for (AppWithRestrictions app : appsWithRestrictions) {
            LHApplication application = databaseManager.getApplicationById(app.asApplication().applicationId);
            app.asApplication().iconSent = application != null && application.iconSent;
        }

        databaseManager.saveApplicationsWithRestrictions(appsWithRestrictions);
    }
}
