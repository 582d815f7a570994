package com.fenvarex.appdetox.dinnertime.control.logic.data.objects;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import unnamed.JsonSerializable;

/** Describes a user account together with its permissions. */
public class User implements JsonSerializable {
  public enum Permission {
    SUPER_USER,
    MCA_ACCESS
  }

  @SerializedName("userId")
  private long userId;

  @SerializedName("firstName")
  private String firstName;

  @SerializedName("lastName")
  private String lastName;

  @SerializedName("displayName")
  private String displayName;

  @SerializedName("locale")
  private String locale;

  @SerializedName("email")
  private String email;

  @SerializedName("validEmail")
  private boolean isEmailValid;

  private Set<? extends Permission> userPermissions;

  @SerializedName("maxProDevices")
  private long maxProDevices;

  @SerializedName("proReportAllowed")
  private boolean isProReportAllowed;

  // @formatter:off
  /** @return Unique User ID of this user. */
  public final long getUserId() {
    return userId;
  }

  public final void setUserId(long userId) {
    this.userId = userId;
  }

  /** @return User's first name. */
  public final String getFirstName() {
    return firstName;
  }

  public final void setFirstName(String firstName) {
    this.firstName = firstName;
  }

  /** @return User's last name. */
  public final String getLastName() {
    return lastName;
  }

  public final void setLastName(String lastName) {
    this.lastName = lastName;
  }

  /** @return User's display name. */
  public final String getDisplayName() {
    return displayName;
  }

  public final void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  /** @return Locale ID used by the user. */
  public final String getLocale() {
    return locale;
  }

  public final void setLocale(String locale) {
    this.locale = locale;
  }

  /** @return User's email. */
  public final String getEmail() {
    return email;
  }

  public final void setEmail(String email) {
    this.email = email;
  }

  /** @return True if User's email has been validated. */
  public final boolean isEmailValid() {
    return isEmailValid;
  }

  public final void setEmailValid(boolean isEmailValid) {
    this.isEmailValid = isEmailValid;
  }

  /** @return Maximum number of pro devices allowed for this user. */
  public final long getMaxProDevices() {
    return maxProDevices;
  }

  public final void setMaxProDevices(long maxProDevices) {
    this.maxProDevices = maxProDevices;
  }

  public final boolean isProReportAllowed() {
    return isProReportAllowed;
  }

  public final void setProReportAllowed(boolean isProReportAllowed) {
    this.isProReportAllowed = isProReportAllowed;
  }
  // @formatter:on

  // @formatter:off
  @SerializedName("hasIncomingCommands")
  private boolean hasIncomingCommands;

  public final boolean getHasIncomingCommands() {
    return hasIncomingCommands;
  }

  public final void setHasIncomingCommands(boolean hasIncomingCommands) {
    this.hasIncomingCommands = hasIncomingCommands;
  }
  // @formatter:on

  /** Creates an empty user, e.g. to be filled by JSON deserialization. */
  public User() {}

  public User(
      long userId,
      String firstName,
      String lastName,
      String displayName,
      String locale,
      String email,
      boolean isEmailValid,
      Set<? extends Permission> userPermissions,
      long maxProDevices,
      boolean isProReportAllowed) {
    // email is not checked and may be null, matching its optional read in jsonDeserialize.
    Intrinsics.checkNotNull(firstName, "firstName");
    Intrinsics.checkNotNull(lastName, "lastName");
    Intrinsics.checkNotNull(displayName, "displayName");
    Intrinsics.checkNotNull(locale, "locale");
    Intrinsics.checkNotNull(userPermissions, "userPermissions");
    this.userId = userId;
    this.firstName = firstName;
    this.lastName = lastName;
    this.displayName = displayName;
    this.locale = locale;
    this.email = email;
    this.isEmailValid = isEmailValid;
    // This is a read-only view, not a copy. Changes the caller makes to the original set still
    // show through it.
    this.userPermissions = Collections.unmodifiableSet(userPermissions);
    this.maxProDevices = maxProDevices;
    this.isProReportAllowed = isProReportAllowed;
  }

  /**
   * Copy constructor
   *
   * @param source The source object to duplicate.
   */
  public User(User source) {
    Intrinsics.checkNotNull(source, "source");
    this.userId = source.userId;
    this.firstName = source.firstName;
    this.lastName = source.lastName;
    this.displayName = source.displayName;
    this.locale = source.locale;
    this.email = source.email;
    this.isEmailValid = source.isEmailValid;
    // The copy shares the same permission set instance as the source.
    this.userPermissions = source.userPermissions;
    this.maxProDevices = source.maxProDevices;
    this.isProReportAllowed = source.isProReportAllowed;
  }

  /**
   * Checks if this User object has a privilege to perform actions that belong to the specified
   * permission category.
   *
   * @param permission Permission whose associated privilege is queried.
   * @return True if User account has an associated privilege for this permission. Return false
   *     otherwise.
   */
  public final boolean hasPermission(Permission permission) {
    Intrinsics.checkNotNull(permission, "permission");
    Set<? extends Permission> permissions = this.userPermissions;
    // A null set happens only before deserialization on a no-arg instance, and it counts as having
    // no permissions.
    return permissions != null ? permissions.contains(permission) : false;
  }

  /**
   * Writes the user data into the specified JSON container.
   *
   * @param container The JSON object to write to.
   * @return 1, the object format version written by this serializer.
   * @throws org.json.JSONException if a value cannot be written.
   */
  @Override
  public int jsonSerialize(JSONObject container) throws JSONException {
    Intrinsics.checkNotNull(container, "container");
    container.put("userId", this.userId);
    container.put("firstName", this.firstName);
    container.put("lastName", this.lastName);
    container.put("locale", this.locale);
    container.put("displayName", this.displayName);
    container.put("email", this.email);
    container.put("validEmail", this.isEmailValid);
    // Permissions are flattened to one boolean per enum value. A new Permission constant needs its
    // own key here and in jsonDeserialize.
    container.put("superUser", this.hasPermission(Permission.SUPER_USER));
    container.put("mcaAccess", this.hasPermission(Permission.MCA_ACCESS));
    container.put("maxProDevices", this.maxProDevices);
    container.put("proReportAllowed", this.isProReportAllowed);
    return 1;
  }

  /**
   * Reads the user data from the specified JSON container.
   *
   * @param objectFormatVersion Version of the object format used in the specified JSON container.
   * @param container The JSON object to read from.
   * @throws org.json.JSONException if a required value is missing or has a wrong type.
   */
  @Override
  public void jsonDeserialize(int objectFormatVersion, JSONObject container)
      throws JSONException {
    Intrinsics.checkNotNull(container, "container");
    // These get* calls throw JSONException when a key is missing. Fields assigned before the
    // failing key keep their new values, so a failed read can leave the object partly overwritten.
    this.userId = container.getLong("userId");
    this.firstName = container.getString("firstName");
    this.lastName = container.getString("lastName");
    this.locale = container.getString("locale");
    this.displayName = container.getString("displayName");
    // A missing email key gives null, not an empty string.
    this.email = container.optString("email", (String) null);
    this.isEmailValid = container.optBoolean("validEmail", false);
    // proReportAllowed is required, unlike validEmail and maxProDevices.
    this.isProReportAllowed = container.getBoolean("proReportAllowed");
    // A fresh set on every call replaces any earlier permissions instead of merging with them.
    // Unlike the constructor path, this set is left modifiable.
    HashSet permissions = new HashSet();
    // A missing maxProDevices key gives -1.
    this.maxProDevices = container.optLong("maxProDevices", -1L);
    if (container.optBoolean("superUser", false)) {
      permissions.add(Permission.SUPER_USER);
    }
    if (container.optBoolean("mcaAccess", false)) {
      permissions.add(Permission.MCA_ACCESS);
    }
    this.userPermissions = (Set) permissions;
  }
}
