package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the demo video of the app's setup in whatever app handles web links.
 */
public final class IntentHelper {
    private static final String DEMO_VIDEO_URL = "https://www.example.com/demo-video";

    private IntentHelper() {
    }

    /**
     * The context may be the application context, so the viewer is started in a new task.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DEMO_VIDEO_URL));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
