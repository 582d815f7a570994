/*
 * Converts dp to pixels by delegating to DensityUtils, so both round alike.
 */
package unnamed;

import android.content.Context;

/**
 * Same conversion as DensityUtils.dpToPx.
 */
public final class DimenUtils {
    private DimenUtils() {
    }

    public static int dpToPx(int dp, Context context) {
        return DensityUtils.dpToPx(dp, context);
    }
}
