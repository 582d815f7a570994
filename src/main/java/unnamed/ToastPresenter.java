/*
 * Shows a message as a toast, given as text or as a string resource, for a given display length.
 */
package unnamed;

public interface ToastPresenter {
    void showToast(String message, int length);
    void showToast(int resId, int length);
}
