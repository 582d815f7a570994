/*
 * Callback run when the report sorting order changes; it has no default body.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.repository.observable;

public interface ReportSortingOrderObserver {

    void onReportSortingOrderChanged();

}
