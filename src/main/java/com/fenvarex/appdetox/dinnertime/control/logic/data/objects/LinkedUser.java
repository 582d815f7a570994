/*
 * A User with two immutable link flags, which Gson reads and writes under the keys "linked" and
 * "linker".
 */
package com.fenvarex.appdetox.dinnertime.control.logic.data.objects;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class LinkedUser
  extends User
{
  @SerializedName("linked")
  private final boolean isLinked;
  @SerializedName("linker")
  private final boolean isLinker;
  
  public LinkedUser(User source, boolean isLinked, boolean isLinker)
  {
    // The superclass constructor runs first, as Java requires, and only then is the source checked
    // for null.
    super(source);
    Intrinsics.checkParameterIsNotNull(source, "source");
    this.isLinked = isLinked;
    this.isLinker = isLinker;
  }
  
  public final boolean isLinked()
  {
    return this.isLinked;
  }
  
  public final boolean isLinker()
  {
    return this.isLinker;
  }
}
