/*
 * Holds the on and pending flags for one kind of kid break, with a subtype for each kind: dinner
 * time, take a break and scheduled breaks. The scheduled variant also carries a counter. Instances
 * are plain mutable holders that the caller fills in after creating them.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions;

public abstract class KidBreakState {

    private boolean isBreakOn;
    private boolean isBreakPending;

    /**
     * Private, so only the nested classes can extend it; both flags start false.
     */
    private KidBreakState() {
    }

    public boolean isBreakOn() {
        return isBreakOn;
    }

    public void setBreakOn(boolean breakOn) {
        isBreakOn = breakOn;
    }

    public boolean isBreakPending() {
        return isBreakPending;
    }

    public void setBreakPending(boolean breakPending) {
        isBreakPending = breakPending;
    }

    public static final class DinnerTimeBreakState extends KidBreakState {
    }

    public static final class TakeABreakState extends KidBreakState {
    }

    public static final class ScheduledBreaksState extends KidBreakState {

        /**
         * Set by whoever builds the state; KidBreaksProvider stores the number of enabled
         * scheduled breaks here.
         */
        private int schedulerBreaksCounter;

        public ScheduledBreaksState(int schedulerBreaksCounter) {
            this.schedulerBreaksCounter = schedulerBreaksCounter;
        }

        public ScheduledBreaksState() {
            this(0);
        }

        public final int getSchedulerBreaksCounter() {
            return schedulerBreaksCounter;
        }

        public final void setSchedulerBreaksCounter(int schedulerBreaksCounter) {
            this.schedulerBreaksCounter = schedulerBreaksCounter;
        }

    }

}
