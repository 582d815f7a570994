/*
 * Callbacks that device screens send to their host activity. Each device-specific call carries the
 * uid of the device fragment that caused it.
 */
package unnamed;

public interface DeviceControlListener {

    void onDinnerTimeClicked(long deviceUid);

    void onDinnerTimeInfoClicked(long deviceUid);

    void onTakeABreakClicked(long deviceUid);

    void onScheduledBreaksClicked(long deviceUid);

    void onTakeABreakInfoClicked(long deviceUid);

    void onNavigateToMonitor(long deviceUid);

    /**
     * Unlike the other callbacks, this one takes a tab index, not a device uid.
     */
    void onTabSelected(int tabNo);

    void navigateBack();

}
