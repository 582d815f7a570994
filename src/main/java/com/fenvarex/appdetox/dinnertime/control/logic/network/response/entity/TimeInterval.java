/*
 * Holds a start and end in minutes of the day and serializes itself through custom writeObject and
 * readObject methods as two ints, start first.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Time interval represents an arbitrary time of the day in minute precision.
 * For example, 'from 1:01 to 4:59 am' is expressed as TimeInterval(61, 299).
 */
public class TimeInterval implements Serializable {
  private int startTimeMinutes;
  private int endTimeMinutes;

  public TimeInterval(int startTimeMinutes, int endTimeMinutes) {
    this.startTimeMinutes = startTimeMinutes;
    this.endTimeMinutes = endTimeMinutes;
  }

  public int getStartTimeMinutes() {
    return startTimeMinutes;
  }

  public int getEndTimeMinutes() {
    return endTimeMinutes;
  }

  /**
   * An interval counts as unset whenever start equals end, e.g. (0, 0) or (300, 300); (61, 299)
   * counts as set.
   */
  public boolean isNotSet() {
    return startTimeMinutes == 0 && endTimeMinutes == 0 || startTimeMinutes == endTimeMinutes;
  }

  private void writeObject(ObjectOutputStream out) {
    try {
      // The write order must match readObject: start, then end.
      out.writeInt(startTimeMinutes);
      out.writeInt(endTimeMinutes);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  private void readObject(ObjectInputStream in) {
    try {
      // Reads the two ints in the order writeObject wrote them; an IOException is rethrown as a
      // RuntimeException.
      startTimeMinutes = in.readInt();
      endTimeMinutes = in.readInt();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }
}
