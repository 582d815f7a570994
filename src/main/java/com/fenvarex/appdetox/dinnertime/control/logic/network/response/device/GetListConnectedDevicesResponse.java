/*
 * Response type whose DTResponse payload is a ListConnectedDevicesData value, read back through
 * getData exactly as the base class stores it.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.response.device;

import com.fenvarex.appdetox.dinnertime.control.logic.network.response.DTResponse;

public final class GetListConnectedDevicesResponse extends DTResponse<ListConnectedDevicesData> {
    public GetListConnectedDevicesResponse() {
        super();
    }

    @Override
    public ListConnectedDevicesData getData() {
        return super.getData();
    }

    @Override
    public void setData(ListConnectedDevicesData data) {
    }
}
