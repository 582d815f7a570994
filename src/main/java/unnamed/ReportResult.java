/*
 * Per-report outcomes; result strings in the reply must match these names exactly for valueOf.
 */
package unnamed;

public enum ReportResult
{
    PROCESSED,
    FAILED,
    INVALID

}
