package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import java.util.Map;
import java.util.WeakHashMap;

import kotlin.jvm.functions.Function0;

/**
 * Button helpers for the dialogs. The builder helpers add a button with a string resource and no
 * listener of its own, so a click on it just closes the dialog. The action helpers bind an action
 * to a button once the dialog is shown; such a click runs the action and leaves the dialog open,
 * so the action decides when to dismiss it.
 */
public final class DialogExtensions {
    private static final Map<DialogInterface, DialogInterface.OnShowListener> SHOW_LISTENERS = new WeakHashMap<>();

    private DialogExtensions() {
    }

    public static AlertDialog.Builder positiveButton(AlertDialog.Builder builder, int textId) {
        return builder.setPositiveButton(textId, null);
    }

    public static AlertDialog.Builder setPositiveButton(AlertDialog.Builder builder, int textId) {
        return positiveButton(builder, textId);
    }

    public static AlertDialog.Builder withPositiveButton(AlertDialog.Builder builder, int textId) {
        return positiveButton(builder, textId);
    }

    public static AlertDialog.Builder addPositiveButton(AlertDialog.Builder builder, int textId) {
        return positiveButton(builder, textId);
    }

    public static AlertDialog.Builder withConfirmButton(AlertDialog.Builder builder, int textId) {
        return positiveButton(builder, textId);
    }

    public static AlertDialog.Builder withButton(AlertDialog.Builder builder, int textId) {
        return positiveButton(builder, textId);
    }

    public static AlertDialog.Builder negativeButton(AlertDialog.Builder builder, int textId) {
        return builder.setNegativeButton(textId, null);
    }

    public static AlertDialog.Builder withNegativeButton(AlertDialog.Builder builder, int textId) {
        return negativeButton(builder, textId);
    }

    public static AlertDialog.Builder addNegativeButton(AlertDialog.Builder builder, int textId) {
        return negativeButton(builder, textId);
    }

    public static AlertDialog.Builder withCancelButton(AlertDialog.Builder builder, int textId) {
        return negativeButton(builder, textId);
    }

    public static AlertDialog.Builder setNeutralButton(AlertDialog.Builder builder, int textId) {
        return builder.setNeutralButton(textId, null);
    }

    public static void onPositiveClick(AlertDialog dialog, Function0<?> action) {
        setButtonAction(dialog, DialogInterface.BUTTON_POSITIVE, action);
    }

    public static void setOnPositiveClick(AlertDialog dialog, Function0<?> action) {
        setButtonAction(dialog, DialogInterface.BUTTON_POSITIVE, action);
    }

    public static void setPositiveAction(AlertDialog dialog, Function0<?> action) {
        setButtonAction(dialog, DialogInterface.BUTTON_POSITIVE, action);
    }

    public static void setPositiveButtonAction(AlertDialog dialog, Function0<?> action) {
        setButtonAction(dialog, DialogInterface.BUTTON_POSITIVE, action);
    }

    public static void setConfirmAction(AlertDialog dialog, Function0<?> action) {
        setButtonAction(dialog, DialogInterface.BUTTON_POSITIVE, action);
    }

    public static void setNeutralClickAction(AlertDialog dialog, Function0<?> action) {
        setButtonAction(dialog, DialogInterface.BUTTON_NEUTRAL, action);
    }

    /**
     * The buttons exist only once the dialog is shown, so the action is bound from its show
     * listener (which replaces any show listener not set by these helpers).
     */
    private static void setButtonAction(final AlertDialog dialog, final int whichButton, final Function0<?> action) {
        final DialogInterface.OnShowListener previous = SHOW_LISTENERS.get(dialog);
        DialogInterface.OnShowListener listener = new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface shownDialog) {
                SHOW_LISTENERS.remove(shownDialog);
                if (previous != null) {
                    previous.onShow(shownDialog);
                }
                Button button = dialog.getButton(whichButton);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        action.invoke();
                    }
                });
            }
        };
        SHOW_LISTENERS.put(dialog, listener);
        dialog.setOnShowListener(listener);
    }
}
