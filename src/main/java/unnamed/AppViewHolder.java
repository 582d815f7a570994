/*
 * Holds the views of one app row: an icon, a name and an on/off switch. The adapter calls bind for
 * each row and later calls setChecked and the label setters. The switch's change listener passes
 * along whether the switch was pressed, so user taps can be told apart from changes made in code.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvarex.appdetox.dinnertimeplus.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AppViewHolder extends RecyclerView.ViewHolder {
    private final ImageView appIcon;
    private final TextView appName;
    private final Switch appSwitch;

    public AppViewHolder(View view) {
        super(view);
        appIcon = view.findViewById(R.id.iv_app_icon);
        appName = view.findViewById(R.id.app_name);
        appSwitch = view.findViewById(R.id.app_switch);
    }

    public final void bind(
            String appName,
            Function2<? super Boolean, ? super Boolean, Unit> onEnableAppSwitchCheckedChangedListener
    ) {
        // Resets the icon to the default on every bind, because a recycled holder may still show a
        // bitmap set through setIcon for another app.
        appIcon.setImageResource(R.drawable.appicon_default);
        this.appName.setText(appName);
        // Replacing the listener on each bind keeps only the callback for the current app. A
        // holder reused for another row then does not report the previous app's id.
        appSwitch.setOnCheckedChangeListener((compoundButton, isChecked) ->
                onEnableAppSwitchCheckedChangedListener.invoke(compoundButton.isPressed(), isChecked));
    }

    public final void setIcon(Bitmap icon) {
        appIcon.setImageBitmap(icon);
    }

    public final void setSwitchTextOn(String switchTextOn) {
        // Changing these labels does not change the checked state, so the change listener is not
        // called.
        appSwitch.setTextOn(switchTextOn);
    }

    public final void setSwitchTextOff(String switchTextOff) {
        appSwitch.setTextOff(switchTextOff);
    }

    public final void setChecked(boolean isChecked) {
        // CompoundButton fires the change listener when the state really changes. The press flag
        // passed along is then false unless the user is touching the switch.
        appSwitch.setChecked(isChecked);
    }
}
