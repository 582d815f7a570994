/*
 * Fragment that shows the controls for one device: dinner time, scheduled breaks and take-a-break,
 * each with a button and an info text, plus a row that opens the monitor screen. Clicks are passed
 * on, together with the device uid read from the arguments, to the host activity when it
 * implements DeviceControlListener. The presenter side updates the screen through the
 * DeviceControlView setters. Those setters use views found in onCreateView, so they may only be
 * called while the view exists.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;

public final class DeviceControlFragment extends DeviceFragment implements DeviceControlView {
    private HashMap viewCache;

    private ImageButton dinnerTimeImageButton;
    private TextView dinnerTimeInfoTextView;

    private ImageButton scheduledBreaksImageButton;
    private TextView scheduledBreaksInfoTextView;

    private ImageButton takeABreakImageButton;
    private TextView takeABreakInfoTextView;
    private LinearLayout navigateToMonitorFragmentLinearLayout;

    private DeviceControlListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement the interface leaves the listener null, and every click
        // handler checks for null, so clicks then do nothing.
        listener = context instanceof DeviceControlListener ? (DeviceControlListener) context : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_kid_device_control, container, false);

        // This button is kept only as a local variable, because the view interface never changes
        // it. Its click is reported as onTakeABreakClicked.
        ImageButton editDinnerImageButton = rootView.findViewById(R.id.edit_btn_dinner);
        navigateToMonitorFragmentLinearLayout =
                rootView.findViewById(R.id.linear_layout_device_control_navigate_to_monitor_view);
        dinnerTimeImageButton = rootView.findViewById(R.id.dinner_time_button);
        dinnerTimeInfoTextView = rootView.findViewById(R.id.duration_txt_dinner);

        scheduledBreaksImageButton = rootView.findViewById(R.id.scheduled_break_button);
        scheduledBreaksInfoTextView = rootView.findViewById(R.id.duration_txt_scheduled_breaks);

        takeABreakImageButton = rootView.findViewById(R.id.take_a_break_button);
        takeABreakInfoTextView = rootView.findViewById(R.id.duration_txt_break);

        // The handler reads the uid when the click happens. onCreate has set it by then, so the
        // click reports the argument value.
        dinnerTimeImageButton.setOnClickListener(v -> {
            DeviceControlListener listener = this.listener;
            if (listener != null) {
                listener.onDinnerTimeInfoClicked(getDeviceFragmentUid());
            }
        });

        editDinnerImageButton.setOnClickListener(v -> {
            DeviceControlListener listener = this.listener;
            if (listener != null) {
                listener.onTakeABreakClicked(getDeviceFragmentUid());
            }
        });

        scheduledBreaksImageButton.setOnClickListener(v -> {
            DeviceControlListener listener = this.listener;
            if (listener != null) {
                listener.onScheduledBreaksClicked(getDeviceFragmentUid());
            }
        });

        takeABreakImageButton.setOnClickListener(v -> {
            DeviceControlListener listener = this.listener;
            if (listener != null) {
                listener.onTakeABreakInfoClicked(getDeviceFragmentUid());
            }
        });

        navigateToMonitorFragmentLinearLayout.setOnClickListener(v -> {
            DeviceControlListener listener = this.listener;
            if (listener != null) {
                listener.onNavigateToMonitor(getDeviceFragmentUid());
            }
        });

        return rootView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // As soon as the view exists, the host gets onDinnerTimeClicked for this device, without
        // any click. The host can then load the dinner-time state at once.
        DeviceControlListener listener = this.listener;
        if (listener != null) {
            listener.onDinnerTimeClicked(getDeviceFragmentUid());
        }
    }

    @Override
    public void clearCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    @Override
    public void setDinnerTimeSelected(boolean isSelected) {
        // Selection state is kept in the button's own selected flag, so isDinnerTimeSelected reads
        // back whatever was last set here.
        dinnerTimeImageButton.setSelected(isSelected);
    }

    @Override
    public boolean isDinnerTimeSelected() {
        return dinnerTimeImageButton.isSelected();
    }

    @Override
    public void setDinnerTimeInfo(String info) {
        dinnerTimeInfoTextView.setText(info);
    }

    @Override
    public boolean isTakeABreakSelected() {
        return takeABreakImageButton.isSelected();
    }

    @Override
    public void setTakeABreakSelected(boolean isSelected) {
        takeABreakImageButton.setSelected(isSelected);
    }

    @Override
    public void setTakeABreakVisibility(int visibility) {
        // Takes a View visibility constant such as View.VISIBLE or View.GONE. Only the info text
        // is affected, and the button stays as it is.
        takeABreakInfoTextView.setVisibility(visibility);
    }

    @Override
    public void setTakeABreakInfo(String info) {
        takeABreakInfoTextView.setText(info);
    }

    @Override
    public void setScheduledBreaksSelected(boolean isSelected) {
        scheduledBreaksImageButton.setSelected(isSelected);
    }

    @Override
    public void setScheduledBreaksInfo(String info) {
        scheduledBreaksInfoTextView.setText(info);
    }

}
