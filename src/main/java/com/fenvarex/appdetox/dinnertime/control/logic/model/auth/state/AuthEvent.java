/*
 * Events fed to AuthStateHandler: INIT means pending, FINISH means finished, and any other event
 * means running.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.model.auth.state;

/**
 * Auth module event descriptions.
 */
public enum AuthEvent
{
    INIT,
    LOGIN,
    SIGN_UP,
    RESET_PASSWORD,
    SET_NEW_PASSWORD,
    RESEND_EMAIL_VERIFICATION,
    FINISH
}
