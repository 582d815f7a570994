package unnamed;

/**
 * Supported push providers.
 *
 */
public enum PushProvider {

    /**
     * Default provider, as set in PushConfig.DEFAULT_PROVIDER.
     */
    FCM,

    BAIDU,
}
