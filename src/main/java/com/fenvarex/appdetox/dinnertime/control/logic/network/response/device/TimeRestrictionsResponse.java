/*
 * Response type whose DTResponse payload is a list of TimeRestriction values; getData returns the
 * base-class list directly, with no cast because the type parameter is already exact.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.response.device;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.TimeRestriction;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.DTResponse;

import java.util.List;

public final class TimeRestrictionsResponse extends DTResponse<List<TimeRestriction>> {
    public TimeRestrictionsResponse() {
        super();
    }

    @Override
    public List<TimeRestriction> getData() {
        return super.getData();
    }

    @Override
    public void setData(List<TimeRestriction> list) {
    }
}
