/*
 * Disabled placeholder that fromTypeKey returns for unrecognized keys. Any two instances of this
 * type match.
 */
package unnamed;

public class NoRestriction extends UsageRestriction {

    public NoRestriction() {
        this.enabled = false;
    }

    @Override
    public boolean matchesRestriction(UsageRestriction other) {
        return other != null && other instanceof NoRestriction;
    }

    @Override
    public String typeKey() {
        return "NONE";
    }

}
