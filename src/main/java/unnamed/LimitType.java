/*
 * The kind of usage limit: a time budget or a count of uses.
 */
package unnamed;

public enum LimitType {
    USAGE_TIME,
    USAGE_COUNT;
}
