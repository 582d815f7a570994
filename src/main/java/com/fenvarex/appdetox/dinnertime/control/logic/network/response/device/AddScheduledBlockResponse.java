/*
 * Response type whose DTResponse payload is a single ScheduledBreak; getData hands back the value
 * held by the base class without conversion.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.response.device;

import com.fenvarex.appdetox.dinnertime.control.logic.network.response.DTResponse;
import com.fenvarex.shared.objectmodel.ScheduledBreak;

public final class AddScheduledBlockResponse extends DTResponse<ScheduledBreak> {
    public AddScheduledBlockResponse() {
        super();
    }

    @Override
    public ScheduledBreak getData() {
        return super.getData();
    }

    @Override
    public void setData(ScheduledBreak scheduledBreak) {
    }
}
