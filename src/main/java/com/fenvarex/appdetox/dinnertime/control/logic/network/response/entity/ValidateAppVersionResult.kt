package com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity

/**
 * Server's verdict on the installed version: what to do ([action]) and the text to show.
 */
class ValidateAppVersionResult(val action: Action?, val message: String?) {

    enum class Action {
        WARNING,
        ABORT;

        companion object {
            /** Unknown or null names give null. */
            fun safeValueOf(value: String?): Action? = values().firstOrNull { it.name == value }
        }
    }
}
