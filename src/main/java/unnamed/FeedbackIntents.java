/*
 * Builds email chooser intents addressed to the feedback address held in string resources. One is
 * for contacting support with a given version string and device statistics. The other sends a
 * free-form feedback message, with the version read from the package manager. Both put the OS API
 * level and "manufacturer/model" into the body, then wrap an ACTION_SENDTO mailto intent in a
 * chooser titled from resources. The static fields are shared by every call in the process.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.fenvarex.LHException;
import com.fenvarex.appdetox.dinnertimeplus.R;

public class FeedbackIntents {
	static String cachedEmailHeader;
	static String cachedEmailBody;

    public static Intent createContactUsIntent(Context context, String version, String deviceStats) throws LHException, PackageManager.NameNotFoundException {
        // TextUtils.isEmpty treats null as empty, so a null or "" version is rejected with
        // LHException before any intent is built.
        if (context == null || TextUtils.isEmpty(version)) {
            throw new LHException("Context is null or version is empty");
        }

        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"+context.getString(R.string.feedback_email_address)));
        // The version fills the placeholder in the subject format resource.
        intent.putExtra(Intent.EXTRA_SUBJECT, String.format(context.getString(R.string.contact_us_email_header), version));

        if (cachedEmailBody == null) {
            cachedEmailBody = String.format(
                    context.getString(R.string.contact_us_email_body),
                    Build.VERSION.SDK_INT, Build.MANUFACTURER + "/" + Build.MODEL,
                    deviceStats);
        }

        intent.putExtra(Intent.EXTRA_TEXT, cachedEmailBody);

        return Intent.createChooser(intent, context.getString(R.string.send_email_title));
    }

    public static Intent createFeedbackIntent(Context context, String feedbackMessage) throws LHException, PackageManager.NameNotFoundException {
        if (context == null) {
            throw new LHException("Context is null");
        }

        // Prepare version name
        String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"+context.getString(R.string.feedback_email_address)));
        intent.putExtra(Intent.EXTRA_SUBJECT, "[DinnerTime Plus version " + version + "] Feedback");
        // The resource's placeholders are filled in this order: API level, "manufacturer/model",
        // then the caller's message.
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.feedback_message,
                Build.VERSION.SDK_INT, Build.MANUFACTURER + "/" + Build.MODEL,
                feedbackMessage));
        // Starting an activity from a non-Activity context, such as the application or a service,
        // needs FLAG_ACTIVITY_NEW_TASK. The chooser is the intent that actually gets started, so
        // it receives the flag as well.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.send_email_title));
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return chooser;
    }
}
