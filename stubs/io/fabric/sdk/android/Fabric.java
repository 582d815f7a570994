/*
 * Stand-in for io.fabric.sdk.android.Fabric (Fabric SDK, not served by any package registry here).
 * Written from the app's only call, Fabric.with(context, crashlytics): it starts nothing and sends
 * nothing over the network; it only notes the call in the log.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private Fabric() {
    }

    public static void with(Context context, Object... kits) {
        Log.i("Fabric", "stand-in Fabric.with: " + kits.length + " kit(s), nothing is reported");
    }
}
