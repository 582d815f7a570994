package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.fenvarex.appdetox.common.fam.android.PackageChangedReceiver;
import com.fenvarex.appdetox.dinnertime.target.core.android.NetworkStateReceiver;

/**
 * The receivers the kid core needs at run time (the system no longer delivers these broadcasts to
 * receivers named only in the manifest): installed/removed apps and network changes. A new core's
 * receivers replace the previous core's.
 */
public final class KidReceivers {
    private static BroadcastReceiver[] registered;

    private KidReceivers() {
    }

    public static synchronized void register(Context context, BlockingContext core) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (registered != null) {
            for (BroadcastReceiver receiver : registered) {
                // A receiver registered with an earlier Application (as in tests) is not held here: dropped.
                try {
                    app.unregisterReceiver(receiver);
                } catch (IllegalArgumentException ignored) {
                }
            }
        }
        registered = new BroadcastReceiver[]{
                new PackageChangedReceiver(new PackageChangeHandler(core)),
                new NetworkStateReceiver()};
        app.registerReceiver(registered[0], PackageChangedReceiver.createIntentFilter());
        app.registerReceiver(registered[1], new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
