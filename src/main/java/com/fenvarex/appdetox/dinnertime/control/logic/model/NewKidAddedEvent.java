/*
 * Empty final class with no fields or methods; only its type matters.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.model;

public final class NewKidAddedEvent {
}
