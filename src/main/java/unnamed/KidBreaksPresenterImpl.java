/*
 * Binds break states to the control fragment of one kid device. Each call finds the device's root
 * view through the inherited withRootView, then the first DeviceControlView fragment inside it,
 * and reads or writes its dinner-time, take-a-break and scheduled-breaks controls. Status strings
 * come from application resources, with minutes formatted by one KidBreaksResourceProviderImpl.
 * When no matching view exists, writes do nothing and both queries answer false.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions.KidBreakState;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions.KidBreaksResourceProvider;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions.KidBreaksResourceProviderImpl;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class KidBreaksPresenterImpl extends KidDeviceScreenBase implements KidBreaksPresenter {
    /**
     * Created once in the constructor; used only to turn a minute count into the text placed into
     * dinner_time_text.
     */
    private final KidBreaksResourceProvider resourceProvider;

    public KidBreaksPresenterImpl(KidDevicesView host) {
        super(host);
        this.resourceProvider = new KidBreaksResourceProviderImpl();
    }

    @Override
    public boolean isBreakOn(long deviceUid) {
        // A lambda cannot assign a local, so the result travels in a BooleanRef; it stays false
        // when no root or control view matches the uid.
        final Ref.BooleanRef selected = new Ref.BooleanRef();
        selected.element = false;
        withControlView(deviceUid, kidDeviceControlView -> {
            selected.element = kidDeviceControlView.isDinnerTimeSelected();
            return Unit.INSTANCE;
        });
        return selected.element;
    }

    @Override
    public boolean isBreakPending(long deviceUid) {
        final Ref.BooleanRef selected = new Ref.BooleanRef();
        selected.element = false;
        withControlView(deviceUid, kidDeviceControlView -> {
            // Pending is read from the take-a-break selection of the view, not from a separate
            // flag.
            selected.element = kidDeviceControlView.isTakeABreakSelected();
            return Unit.INSTANCE;
        });
        return selected.element;
    }

    @Override
    public void updateBreakStates(List<? extends KidBreakState> states, long deviceUid, int breakMinuts) {
        // States apply in list order, so two of the same kind leave the later one on screen; other
        // KidBreakState kinds are skipped and an empty list changes nothing.
        for (KidBreakState state : states) {
            if (state instanceof KidBreakState.DinnerTimeBreakState) {
                bindDinnerTimeState(deviceUid, (KidBreakState.DinnerTimeBreakState) state, breakMinuts);
            } else if (state instanceof KidBreakState.TakeABreakState) {
                bindTakeABreakState(deviceUid, (KidBreakState.TakeABreakState) state);
            } else if (state instanceof KidBreakState.ScheduledBreaksState) {
                bindScheduledBreaksState(deviceUid, (KidBreakState.ScheduledBreaksState) state);
            }
        }
    }

    private final void bindDinnerTimeState(long deviceUid, final KidBreakState.DinnerTimeBreakState state, int breakMinuts) {
        // The text is built before the view lookup: pending shows break_button_pending_text,
        // otherwise dinner_time_text formatted with the provider's string for breakMinuts;
        // selection follows isBreakOn regardless of pending.
        final String dinnerTimeStatusText = state.isBreakPending() ? getStringRes(R.string.break_button_pending_text) : getFormattedRes(R.string.dinner_time_text, this.resourceProvider.getBreakMinutesAsString(breakMinuts));
        withControlView(deviceUid, kidDeviceControlView -> {
            kidDeviceControlView.setDinnerTimeSelected(state.isBreakOn());
            kidDeviceControlView.setDinnerTimeInfo(dinnerTimeStatusText);
            return Unit.INSTANCE;
        });
    }

    private final void bindTakeABreakState(long deviceUid, final KidBreakState.TakeABreakState state) {
        final String takeABreakStatusText = getStringRes(state.isBreakPending() ? R.string.break_button_pending_text : R.string.take_a_break_text);
        // The indicator stays visible while the break is on or pending, and is hidden while
        // keeping its layout space only when both are false.
        final boolean indicatorShown = state.isBreakOn() || state.isBreakPending();
        withControlView(deviceUid, kidDeviceControlView -> {
            kidDeviceControlView.setTakeABreakSelected(state.isBreakOn());
            kidDeviceControlView.setTakeABreakInfo(takeABreakStatusText);
            // 0 is View.VISIBLE, 4 is View.INVISIBLE
            kidDeviceControlView.setTakeABreakVisibility(indicatorShown ? 0 : 4);
            return Unit.INSTANCE;
        });
    }

    private final void bindScheduledBreaksState(long deviceUid, final KidBreakState.ScheduledBreaksState state) {
        final int count = state.getSchedulerBreaksCounter();
        // For example, a counter of 3 gives "3 " followed by notification_desc and a selected
        // control; 0 or below gives lbl_nothing_scheduled and an unselected control.
        final String string = count > 0 ? count + " " + getStringRes(R.string.notification_desc) : getStringRes(R.string.lbl_nothing_scheduled);
        withControlView(deviceUid, kidDeviceControlView -> {
            kidDeviceControlView.setScheduledBreaksSelected(count > 0);
            kidDeviceControlView.setScheduledBreaksInfo(string);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void updateBreakMinutes(long deviceUid, final int breakMinuts) {
        withControlView(deviceUid, kidDeviceControlView -> {
            // Rewrites only the dinner-time text and leaves the selection alone; unlike
            // bindDinnerTimeState it never shows the pending text.
            kidDeviceControlView.setDinnerTimeInfo(getFormattedRes(R.string.dinner_time_text, this.resourceProvider.getBreakMinutesAsString(breakMinuts)));
            return Unit.INSTANCE;
        });
    }

    // Runs the block on the first control view inside the device's root view.
    private final void withControlView(long deviceUid, Function1<? super DeviceControlView, Unit> block) {
        withRootView(deviceUid, kidDeviceRootView -> {
            // Stops at the first fragment that is a DeviceControlView, so the block runs at most
            // once; other fragments are skipped.
            for (Fragment fragment : kidDeviceRootView.getFragments()) {
                DeviceControlView controlView = fragment instanceof DeviceControlView ? (DeviceControlView) fragment : null;
                if (controlView != null) {
                    block.invoke(controlView);
                    return Unit.INSTANCE;
                }
            }
            return Unit.INSTANCE;
        });
    }
}
