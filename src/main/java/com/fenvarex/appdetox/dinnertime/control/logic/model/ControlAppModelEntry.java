/*
 * Holds one NetworkService and one AuthDataManager for the whole app in static fields, building
 * each on the first getter call. deinit drops both, so the next getter call builds a new one.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.model;

import com.fenvarex.appdetox.dinnertime.control.logic.model.auth.AuthDataManager;
import com.fenvarex.appdetox.dinnertime.control.logic.model.auth.AuthDataManagerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.network.service.NetworkService;

public final class ControlAppModelEntry {

    /**
     * This is the only instance, since the constructor is private; because the cached services sit
     * in static fields, every caller gets the same objects.
     */
    public static final ControlAppModelEntry INSTANCE = new ControlAppModelEntry();

    private static NetworkService networkServiceInstance;
    private static AuthDataManager authDataManagerInstance;

    private ControlAppModelEntry() {
    }

    public NetworkService getNetworkService() {
        if (networkServiceInstance == null) {
            ControlAppModelEntry.networkServiceInstance = new NetworkService();
        }
        return networkServiceInstance;
    }

    public AuthDataManager getAuthDataManager() {
        if (authDataManagerInstance == null) {
            ControlAppModelEntry.authDataManagerInstance = new AuthDataManagerImpl();
        }
        return authDataManagerInstance;
    }

    public void deinit() {
        networkServiceInstance = null;
        authDataManagerInstance = null;
    }

}
