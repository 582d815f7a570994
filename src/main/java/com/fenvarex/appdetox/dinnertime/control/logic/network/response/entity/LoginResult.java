/*
 * Immutable record of a completed login: the access and refresh tokens, the session id and the
 * logged-in user, all fixed by the constructor and exposed only through getters.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.User;

/**
 * Contains user logged in info
 */
public final class LoginResult {
    private final String accessToken;
    private final String refreshToken;
    private final long sessionId;
    private final User user;

    /**
     * Stores the arguments without checks, so null tokens or a null user pass through unchanged.
     */
    public LoginResult(String accessToken, String refreshToken, long sessionId, User user) {
        super();
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.sessionId = sessionId;
        this.user = user;
    }

    public final String getAccessToken() {
        return this.accessToken;
    }

    public final String getRefreshToken() {
        return this.refreshToken;
    }

    public final long getSessionId() {
        return this.sessionId;
    }

    public final User getUser() {
        return this.user;
    }
}
