package unnamed;

import android.content.Context;
import android.content.Intent;

import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Disk cache of downloaded app icons (one file per key under the app's cache directory), and the
 * settings actions on it: clear it and restart the app, or turn it off for this process.
 */
public final class AppRestarter {
    private static volatile boolean disabled;

    private static File cacheDir() {
        return new File(DinnerTimePlusApplication.getContext().getCacheDir(), "app_icons");
    }

    /**
     * The cached file for the key, or null when absent or the cache is off.
     */
    public File get(String key) {
        File file = new File(cacheDir(), key);
        return !disabled && file.isFile() ? file : null;
    }

    /**
     * Stores the stream under the key, stamped with lastModified, and returns a stream over the
     * stored file. With the cache off or a null stream, the given stream comes back; a write error
     * gives null.
     */
    public InputStream put(String key, InputStream stream, long lastModified) {
        if (disabled || stream == null) {
            return stream;
        }
        File dir = cacheDir();
        File file = new File(dir, key);
        try {
            dir.mkdirs();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = stream.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                stream.close();
            }
            // -1 (AppIconParameters.INCORRECT_APP_LAST_MODIFIED_GMT) means the time is unknown
            if (lastModified >= 0) {
                file.setLastModified(lastModified);
            }
            return new FileInputStream(file);
        } catch (IOException e) {
            file.delete();
            return null;
        }
    }

    /**
     * Clears the cache.
     */
    public void prepare() {
        File[] files = cacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Turns the icon cache off for this process and clears it (debug row "disable icons cache").
     */
    public void restart() {
        disabled = true;
        prepare();
    }

    /**
     * Starts the app afresh from its launcher screen in a new task and ends this process.
     */
    public void restart(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
