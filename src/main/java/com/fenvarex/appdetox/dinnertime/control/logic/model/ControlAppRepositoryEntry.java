/*
 * Serves as the single access point for four kid-device repositories: connected devices, scheduled
 * breaks, kid apps and daily time restrictions. Each getter builds its implementation on the first
 * call and caches it in a static field. Later calls return that same object until deinit clears
 * the cache. Callers reach it through INSTANCE, because the constructor is private.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.model;

import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.ConnectedKidDevicesRepository;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.ConnectedKidDevicesRepositoryImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.repository.KidAppsRepository;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.repository.KidAppsRepositoryImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions.daily.DailyTimeRestrictionsRepository;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions.daily.DailyTimeRestrictionsRepositoryImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions.scheduled.ScheduledBreaksRepository;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions.scheduled.ScheduledBreaksRepositoryImpl;

public final class ControlAppRepositoryEntry {

    public static final ControlAppRepositoryEntry INSTANCE = new ControlAppRepositoryEntry();

    /**
     * Static caches shared through INSTANCE. Null means the repository has not been built yet or
     * was cleared by deinit.
     */
    private static ConnectedKidDevicesRepository connectedKidDevicesRepositoryInstance;
    private static ScheduledBreaksRepository scheduledBreaksRepositoryInstance;
    private static KidAppsRepository kidAppsRepositoryInstance;
    private static DailyTimeRestrictionsRepository dailyTimeRestrictionsRepositoryInstance;

    private ControlAppRepositoryEntry() {
    }

    /**
     * All four getters follow this pattern: on a null cache, build the Impl, store it and return
     * it. Later calls skip creation and return the stored object.
     */
    public ConnectedKidDevicesRepository getConnectedKidDevicesRepository() {
        if (connectedKidDevicesRepositoryInstance == null) {
            ControlAppRepositoryEntry.connectedKidDevicesRepositoryInstance = new ConnectedKidDevicesRepositoryImpl();
        }
        return connectedKidDevicesRepositoryInstance;
    }

    public ScheduledBreaksRepository getScheduledBreaksRepository() {
        if (scheduledBreaksRepositoryInstance == null) {
            ControlAppRepositoryEntry.scheduledBreaksRepositoryInstance = new ScheduledBreaksRepositoryImpl();
        }
        return scheduledBreaksRepositoryInstance;
    }

    public KidAppsRepository getKidAppsRepository() {
        if (kidAppsRepositoryInstance == null) {
            ControlAppRepositoryEntry.kidAppsRepositoryInstance = new KidAppsRepositoryImpl();
        }
        return kidAppsRepositoryInstance;
    }

    public DailyTimeRestrictionsRepository getDailyTimeRestrictionsRepository() {
        if (dailyTimeRestrictionsRepositoryInstance == null) {
            ControlAppRepositoryEntry.dailyTimeRestrictionsRepositoryInstance = new DailyTimeRestrictionsRepositoryImpl();
        }
        return dailyTimeRestrictionsRepositoryInstance;
    }

    /**
     * Sets the cached repositories to null without closing them. A caller that still holds a
     * reference keeps using the old object, while the next getter call builds a new one.
     */
    public void deinit() {
        connectedKidDevicesRepositoryInstance = null;
        scheduledBreaksRepositoryInstance = null;
        dailyTimeRestrictionsRepositoryInstance = null;
        kidAppsRepositoryInstance = null;
        dailyTimeRestrictionsRepositoryInstance = null;
    }

}
