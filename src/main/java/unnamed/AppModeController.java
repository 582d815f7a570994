/*
 * Holds the single app-wide mode state machine in static fields. selectAppMode turns a GroupType
 * into an AppModeEvent, and handleEvent picks the matching state object. transitionTo then runs
 * the old state's onExit and the new state's onEnter, and stores the new mode in preferences. A
 * lazy delegate backed by its factory singleton builds each of the three state objects on first
 * use and reuses it on every later transition. currentState starts null rather than being loaded
 * from the stored mode, so the first selection after the process starts always runs onEnter.
 */
package unnamed;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class AppModeController {
    /**
     * Property descriptors for the three lazy states, in the order unregistered, control, target;
     * the getters read entries 0, 1 and 2.
     */
    static final KProperty[] stateProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppModeController.class), "unregisteredAppState", "getUnregisteredAppState()Lcom/fenvarex/appdetox/dinnertime/common/fsm/states/UnregisteredAppState;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppModeController.class), "controlAppState", "getControlAppState()Lcom/fenvarex/appdetox/dinnertime/common/fsm/states/ControlAppState;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppModeController.class), "targetAppState", "getTargetAppState()Lcom/fenvarex/appdetox/dinnertime/common/fsm/states/TargetAppState;"))};

    public static final AppModeController INSTANCE = new AppModeController();
    private static final AppPreferences2 appModeStore = new AppPreferences2();
    private static final Lazy unregisteredAppStateDelegate = LazyKt.lazy((Function0) UnregisteredAppStateFactory.INSTANCE);
    private static final Lazy controlAppStateDelegate = LazyKt.lazy((Function0) ControlAppStateFactory.INSTANCE);
    private static final Lazy targetAppStateDelegate = LazyKt.lazy((Function0) TargetAppStateFactory.INSTANCE);
    /**
     * Null until the first transition; only transitionTo writes it.
     */
    private static ApplicationState currentState;

    private AppModeController() {
    }

    private final void transitionTo(ApplicationState newState) {
        // Selecting the current mode again is a no-op: no hooks run and nothing is stored.
        if (Intrinsics.areEqual(currentState, newState)) {
            return;
        }
        ApplicationState oldState = currentState;
        if (oldState != null) {
            oldState.onExit();
        }
        // onExit completes before the new state is set and entered, so the two states' hooks never
        // interleave.
        currentState = newState;
        ApplicationState enteredState = currentState;
        if (enteredState != null) {
            enteredState.onEnter();
        }
        ApplicationState state = currentState;
        // Derives the stored mode from the class of the entered state; for example, entering
        // TargetAppState stores TARGET and UnregisteredAppState stores UNREGISTERED.
        GroupType group = state instanceof ControlAppState ? GroupType.CONTROL
                : state instanceof TargetAppState ? GroupType.TARGET : GroupType.UNREGISTERED;
        appModeStore.setAppMode(group);
    }

    private final UnregisteredAppState getUnregisteredAppState2() {
        Lazy delegate = unregisteredAppStateDelegate;
        KProperty property = stateProperties[0];
        return (UnregisteredAppState) delegate.getValue();
    }

    private final ControlAppState getControlAppState2() {
        Lazy delegate = controlAppStateDelegate;
        KProperty property = stateProperties[1];
        return (ControlAppState) delegate.getValue();
    }

    private final TargetAppState getTargetAppState2() {
        Lazy delegate = targetAppStateDelegate;
        KProperty property = stateProperties[2];
        return (TargetAppState) delegate.getValue();
    }

    public final void selectAppMode(GroupType appMode) {
        Intrinsics.checkParameterIsNotNull(appMode, "appMode");
        AppModeEvent event;
        switch (appMode) {
            case TARGET:
                event = AppModeEvent.TARGET_APP_MODE_SELECTED;
                break;
            case CONTROL:
                event = AppModeEvent.CONTROL_APP_MODE_SELECTED;
                break;
            case UNREGISTERED:
                event = AppModeEvent.UNREGISTERED_APP_MODE_SELECTED;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        INSTANCE.handleEvent(event);
    }

    /**
     * Every AppModeEvent constant has a branch, and each leads to transitionTo with its lazily
     * built state.
     */
    public final void handleEvent(AppModeEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        switch (event) {
            case UNREGISTERED_APP_MODE_SELECTED:
                transitionTo((ApplicationState) getUnregisteredAppState2());
                break;
            case CONTROL_APP_MODE_SELECTED:
                transitionTo((ApplicationState) getControlAppState2());
                break;
            case TARGET_APP_MODE_SELECTED:
                transitionTo((ApplicationState) getTargetAppState2());
                break;
        }
    }
}
