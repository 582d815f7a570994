/*
 * Static helpers that turn drawables and installed apps' icons into bitmaps, encode bitmaps as
 * PNG, and pick a downsampling factor for decoding. getAppIconBitmap looks the icon up through the
 * PackageManager and hands it to drawableToBitmap, while getAppIcon returns the drawable
 * unconverted. bitmapToBytes goes through writeBitmap, which closes whatever stream it is given.
 * Failures are logged through CrashLogger and reach callers as a null result rather than an
 * exception.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

public class BitmapUtils {
    private static final String TAG = "bdc";

    /**
     * Uses the outWidth and outHeight already in options. When either side is over the request it
     * takes the smaller of the two rounded ratios, otherwise it returns 1; e.g. 4000x3000 against
     * 1000x1000 gives ratios 4 and 3, so 3.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }


    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        try {
            if (drawable instanceof BitmapDrawable) {
                // A BitmapDrawable already holds a bitmap, so that bitmap is returned instead of
                // drawing a new one.
                return ((BitmapDrawable) drawable).getBitmap();
            }

            // Drawables with no intrinsic size report zero or less; these sides are clamped to 1
            // because createBitmap needs positive dimensions.
            int i = drawable.getIntrinsicWidth();
            if (i <= 0) {
                i = 1;
            }
            int j = drawable.getIntrinsicHeight();
            if (j <= 0) {
                j = 1;
            }
            Bitmap localBitmap = Bitmap.createBitmap(i, j,
                    Bitmap.Config.ARGB_8888);
            Canvas localCanvas = new Canvas(localBitmap);
            drawable.setBounds(0, 0, localCanvas.getWidth(),
                    localCanvas.getHeight());
            drawable.draw(localCanvas);
            return localBitmap;

        } catch (Exception e) {
            CrashLogger.logDebug(TAG, e);
        }

        return null;
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // writeBitmap has closed baos by now, but a ByteArrayOutputStream keeps its bytes after
        // close, so toByteArray still returns the PNG data.
        writeBitmap(bitmap, baos);
        return baos.toByteArray();
    }


    /**
     * Encodes as PNG and then closes out, so callers must not write to the stream again; a failure
     * on close is logged, not thrown.
     */
    public static void writeBitmap(Bitmap bitmap, OutputStream out) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        try {
            out.close();
        } catch (Throwable throwable) {
            CrashLogger.logError(BitmapUtils.class.getName(), throwable);
        }
    }

    public static Bitmap getAppIconBitmap(Context context, String packageName) {

        Bitmap result = null;

        try {
            PackageManager packageManager = context.getPackageManager();

            if (packageManager != null) {
                // Throws for a package that is not installed; the catch below turns that into a
                // null result.
                Drawable appIcon = packageManager.getApplicationIcon(packageName);
                result = drawableToBitmap(appIcon);
            }
        } catch (Exception err) {
            if (DebugConfig.isLogEnabled()) {
                LogDispatcher.debug(TAG, "Failed to read icon for package " + packageName + ", error is below");
            }
            CrashLogger.logError(TAG, err);
        }
        return result;
    }

    public static Drawable getAppIcon(Context context, String packageName) {

        Drawable result = null;

        try {
            PackageManager packageManager = context.getPackageManager();

            if (packageManager != null) {
                if (packageName != null)
                    result = packageManager.getApplicationIcon(packageName);
            }
        } catch (Exception err) {
            if (DebugConfig.isLogEnabled()) {
                LogDispatcher.debug(TAG, "Failed to read icon for package " + packageName + ", error is below");
            }
            CrashLogger.logError(TAG, err);
        }
        return result;
    }
}
