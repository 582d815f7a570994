/*
 * The report periods; their declaration order is also the pager's page order.
 */
package unnamed;

public enum ReportType {
    TODAY(0),
    YESTERDAY(1), LAST_WEEK(2);

    ReportType(int value) {
    }
}
