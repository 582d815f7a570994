/*
 * Stores a boolean in a Parcel as one byte, 1 or 0; reading treats only 1 as true.
 */
package unnamed;

import android.os.Parcel;

public final class ParcelUtils {
    public static void writeBoolean(Parcel out, boolean val) {
        out.writeByte(toByte(val));
    }

    public static boolean readBoolean(Parcel in) {
        return in.readByte() == 1;
    }

    private static byte toByte(boolean val) {
        return (byte) (val ? 1 : 0);
    }
}
