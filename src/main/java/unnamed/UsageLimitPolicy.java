package unnamed;

public interface UsageLimitPolicy {


    /**
     * Gets the limit type: usage count or usage time
     * @return the limit type
     */
    LimitType getLimitType();

    /**
     * Read according to getLimitType, as either a count or a time.
     */
    Integer getLimitValue();

    boolean isActive();

    interface UsageCallback {

        void onLimitReached();
    }
}
