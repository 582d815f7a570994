/*
 * Reads optional debug overrides from a JSON file named debug.conf in a hidden directory at the
 * root of external storage, and exposes each key through a getter with a fallback. Every getter
 * goes through loadConfig, which caches the parsed object in static fields after the first
 * successful read. A missing, empty or unparsable file yields null, and each getter then returns
 * its default. A key whose value has the wrong JSON type throws JSONException inside the getter,
 * which is swallowed and also leads to the default.
 */
package unnamed;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class DebugConfig {
    private static JSONObject configJson;
    private static boolean configLoaded;
    private static boolean debugForced;

    /**
     * Concatenates the file's lines without separators before parsing, so a value split across
     * lines is joined directly. configLoaded is set only after a successful parse, so while the
     * file is absent or invalid every call checks storage again.
     */
    private static JSONObject loadConfig() {
        if (!configLoaded && configJson == null) {
            File root = Environment.getExternalStorageDirectory();
            if (root != null) {
                File lighthouseDir = new File(root, ".lighthouse");
                if (lighthouseDir.exists() && lighthouseDir.isDirectory()) {
                    File configFile = new File(lighthouseDir, "debug.conf");
                    if(configFile.exists() && configFile.length() > 0) {
                        BufferedReader reader = null;
                        try {
                            try {
                                reader = new BufferedReader(new FileReader(configFile));
                                String line;
                                String fileTxt = "";
                                while ((line = reader.readLine()) != null) {
                                    fileTxt += line;
                                }
                                configJson = new JSONObject(fileTxt);

                                configLoaded = true;

                                return configJson;
                            } finally {
                                if (reader != null) {
                                    reader.close();
                                }
                            }
                        } catch (IOException | JSONException e) {
                            // an unreadable or malformed config is ignored
                        }
                    }
                }
            }
            return null;
        } else {
            return configJson;
        }
    }

    public static String getDeviceUid(String defUid) {
        try {
            JSONObject json = loadConfig();
            if (json != null && json.has("deviceUid")) {
                String uid = json.getString("deviceUid");
                // An empty deviceUid is treated like an absent one and defUid is returned.
                if (!TextUtils.isEmpty(uid)) {
                    return uid;
                }
            }
        } catch (JSONException e) {}
        return defUid;
    }

    public static String getServerUrl(String defUrl) {
        try {
            JSONObject json = loadConfig();
            // A present but empty serverUrl falls through to defUrl, the same as an absent key.
            String url = (json != null && json.has("serverUrl"))? json.getString("serverUrl"):defUrl;
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        } catch (JSONException e) {}
        return defUrl;
    }

    public static boolean isDebugAlertsEnabled() {
        try {
            JSONObject json = loadConfig();
            // True only when the key is present and holds true; a non-boolean value throws and the
            // method returns false.
            return (json != null && json.has("debugAlerts")) && json.getBoolean("debugAlerts");
        } catch (JSONException e) {}
        return false;
    }

    public static int getCheckForModSettingsInterval() {
        try {
            JSONObject json = loadConfig();
            // Returns 0 when the key is absent or is not an integer.
            return (json != null && json.has("checkForModSettingsInterval")) ? json.getInt("checkForModSettingsInterval") : 0;
        } catch (JSONException e) {}
        return 0;
    }

    public static boolean isStrictModeEnabled() {
        try {
            JSONObject json = loadConfig();
            return (json != null && json.has("strictModeEnabled")) ?
                    json.getBoolean("strictModeEnabled") : false;
        } catch (JSONException e) {}
        return false;
    }

    public static int getMaxFileSize(int defaultValue) {
        int value = defaultValue;
        try {
            JSONObject json = loadConfig();
            if (json != null && json.has("maxFileSize")) {
                // The configured value is in kilobytes, so 512 becomes 524288; defaultValue is
                // returned as given, without scaling.
                value = json.getInt("maxFileSize")*1024;
            }
        } catch (JSONException e) {}

        return value;
    }

    public static int getMaxCompressedFiles(int defaultValue) {
        try {
            JSONObject json = loadConfig();
            if (json != null && json.has("maxCompressedFiles")) {
                defaultValue = json.getInt("maxCompressedFiles");
            }
        } catch (JSONException e) {}
        return defaultValue;
    }

    public static boolean isLogEnabled() {
        // Always true, so each isLogEnabled check in the logging code passes whatever the config
        // file says.
        return true;
    }

    public static boolean isDebugToolsEnabled() {
        try {
            JSONObject json = loadConfig();
            return (json != null && json.has("debugTools")) && json.getBoolean("debugTools");
        } catch (JSONException e) {}
        return false;
    }


    public static int getAttemptsRestoreKidApp() {
        int value = 3;

        try {
            JSONObject json = loadConfig();
            if (json != null && json.has("attemptsRestoreKidApp")) {
                value = json.getInt("attemptsRestoreKidApp");
            }
        } catch (JSONException e) {}
        return value;
    }

    public static long getDelayForUpdateAttempts() {
        long mins = 60; // by default: 1 hour

        try {
            JSONObject json = loadConfig();
            if (json != null && json.has("delayForUpdateAttempts")) {
                mins = json.getLong("delayForUpdateAttempts");
            }
        } catch (JSONException e) {}
        // The config value is in minutes and is returned in milliseconds; the default of 60 gives
        // 3600000.
        return TimeUnit.MINUTES.toMillis(mins);
    }

    public static void setDebugForced(boolean forced) {
        debugForced = forced;
    }
}
