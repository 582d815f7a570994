/*
 * Compares Wi-Fi network names where one side may be wrapped in double quotes and the other not,
 * and prunes a scan-result list down to one entry per SSID.
 */
package unnamed;

import android.net.wifi.ScanResult;

import java.util.List;

public final class WifiUtils {

    public static boolean isSameNetwork(String expectedSsid, String realSsid) {
        if (expectedSsid == null && realSsid == null) {
            return true;
        }

        if (expectedSsid == null || realSsid == null) {
            return false;
        }

        // For example, Home matches "Home" in either order; two null names were already counted as
        // the same network above.
        return expectedSsid.equals(realSsid) ||
                expectedSsid.equals(quoteSsid(realSsid)) ||
                quoteSsid(expectedSsid).equals(realSsid);
    }

    public static boolean containsNetwork(List<String> ssids, String targetSsid) {
        if (targetSsid == null) {
            return false;
        }

        return ssids.contains(targetSsid) || ssids.contains(quoteSsid(targetSsid));
    }

    private static String quoteSsid(String ssid) {
        return "\"" + ssid + "\"";
    }

    public static void removeDuplicateNetworks(List<ScanResult> origList) {
        for (int i = 0; i < origList.size() - 1; ++i) {
            ScanResult result = origList.get(i);
            for (int j = i + 1; j < origList.size(); ++j) {
                ScanResult test = origList.get(j);
                if (result.SSID.equals(test.SSID)) {
                    // Keeps the entry with the stronger signal, and on a tie removes the earlier
                    // one. After removing at i, i is stepped back so the element that slid into
                    // that position is scanned next.
                    if (result.level <= test.level) {
                        origList.remove(i);
                        --i;
                        break;
                    } else {
                        origList.remove(j);
                        --j;
                    }
                }
            }
        }
    }
}
