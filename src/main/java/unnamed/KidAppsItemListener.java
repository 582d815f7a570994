/*
 * Callbacks the adapter sends to its owner, each keyed by application id.
 */
package unnamed;

public interface KidAppsItemListener {

    void onItemClicked(long appId);

    void onAppShown(long appId);

    void onItemLongClicked(long appId);
}
