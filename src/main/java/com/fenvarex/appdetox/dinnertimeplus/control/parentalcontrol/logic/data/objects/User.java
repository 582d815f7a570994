/*
 * Holds one account's profile strings, a set of permissions and two limits, and converts them to
 * and from a flat JSON object. The permission set is not written as a list. jsonSerialize asks
 * hasPermission for each of the two Permission values and writes one boolean per value.
 * jsonDeserialize rebuilds a fresh set from those same two booleans. The copy constructor assigns
 * the source's strings and permission set by reference, so a mutable set passed to
 * setUserPermissions ends up shared by both users.
 */
package com.fenvarex.appdetox.dinnertimeplus.control.parentalcontrol.logic.data.objects;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonSerializable;
import kotlin.collections.SetsKt;

@SuppressWarnings("WeakerAccess")
public final class User implements JsonSerializable {
    private long userId;
    private String firstName= "";
    private String lastName= "";
    private String displayName= "";
    private String locale= "";

    /**
     * Every constructor first sets this to an empty set, so hasPermission has a set to test unless
     * null is passed in later.
     */
    private Set<? extends User.Permission> userPermissions;

    /**
     * There is no setter, so this changes only through the constructors and jsonDeserialize. It is
     * 0 on a fresh User, but jsonDeserialize sets -1 when the key is missing.
     */
    private long maxProDevices= 0;

    private boolean isProReportAllowed;

    public User() {
        super();
        userPermissions = SetsKt.emptySet();
    }

    /**
     * Collections.unmodifiableSet throws on a null argument. Its view blocks writes through
     * getUserPermissions, but later changes to the caller's set still show through it.
     */
    public User(long userId, String firstName, String lastName, String displayName, String locale, Set<? extends User.Permission> userPermissions, long maxProDevices, boolean isProReportAllowed) {
        super();
        this.userPermissions = SetsKt.emptySet();
        this.userId = userId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.displayName = displayName;
        this.locale = locale;
        Set permissions = Collections.unmodifiableSet(userPermissions);
        this.userPermissions = (Set)permissions;
        this.maxProDevices = maxProDevices;
        this.isProReportAllowed = isProReportAllowed;
    }

    public User(User source) {
        super();
        userPermissions = SetsKt.emptySet();
        userId = source.userId;
        firstName = source.firstName;
        lastName = source.lastName;
        displayName = source.displayName;
        locale = source.locale;
        userPermissions = source.userPermissions;
        maxProDevices = source.maxProDevices;
        isProReportAllowed = source.isProReportAllowed;
    }

    public enum Permission {
        SUPER_USER,
        MCA_ACCESS;
    }

    public final long getUserId() {
        return this.userId;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    public final String getFirstName() {
        return this.firstName;
    }

    public final void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public final String getLastName() {
        return this.lastName;
    }

    public final void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public final void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public final String getLocale() {
        return this.locale;
    }

    public final void setLocale(String locale) {
        this.locale = locale;
    }

    public final Set<com.fenvarex.appdetox.dinnertimeplus.control.parentalcontrol.logic.data.objects.User.Permission> getUserPermissions() {
        return (Set)this.userPermissions;
    }

    public final void setUserPermissions(Set<? extends com.fenvarex.appdetox.dinnertimeplus.control.parentalcontrol.logic.data.objects.User.Permission> userPermissions) {
        this.userPermissions = userPermissions;
    }

    public final long getMaxProDevices() {
        return this.maxProDevices;
    }

    public final boolean isProReportAllowed() {
        return this.isProReportAllowed;
    }

    public final void setProReportAllowed(boolean isProReportAllowed) {
        this.isProReportAllowed = isProReportAllowed;
    }

    /**
     * Plain membership test on the current set; jsonSerialize relies on it to flatten the set into
     * booleans.
     */
    public final boolean hasPermission(com.fenvarex.appdetox.dinnertimeplus.control.parentalcontrol.logic.data.objects.User.Permission permission) {
        return this.userPermissions.contains(permission);
    }

    /**
     * Always returns 1 after writing nine keys.
     */
    @Override
    public int jsonSerialize(JSONObject container) throws JSONException {
        container.put("userId", this.userId);
        container.put("firstName", this.firstName);
        container.put("lastName", this.lastName);
        container.put("locale", this.locale);
        container.put("displayName", this.displayName);
        // A set holding only SUPER_USER gives superUser=true and mcaAccess=false; an empty set
        // gives false for both.
        container.put("superUser", this.hasPermission(com.fenvarex.appdetox.dinnertimeplus.control.parentalcontrol.logic.data.objects.User.Permission.SUPER_USER));
        container.put("mcaAccess", this.hasPermission(com.fenvarex.appdetox.dinnertimeplus.control.parentalcontrol.logic.data.objects.User.Permission.MCA_ACCESS));
        container.put("maxProDevices", this.maxProDevices);
        container.put("proReportAllowed", this.isProReportAllowed);

        return 1;
    }

    @Override
    public void jsonDeserialize(int version, JSONObject container) throws JSONException {
        // userId, the four strings and proReportAllowed are read with get calls, which throw
        // JSONException when the key is absent. maxProDevices, superUser and mcaAccess use opt
        // calls with defaults.
        userId = container.getLong("userId");
        String value = container.getString("firstName");
        firstName = value;
        value = container.getString("lastName");
        lastName = value;
        value = container.getString("locale");
        locale = value;
        value = container.getString("displayName");
        displayName = value;
        isProReportAllowed = container.getBoolean("proReportAllowed");

        // A new set is built on each call, so a permission held before is dropped if its boolean
        // is false or missing.
        HashSet permissions = new HashSet();
        // A missing key gives -1, which differs from the 0 a new User starts with.
        maxProDevices = container.optLong("maxProDevices", -1);

        boolean isSuperUser = container.optBoolean("superUser", false);
        if(isSuperUser) {
            permissions.add(Permission.SUPER_USER);
        }

        boolean isMcaAccess = container.optBoolean("mcaAccess", false);
        if(isMcaAccess) {
            permissions.add(Permission.MCA_ACCESS);
        }

        userPermissions = (Set)permissions;
    }
}
