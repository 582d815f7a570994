/*
 * Converts dp to screen pixels by the display density.
 */
package unnamed;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels of the screen.
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dpToPx(int dp, Context context) {
        // Rounds to the nearest pixel: 10 dp at density 2.625 gives 26.25, so 26.
        return Math.round(toPixels(dp, context));
    }

    public static float toPixels(int dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
