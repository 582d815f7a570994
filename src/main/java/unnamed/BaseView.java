package unnamed;

import android.content.Context;

public interface BaseView {
    void showTitle(String title);
    void showWarning(String msg);
    void showInfo(String msg);
    void showError(String message);
    Context getContext();
    void showProgress();
    ActivityNavigator getScreenConfig();
    void hideProgress();

    final class ViewHelper {

        /**
         * Empty body, so any showProgress that delegates here has no visible effect.
         */
        public static void init(BaseView baseView){}

        /**
         * Default No Op Implementation.
         * @param baseView the base view
         * @param title the title to set
         */
        public static void setViewTitle(BaseView baseView, String title) {
        }

    }
}
