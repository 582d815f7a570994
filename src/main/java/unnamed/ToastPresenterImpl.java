/*
 * Shows toasts by posting to a main-thread Handler, so callers may be on any thread. initHandler
 * must run before either showToast, because the handler is null until then.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastPresenterImpl implements ToastPresenter {
    private static final String TAG = "awv";

    private Context context;
    private Handler handler = null;

    public ToastPresenterImpl(Context context){
        this.context = context;
    }
    public void initHandler() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void showToast(final String message, final int length) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Errors while building or showing the toast are logged inside the posted runnable
                // and never reach the caller.
                try {
                    Toast.makeText(context, message, length).show();
                } catch (Throwable e) {
                    CrashLogger.logError(TAG,e);
                }
            }
        });
    }

    @Override
    public void showToast(final int resId, final int length) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast.makeText(context, resId, length).show();
                } catch (Throwable e) {
                    CrashLogger.logError(TAG,e);
                }
            }
        });
    }
}
