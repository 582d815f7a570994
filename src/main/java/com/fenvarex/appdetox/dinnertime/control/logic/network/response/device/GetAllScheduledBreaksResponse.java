/*
 * Response type carrying a list of ScheduledBreak values, or values of a subtype, as its
 * DTResponse payload.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.response.device;

import com.fenvarex.appdetox.dinnertime.control.logic.network.response.DTResponse;
import com.fenvarex.shared.objectmodel.ScheduledBreak;

import java.util.List;

public final class GetAllScheduledBreaksResponse extends DTResponse<List<? extends ScheduledBreak>> {
    public GetAllScheduledBreaksResponse() {
        super();
    }

    /**
     * Unchecked cast from the wildcard payload type to List<ScheduledBreak>; no elements are
     * copied or checked.
     */
    @Override
    public List<ScheduledBreak> getData() {
        return ((List<ScheduledBreak>) super.getData());
    }

    @Override
    public void setData(List<? extends ScheduledBreak> list) {
    }
}
