/*
 * Enabled restriction type keyed TAKE_A_BREAK. It carries no data, so any two instances match.
 */
package unnamed;

public class TakeABreakRestriction extends UsageRestriction {

    public TakeABreakRestriction() {
        this.enabled = true;
    }

    @Override
    public boolean matchesRestriction(UsageRestriction other) {
        return other != null && other instanceof TakeABreakRestriction;
    }

    @Override
    public String typeKey() {
        return "TAKE_A_BREAK";
    }

}
