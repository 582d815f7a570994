/*
 * Restriction for the daily device-wide time limit. Two instances match only when both are of this
 * type and hold equal allowed-app sets.
 */
package unnamed;

import java.util.Set;

public class DeviceTimeLimitRestriction extends UsageRestriction {

    private Set<Long> allowedAppIds;

    public DeviceTimeLimitRestriction() {
        this.enabled = true;
    }

    @Override
    public boolean matchesRestriction(UsageRestriction other) {
        return other != null
               && other instanceof DeviceTimeLimitRestriction
               && sameAllowedApps(other);
    }

    public Set<Long> getAllowedAppIds() {
        return allowedAppIds;
    }

    public void setAllowedAppIds(Set<Long> allowedAppIds) {
        this.allowedAppIds = allowedAppIds;
    }

    /**
     * Two null sets count as equal, but a null set never equals a non-null one. The cast requires
     * other to be of this type, and matchesRestriction ensures that by testing instanceof first.
     */
    public boolean sameAllowedApps(UsageRestriction other) {
        Set<Long> appIds = ((DeviceTimeLimitRestriction) other).getAllowedAppIds();
        if (this.allowedAppIds != null && appIds != null) {
            return this.allowedAppIds.equals(appIds);
        } else return (this.allowedAppIds == null && appIds == null);
    }

    @Override
    public String typeKey() {
        return "DEVICE_TIME_LIMIT";
    }

}
