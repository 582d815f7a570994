package unnamed;

/**
 * Told by PackageChangedReceiver, on a background thread, that a package was installed, updated or
 * removed.
 */
public interface PackageListener {
    void onPackageAdded(String packageName) throws Exception;

    void onPackageUpdated(String packageName) throws Exception;

    void onPackageRemoved(String packageName) throws Exception;
}
