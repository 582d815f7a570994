/*
 * Holds the change flags returned by the modification requests, together with the server's
 * connection check interval. The interval is fixed at construction. The version and the flags are
 * set afterwards through setters, and hasFlagsSet reports whether any flag in a subset of the
 * change flags is true.
 */
package unnamed;

public final class ModificationFlags
{
    /**
     * Version number of the device flags; it stays 0 until setDevFlagsVersion is called.
     */
    private int devFlagsVersion;
    /**
     * Change flags; each defaults to false until its setter is called.
     */
    private boolean devPackagesConfiguration;
    private boolean devUsageRestrictions;
    private boolean userAllowedApplications;
    private boolean userIncomingCommands;

    /**
     * These three report schedule-type changes; only the first two count toward hasFlagsSet.
     */
    private boolean schoolTimeChanged;
    private boolean bedTimeChanged;
    private boolean scheduledBlockChanged;

    /**
     * Not counted by hasFlagsSet; a caller must read it separately through getServicePropsChanged.
     */
    private boolean servicePropsChanged;
    /**
     * Set once in the constructor and never changed; there is no setter.
     */
    private int connectionCheckInterval;


    /**
     * Only the interval is taken here; every boolean starts false and the version starts at 0.
     */
    public ModificationFlags(int connectionCheckInterval)
    {
        this.connectionCheckInterval = connectionCheckInterval;
    }

    /**
     * True if any of six flags is set: packages configuration, usage restrictions, allowed
     * applications, incoming commands, school time or bed time. scheduledBlockChanged,
     * servicePropsChanged, the version and the interval are not considered, so an object with only
     * scheduledBlockChanged true returns false.
     */
    public boolean hasFlagsSet() {
        return devPackagesConfiguration ||
            devUsageRestrictions ||
            userAllowedApplications ||
            userIncomingCommands ||
            schoolTimeChanged ||
            bedTimeChanged;
    }

    public int getConnectionCheckInterval()
    {
        return connectionCheckInterval;
    }

    public int getDevFlagsVersion()
    {
        return devFlagsVersion;
    }

    public void setDevFlagsVersion(int devFlagsVersion)
    {
        this.devFlagsVersion = devFlagsVersion;
    }

    public boolean getDevPackagesConfiguration()
    {
        return devPackagesConfiguration;
    }

    public void setDevPackagesConfiguration(boolean devPackagesConfiguration)
    {
        this.devPackagesConfiguration = devPackagesConfiguration;
    }

    public boolean getDevUsageRestrictions()
    {
        return devUsageRestrictions;
    }

    public void setDevUsageRestrictions(boolean devUsageRestrictions)
    {
        this.devUsageRestrictions = devUsageRestrictions;
    }

    public boolean getUserAllowedApplications()
    {
        return userAllowedApplications;
    }

    public void setUserAllowedApplications(boolean userAllowedApplications)
    {
        this.userAllowedApplications = userAllowedApplications;
    }

    public boolean getUserIncomingCommands()
    {
        return userIncomingCommands;
    }

    public void setUserIncomingCommands(boolean userIncomingCommands)
    {
        this.userIncomingCommands = userIncomingCommands;
    }

    public boolean getBedTimeChanged()
    {
        return bedTimeChanged;
    }

    public void setBedTimeChanged(boolean bedTimeChanged)
    {
        this.bedTimeChanged = bedTimeChanged;
    }

    public boolean getScheduledBlockChanged()
    {
        return scheduledBlockChanged;
    }

    public void setScheduledBlockChanged(boolean scheduledBlockChanged)
    {
        this.scheduledBlockChanged = scheduledBlockChanged;
    }

    public boolean getServicePropsChanged() {
        return servicePropsChanged;
    }

    public void setServicePropsChanged(boolean servicePropsChanged) {
        this.servicePropsChanged = servicePropsChanged;
    }

    /**
     * Lists every field and appends the computed hasFlagsSet result.
     */
    @Override
    public String toString()
    {
        return "ModificationFlags{" +
            "devFlagsVersion=" + devFlagsVersion +
            ", devPackagesConfiguration=" + devPackagesConfiguration +
            ", devUsageRestrictions=" + devUsageRestrictions +
            ", userAllowedApplications=" + userAllowedApplications +
            ", userIncomingCommands=" + userIncomingCommands +
            ", schoolTimeChanged=" + schoolTimeChanged +
            ", bedTimeChanged=" + bedTimeChanged +
            ", scheduledBlockChanged=" + scheduledBlockChanged +
            ", servicePropsChanged=" + servicePropsChanged +
            ", connectionCheckInterval=" + connectionCheckInterval +
            ", hasFlagsSet=" + hasFlagsSet() +
            '}';
    }

}
