/*
 * Callback a host implements to learn that notifications were cleared.
 */
package unnamed;

public interface ClearNotificationsListener {
   void onNotificationsCleared();
}
