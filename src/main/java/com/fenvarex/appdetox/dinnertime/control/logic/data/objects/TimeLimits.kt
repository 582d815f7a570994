/*
 * Holds two integer time limits, one for weekends and one for weekdays.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.data.objects

data class TimeLimits(val weekendTimeLimit: Int,
                      val weekdaysTimeLimit:Int)
