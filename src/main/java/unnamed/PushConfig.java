/*
 * Names FCM as the push provider used when none is chosen.
 */
package unnamed;

public final class PushConfig {

    public static final PushProvider DEFAULT_PROVIDER = PushProvider.FCM;
}
