/*
 * Response type whose payload, as held by DTResponse, is a list of ConsolidatedDeviceApplication
 * entries; callers read it back already typed through getData.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.response.app;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDeviceApplication;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.DTResponse;

import java.util.List;

public final class AppsOnDeviceResponse extends DTResponse<List<ConsolidatedDeviceApplication>> {
    public AppsOnDeviceResponse() {
        super();
    }

    /**
     * Returns the payload stored by DTResponse unchanged; the cast only restates the declared list
     * type.
     */
    @Override
    public List<ConsolidatedDeviceApplication> getData() {
        return ((List<ConsolidatedDeviceApplication>) super.getData());
    }

    @Override
    public void setData(List<ConsolidatedDeviceApplication> list) {
    }
}
