/*
 * Mutable slot for the ModificationFlags parsed from a response. The flags stay null when the
 * reply carried none or they failed to parse.
 */
package unnamed;

public final class ModificationFlagsHolder {
    private ModificationFlags modificationFlags;

    public ModificationFlags getModificationFlags() {
        return modificationFlags;
    }

    public void setModificationFlags(ModificationFlags modificationFlags) {
        this.modificationFlags = modificationFlags;
    }
}
