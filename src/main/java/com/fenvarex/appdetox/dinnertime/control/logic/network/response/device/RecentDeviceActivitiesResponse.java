/*
 * Response type whose DTResponse payload is a list of RecentRunningAppInfo entries; getData
 * returns that list straight from the base class, with no cast since the type parameter matches.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.response.device;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.RecentRunningAppInfo;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.DTResponse;

import java.util.List;

public final class RecentDeviceActivitiesResponse extends DTResponse<List<RecentRunningAppInfo>> {
    public RecentDeviceActivitiesResponse() {
        super();
    }

    @Override
    public List<RecentRunningAppInfo> getData() {
        return super.getData();
    }

    @Override
    public void setData(List<RecentRunningAppInfo> list) {
    }
}
