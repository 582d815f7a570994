/*
 * Enabled restriction type keyed DINNER_TIME. It carries no data, so any two instances match.
 */
package unnamed;

public class DinnerTimeRestriction extends UsageRestriction {

    public DinnerTimeRestriction() {
        this.enabled = true;
    }

    @Override
    public boolean matchesRestriction(UsageRestriction other) {
        return other != null && other instanceof DinnerTimeRestriction;
    }

    @Override
    public String typeKey() {
        return "DINNER_TIME";
    }

}
