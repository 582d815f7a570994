/*
 * Response type whose DTResponse payload is a ValidateAppVersionResult, returned by getData
 * exactly as the base class holds it, with no checks or defaults added.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.response.app;

import com.fenvarex.appdetox.dinnertime.control.logic.network.response.DTResponse;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.ValidateAppVersionResult;

public final class ValidateAppVersionResponse extends DTResponse<ValidateAppVersionResult> {
    public ValidateAppVersionResponse() {
        super();
    }

    @Override
    public ValidateAppVersionResult getData() {
        return super.getData();
    }

    @Override
    public void setData(ValidateAppVersionResult result) {
    }
}
