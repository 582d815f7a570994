/*
 * Contract for reading and updating a kid device's break controls, each call addressed by device
 * uid; KidBreaksPresenterImpl fulfils it.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions.KidBreakState;

import java.util.List;

public interface KidBreaksPresenter {

    boolean isBreakOn(long deviceUid);

    boolean isBreakPending(long deviceUid);

    void updateBreakMinutes(long deviceUid, int breakMinuts);

    void updateBreakStates(List<? extends KidBreakState> kidBreaksStates, long deviceUid, int breakMinuts);
}
