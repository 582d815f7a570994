/*
 * Response type whose DTResponse payload is a ConsolidatedDevice; getData returns the base-class
 * value typed as ConsolidatedDevice with no further processing.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.response.device;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.DTResponse;

public final class UpdateDeviceStateResponse extends DTResponse<ConsolidatedDevice> {
    public UpdateDeviceStateResponse() {
        super();
    }

    @Override
    public ConsolidatedDevice getData() {
        return super.getData();
    }

    @Override
    public void setData(ConsolidatedDevice device) {
    }
}
