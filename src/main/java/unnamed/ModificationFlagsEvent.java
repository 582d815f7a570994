/*
 * Wraps one ModificationFlags value, fixed at construction, together with the inherited creation
 * timestamps.
 */
package unnamed;

public class ModificationFlagsEvent extends TimestampedEvent {

    private final ModificationFlags modificationFlags;

    public ModificationFlagsEvent(ModificationFlags modificationFlags) {
        this.modificationFlags = modificationFlags;
    }

    public ModificationFlags getModificationFlags() {
        return modificationFlags;
    }

    @Override
    public String toString() {
        // The hex hashCode tells instances apart in logs, and the flags print through their own
        // toString.
        return "ModificationFlagsEvent(" + Integer.toHexString(hashCode()) + ") {flags=" + modificationFlags + "}";
    }
}
