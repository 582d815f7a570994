/*
 * Builds the break states for one kid device. Dinner time and take a break each start from the
 * device's current break type, then replay its pending commands in order to decide whether that
 * break is on and whether that result still waits on a pending command. Scheduled breaks become a
 * count of the enabled ones.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.Device;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.commands.AbstractDeviceCommand;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.commands.BlockDeviceCommand;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.commands.UnblockDeviceCommand;
import com.fenvarex.shared.objectmodel.ScheduledBreak;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class KidBreaksProvider {

    /**
     * Always returns three states, in this order: dinner time, take a break, scheduled.
     */
    public final List<KidBreakState> getBreaksStatesForKidDevice(ConsolidatedDevice kidDevice) {
        return (List<KidBreakState>) CollectionsKt.listOf(new KidBreakState[]{
                getStateForForceBreak(kidDevice, Device.BreakType.DINNER_TIME),
                getStateForForceBreak(kidDevice, Device.BreakType.TAKE_A_BREAK),
                (KidBreakState)getStateForScheduledBreaks(kidDevice)
        });
    }

    /**
     * Example: two enabled breaks out of three give on with counter 2; none enabled gives off with
     * counter 0.
     */
    private KidBreakState.ScheduledBreaksState getStateForScheduledBreaks(ConsolidatedDevice kidDevice) {
        KidBreakState.ScheduledBreaksState scheduledBreaksState = new KidBreakState.ScheduledBreaksState();
        int counter = 0;
        for (ScheduledBreak scheduledBreak : kidDevice.getScheduledBreaks()) {
            if (scheduledBreak.isEnabled()) {
                counter++;
            }
        }
        scheduledBreaksState.setBreakOn(counter > 0);
        scheduledBreaksState.setSchedulerBreaksCounter(counter);
        return scheduledBreaksState;
    }

    private KidBreakState getStateForForceBreak(ConsolidatedDevice kidDevice, Device.BreakType breakType) {
        // Throws for any other type, null included, so the switch below only sees the two
        // supported types.
        checkSupportedForceType(breakType);

        boolean isBreakActive = breakType == kidDevice.getBreakType();
        boolean isBreakPending = false;

        // Replay the pending commands to get the state the device will end up in.
        for (AbstractDeviceCommand command : kidDevice.getPendingCommands()) {
            if (command instanceof BlockDeviceCommand) {
                Device.BreakType commandBreakType = ((BlockDeviceCommand) command).getBlockType();

                // A block of another type turns an active break off, and a block of this type
                // turns an inactive one on; either way pending is set, while a non-matching block
                // on an inactive break clears pending. Example: device on take a break plus a
                // pending block of dinner time gives dinner time on and pending.
                if (isBreakActive) {
                    isBreakActive = breakType == commandBreakType;
                    isBreakPending = !isBreakActive;
                } else {
                    isBreakActive = breakType == commandBreakType;
                    isBreakPending = isBreakActive;
                }

                continue;
            }

            // An unblock only matters while this break is active: it turns the break off and marks
            // it pending. Other command types are ignored.
            if (isBreakActive) {
                if (command instanceof UnblockDeviceCommand) {
                    isBreakActive = false;
                    isBreakPending = true;
                }
            }
        }

        final KidBreakState result;

        switch (breakType) {
            case DINNER_TIME: {
                result = new KidBreakState.DinnerTimeBreakState();
                result.setBreakOn(isBreakActive);
                result.setBreakPending(isBreakPending);
                break;
            }

            case TAKE_A_BREAK: {
                result = new KidBreakState.TakeABreakState();
                result.setBreakOn(isBreakActive);
                result.setBreakPending(isBreakPending);
                break;
            }

            // Not reached, because the check at the top throws first; it would return a dinner
            // time state with both flags false.
            default:
                result = new KidBreakState.DinnerTimeBreakState();
        }

        return result;
    }

    private void checkSupportedForceType(Device.BreakType breakType) {
        if (!(breakType == Device.BreakType.DINNER_TIME || breakType == Device.BreakType.TAKE_A_BREAK))
            throw new IllegalArgumentException("Unsupported type " + (breakType == null ? "null" : breakType.name()));
    }

}
