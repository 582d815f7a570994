/*
 * Response type carrying a list of CombinedActivityReportEntry values, or values of a subtype, as
 * its DTResponse payload, exposed through getData.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.response.app;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.CombinedActivityReportEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.DTResponse;

import java.util.List;

public final class KidActivitiesResponse extends DTResponse<List<? extends CombinedActivityReportEntry>> {
    public KidActivitiesResponse() {
        super();
    }

    /**
     * Narrows the wildcard payload type to List<CombinedActivityReportEntry> with an unchecked
     * cast; the list itself is returned as stored, not copied.
     */
    @Override
    public List<CombinedActivityReportEntry> getData() {
        return ((List<CombinedActivityReportEntry>) super.getData());
    }

    @Override
    public void setData(List<? extends CombinedActivityReportEntry> list) {
    }
}
