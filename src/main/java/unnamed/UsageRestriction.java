/*
 * Serializable base for the restriction kinds the blocking logic acts on. Each subclass supplies a
 * type key and its own matching rule. The base holds the enabled flag, a display type name and the
 * LimitStatus set after a check.
 */
package unnamed;

import java.io.Serializable;

public abstract class UsageRestriction implements Serializable {

    protected boolean enabled;
    protected String typeName;

    /**
     * Set by the controller after each check and null until then.
     */
    private LimitStatus status;

    public boolean isEnabled() {
        return enabled;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * Inverse of typeKey(): each known key yields a fresh instance of its subclass. Any other key,
     * including null, yields NoRestriction.
     */
    public static UsageRestriction fromTypeKey(String typeKey) {
        if ("DINNER_TIME".equals(typeKey)) {
            return new DinnerTimeRestriction();
        }
        if ("TAKE_A_BREAK".equals(typeKey)) {
            return new TakeABreakRestriction();
        }
        if ("DEVICE_TIME_LIMIT".equals(typeKey)) {
            return new DeviceTimeLimitRestriction();
        }
        if ("SCHEDULED_BLOCK".equals(typeKey)) {
            return new ScheduledBlockRestriction();
        }
        return new NoRestriction();
    }

    public abstract boolean matchesRestriction(UsageRestriction other);

    public abstract String typeKey();

    public LimitStatus getStatus() {
        return status;
    }

    public void setStatus(LimitStatus status) {
        this.status = status;
    }
}
