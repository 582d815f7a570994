/*
 * Calls refreshState when the app in front is a browser, judged by whether it handles web links.
 */
package unnamed;

import com.fenvarex.LHException;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.fenvarex.shared.objectmodel.LHApplication;

import java.util.List;

/**
 * "killBrowser": a browser in front is left for the home screen.
 */
public class KillBrowserCommand extends Command {

    public KillBrowserCommand(long commandId, List<Long> sessionIds) {
        super(commandId, sessionIds);
    }

    @Override
    public void execute(CoreContext context, IncomingCommandsTask task) throws LHException {
        LHApplication current = context.getCurrentApplication();
        // Nothing is in front, so there is nothing to do.
        if (current == null) {
            return;
        }
        // Every activity that can view an http link counts as a browser. A match on the current
        // app's package triggers one refresh and stops the search.
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        for (ResolveInfo browser : context.getContext().getPackageManager().queryIntentActivities(browse, 0)) {
            if (browser.activityInfo.packageName.equals(current.packageName)) {
                context.refreshState();
                return;
            }
        }
    }
}
