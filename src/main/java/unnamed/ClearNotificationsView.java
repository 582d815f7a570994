/*
 * Dialog view contract that adds the callback fired once clearing is confirmed.
 */
package unnamed;

public interface ClearNotificationsView extends DialogView {
   void onClearConfirmed();
}
