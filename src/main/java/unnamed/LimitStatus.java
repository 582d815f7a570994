/*
 * Outcomes a time-limit check reports: unchanged, allowed, two alert levels, or denied.
 */
package unnamed;

public enum LimitStatus {
    NOT_CHANGED, ALLOWED, ALERT1, ALERT2, DENIED
}
