/*
 * Declares a subject that keeps report sorting observers and tells them when the reports sorting
 * order changes.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.repository.observable;

public interface ReportSortingOrderObservable {

    void notifyObserversAboutReportsSortingOrderChanges();

    void registerReportSortingObserver(ReportSortingOrderObserver observer);

    void removeReportSortingObserver(ReportSortingOrderObserver observer);

}
