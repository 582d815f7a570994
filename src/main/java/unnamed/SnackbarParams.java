/*
 * Immutable holder for a snackbar's message, its duration in milliseconds and its action label,
 * compared by value so two equal parameter sets count as the same.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class SnackbarParams {
    private final String message;
    private final int durationMillis;
    private final String actionText;

    public SnackbarParams(String msg, int durationMillis, String actionText) {
        this.message = msg;
        this.durationMillis = durationMillis;
        this.actionText = actionText;
    }

    public final String getMessage() {
        return this.message;
    }

    public final int getDurationMillis() {
        return this.durationMillis;
    }

    public final String getActionText() {
        return this.actionText;
    }

    /**
     * Equal when all three fields match; the string comparisons accept null on either side, so two
     * objects with null messages and matching other fields are equal.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof SnackbarParams) {
                SnackbarParams params = (SnackbarParams)other;
                if (Intrinsics.areEqual(this.message, params.message) && this.durationMillis == params.durationMillis && Intrinsics.areEqual(this.actionText, params.actionText)) {
                    return true;
                }
                return false;
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Combines the fields with multiplier 31, a null string counting as 0; for example a null
     * message, duration 2000 and null action give (0·31+2000)·31+0 = 62000.
     */
    public int hashCode() {
        int actionTextHash = 0;
        String message = this.message;
        int result;
        if (message != null) {
            result = message.hashCode();
        } else {
            result = 0;
        }
        result = result * 31 + this.durationMillis;
        String actionText = this.actionText;
        if (actionText != null) {
            actionTextHash = actionText.hashCode();
        }
        return result * 31 + actionTextHash;
    }

    public String toString() {
        // The message appears under the label "msg" here.
        return "SnackbarParams(msg=" + this.message + ", durationMillis=" + this.durationMillis + ", actionText=" + this.actionText + ")";
    }
}
