/*
 * Extends an application record with its usage restrictions kept as an unparsed text string, as
 * read from the consolidated application list reply.
 */
package unnamed;

import com.fenvarex.shared.objectmodel.LHApplication;

public class AppWithRestrictions extends LHApplication
{
    private String usageRestrictions;


    public AppWithRestrictions(LHApplication application, String usageRestrictions)
    {
        super(application);
        this.usageRestrictions = usageRestrictions;
    }

    public String getUsageRestrictions()
    {
        return usageRestrictions;
    }

    public LHApplication asApplication()
    {
        return this;
    }

}
