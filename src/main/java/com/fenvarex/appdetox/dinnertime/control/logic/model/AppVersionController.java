package com.fenvarex.appdetox.dinnertime.control.logic.model;

import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.ValidateAppVersionResult;

/**
 * Represents 'version' model
 * </br>
 * Provide the ability to check is current app version lower than expected (determines by server side)
 */
public interface AppVersionController {

    /**
     * Check is current app version is equals to saved prefs version code
     *
     * @return 'true' - is not equals
     * <p>
     * 'false' - equals (do nothing, version is not changed)
     */
    boolean isCurrentVersionCodeDiffersFromSaved();

    /**
     * Send app version info to the server to check whether an update is required
     *
     * @param validateAppVersionCallback callback event to get response (see {@link ValidateAppVersionResult})
     */
    void checkAppVersion(RequestCallback<ValidateAppVersionResult> validateAppVersionCallback);

    /**
     * Check on conditions what we can show app rater banner
     *
     * @return 'true' - go to show it
     * <p>
     * 'false' - haven't reached conditions
     */
    boolean isNeedToShowAppRateDialog();

    /**
     * Set 'dont_show_again' params for app rater dialog
     */
    void setAppRaterDontShowAgainEnabled();

}
