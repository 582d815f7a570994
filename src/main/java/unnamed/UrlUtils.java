/*
 * String helpers for building URLs: joining two path parts with a slash between them, and
 * appending URI-encoded query parameters.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;

public final class UrlUtils {
    private UrlUtils() { }

    /**
     * Joins two URL parts properly
     */
    public static String joinUrl(String prefix, String suffix) {
        if (TextUtils.isEmpty(prefix)) {
            if (TextUtils.isEmpty(suffix)) {
                return "";
            } else {
                return suffix;
            }
        } else {
            if (TextUtils.isEmpty(suffix)) {
                return prefix;
            }
        }

        // Only one trailing slash is dropped and only one leading slash is checked. So "a/" plus
        // "/b" gives "a/b", but "a//" plus "b" gives "a//b".
        if (prefix.lastIndexOf("/") == prefix.length()-1) {
            prefix = prefix.substring(0, prefix.length()-1);
        }

        if (suffix.indexOf("/") == 0) {
            return prefix.trim() + suffix.trim();
        } else {
            return prefix.trim() + "/" + suffix.trim();
        }
    }

    public static String appendQueryParams(String url, Map<String, String> queryParams) {
        // Adds a separator only when needed: "x?" and "x?a=1&" gain nothing, "x?a=1" gains "&",
        // and "x" gains "?".
        if (url.contains("?")) {
            char lastChar = url.charAt(url.length()-1);
            if (lastChar != '?' && lastChar != '&') {
                url += "&";
            }
        } else {
            url += "?";
        }

        for (Iterator<String> it = queryParams.keySet().iterator(); it.hasNext();) {
            String paramName = it.next();
            String paramValue = queryParams.get(paramName);
            url = url + Uri.encode(paramName) + "=" + Uri.encode(paramValue);

            if (it.hasNext()) {
                url += "&";
            }
        }

        return url;
    }
}
