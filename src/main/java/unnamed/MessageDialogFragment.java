/*
 * Abstract base for message dialogs driven by a presenter. setTitle and setMessage go to the
 * AlertDialog and TextView that the subclass provides, and the fragment arguments are handed out
 * as dialog arguments. Like the device screens, it takes the host as a DeviceControlListener in
 * onAttach. Subclasses reach it through getListener.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import java.util.HashMap;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class MessageDialogFragment extends BaseFragmentWithPresenter implements TitledMessageView {
    public static final Companion Companion = new Companion(null);
    private DeviceControlListener listener;
    private HashMap viewCache;

    protected final DeviceControlListener getListener() {
        return listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Remains null when the host does not implement DeviceControlListener. Subclasses must
        // check for null before using getListener.
        listener = context instanceof DeviceControlListener ? (DeviceControlListener) context : null;
    }

    @Override
    public void setTitle(String title) {
        // Needs the subclass's dialog to exist. What happens before that depends on
        // getAlertDialog.
        getAlertDialog().setTitle(title);
    }

    @Override
    public void setMessage(String message) {
        getMessageView().setText(message);
    }

    @Override
    public Bundle getDialogArguments() {
        // Exposes the fragment's arguments through the view interface so the presenter can read
        // the dialog's parameters.
        return getArguments();
    }

    @Override
    public void clearCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    public abstract TextView getMessageView();

    public abstract AlertDialog getAlertDialog();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
