/*
 * Turns a server error code into a user-readable message. A non-empty description is returned as
 * is, and only an empty or null one is replaced by a localized string chosen by code. An unlisted
 * code with an empty description returns that description unchanged, so null stays null and an
 * empty string stays empty.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.fenvarex.appdetox.dinnertimeplus.R;

public class ErrorMessageResolver implements ErrorMessageFormatter {

    /**
     * Used only to look up the message strings.
     */
    private Context context;

    public ErrorMessageResolver(Context context) {
        this.context = context;
    }

    @Override
    public String formatError(int errorCode, String description) {
        String result = description;
        if (TextUtils.isEmpty(description)) {
            // Example: code 11007 with an empty description gives the web_response_invalid_login
            // string. Code 11007 with the description "x" gives "x", because this switch is
            // skipped.
            switch (errorCode) {
                case 10003:
                    result = context.getString(R.string.web_response_incorrect_media_type);
                    break;
                case 10004:
                    result = context.getString(R.string.web_response_incorrect_message_format);
                    break;
                case 10002:
                    result = context.getString(R.string.web_response_incorrect_parameters);
                    break;
                case 10005:
                    result = context.getString(R.string.web_response_incorrect_request_method);
                    break;
                case 11007:
                    result = context.getString(R.string.web_response_invalid_login);
                    break;
                case 11006:
                    result = context.getString(R.string.web_response_invalid_password);
                    break;
                case 11005:
                    result = context.getString(R.string.web_response_access_token_invalid);
                    break;
                case 11001:
                    result = context.getString(R.string.web_response_not_authorized);
                    break;
                case 11002:
                    result = context.getString(R.string.web_response_permission_denied);
                    break;
                case 11003:
                    result = context.getString(R.string.web_response_access_token_expired);
                    break;
                case 11004:
                    result = context.getString(R.string.web_response_auth_unknown_error);
                    break;
                case 12000:
                    result = context.getString(R.string.web_response_invalid_owner);
                    break;
                case 11011:
                    result = context.getString(R.string.web_response_invalid_uid);
                    break;
                case 10001:
                    result = context.getString(R.string.web_response_general_unknown_error);
                    break;
                case 13006:
                    result = context.getString(R.string.err_linking_token_already_used);
                    break;
                case 13007:
                    result = context.getString(R.string.err_linking_token_has_expired);
                    break;
                case 13005:
                    result = context.getString(R.string.err_linking_token_not_found);
                    break;
            }
        }
        return result;
    }
}
