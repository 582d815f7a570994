/*
 * Extends an application record with raw icon bytes; the notify requests read getIcon and
 * Base64-encode it, and asApplication returns this same object.
 */
package unnamed;

import com.fenvarex.shared.objectmodel.LHApplication;

public class AppWithIcon extends LHApplication
{
    private byte[] icon;


    public AppWithIcon(LHApplication application, byte[] icon)
    {
        super(application);
        this.icon = icon;
    }

    public byte[] getIcon()
    {
        return icon;
    }

    public LHApplication asApplication()
    {
        return this;
    }

}
