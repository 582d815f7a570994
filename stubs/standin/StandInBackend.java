package standin;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

/**
 * The stand-in server's in-memory state and its endpoints (see StandInServer). One call at a time:
 * every entry point is synchronized.
 */
final class StandInBackend {
    static final int OK = 10000;
    static final int UNKNOWN_ERROR = 10001;
    static final int INCORRECT_PARAMETERS = 10002;
    static final int INCORRECT_MESSAGE_FORMAT = 10004;
    static final int INCORRECT_REQUEST_METHOD = 10005;
    static final int OBJECT_NOT_FOUND = 10006;
    static final int NOT_AUTHORIZED = 11001;
    static final int ACCESS_TOKEN_EXPIRED = 11003;
    static final int ACCESS_TOKEN_INVALID = 11005;
    static final int INVALID_PASSWORD = 11006;
    static final int INVALID_LOGIN = 11007;
    static final int INVALID_PHONE_UID = 11011;
    static final int DEVICE_NOT_FOUND = 11012;
    static final int USER_NOT_VERIFIED = 11017;
    static final int INVALID_OWNER = 12000;
    static final int USER_NOT_FOUND = 13000;
    static final int USER_ALREADY_EXISTS = 13001;
    static final int TOKEN_NOT_FOUND = 13005;
    static final int TOKEN_ALREADY_USED = 13006;
    static final int TOKEN_EXPIRED = 13007;
    static final int ALREADY_LINKED = 14000;
    static final int INVALID_PURCHASE_DATA = 14005;
    /** Codes the app words itself (ErrorMessageResolver) when the message is empty. */
    private static final Set<Integer> APP_WORDED = new HashSet<>(Arrays.asList(10001, 10002, 10003, 10004, 10005,
            11001, 11002, 11003, 11004, 11005, 11006, 11007, 11011, 12000, 13005, 13006, 13007));

    static final long ACCESS_TOKEN_TTL_MS = 60 * 60 * 1000L;
    static final long LINKING_TOKEN_TTL_MS = 60 * 60 * 1000L;
    static final long INVITE_TTL_MS = 24 * 60 * 60 * 1000L;
    static final int CONNECTION_CHECK_INTERVAL_S = 600;
    /** Kid devices a new account may have (User.maxProDevices); no purchase can be verified here. */
    static final long DEFAULT_MAX_DEVICES = 1;
    static final String[] FLAGS = {"PACKAGES_CONFIGURATION", "ALLOWED_APPLICATIONS", "INCOMING_COMMANDS",
            "USAGE_RESTRICTIONS", "BED_TIME", "SCHEDULED_BLOCK", "SERVICE_PROPERTIES"};
    static final String TOKEN_HEADER = "x-fenvarex-lh-access-token";
    static final String UID_HEADER = "x-fenvarex-lh-device-uid";
    static final String EXTRAS_HEADER = "x-fenvarex-lh-client-extras";

    static final class Call {
        String method;
        String path;
        Map<String, String> query;
        Headers headers;
        String body;
        /** The body as sent (a gzip upload has no text body). */
        byte[] raw;
        JsonElement json;
    }

    static final class Reply {
        int code = OK;
        String message = "";
        JsonElement data = JsonNull.INSTANCE;
        JsonObject extras;
        byte[] raw;
        String rawType;

        String envelope() {
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("message", message);
            o.add("data", data);
            if (extras != null) {
                o.add("extras", extras);
            }
            return new GsonBuilder().serializeNulls().create().toJson(o);
        }
    }

    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class Parent {
        long id;
        String email;
        String password;
        boolean emailVerified;
        String phone;
        String phoneUid;
        String firstName = "";
        String lastName = "";
        boolean proReportAllowed;
        long maxProDevices = DEFAULT_MAX_DEVICES;
        JsonObject appInfo;
        final List<JsonObject> notifications = new ArrayList<>();
    }

    static final class Session {
        long id;
        long userId;
        String accessToken;
        String refreshToken;
        long accessExpires;
    }

    static final class Link {
        long linker;
        long linked;
    }

    static final class Invite {
        long inviter;
        long expires;
        boolean used;
    }

    static final class Kid {
        long id;
        String uid;
        Long owner;
        String description = "";
        String timeZone = "";
        boolean adminMode;
        boolean standBy;
        boolean rooted;
        String gcmRegistrationId;
        String applicationType;
        JsonElement identity;
        int versionCode;
        String versionName = "";
        String breakState = "NONE";
        long breakId = -1;
        int dailyAstMinutes = -1;
        boolean debugMode;
        long debugModeEnabledGmt = -1;
        boolean debugLogsSendWifiRequired = true;
        boolean enhancedLock;
        boolean newAppsAllowed = true;
        String protectionCode;
        long lastSeen = -1;
        String linkingToken;
        long linkingExpires;
        JsonArray restrictions = new JsonArray();
        int flagsVersion;
        final Map<String, Integer> dirtyFlags = new LinkedHashMap<>();
        final List<Long> confirmedFlagsVersions = new ArrayList<>();
        final List<Command> commands = new ArrayList<>();
        final List<Usage> usage = new ArrayList<>();
        final Map<String, Usage> usageByUid = new HashMap<>();
        final List<JsonObject> events = new ArrayList<>();
        final StringBuilder debugLogs = new StringBuilder();
    }

    static final class App {
        long id;
        long deviceId;
        String packageName;
        String name;
        boolean system;
        boolean allowed;
        long modified;
        byte[] icon;
        long iconId;
        JsonArray restrictions = new JsonArray();
    }

    static final class Command {
        long id;
        long deviceId;
        String name;
        String parameters;
        boolean fromParent;
    }

    static final class Usage {
        long recordId;
        String uid;
        long appId;
        String packageName;
        String name;
        long start;
        Long end;
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<Long, Parent> parents = new TreeMap<>();
    private final List<Session> sessions = new ArrayList<>();
    private final List<Link> links = new ArrayList<>();
    private final Map<String, Invite> invites = new HashMap<>();
    private long newestVersionCode;
    private String newestVersionNote;
    private long oldestSupportedVersionCode;
    private final Map<Long, String> lastInvite = new HashMap<>();
    private final Map<String, Long> emailCodes = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Long> usedLinkingTokens = new HashMap<>();
    private final Map<Long, Kid> kids = new TreeMap<>();
    private final Map<Long, App> apps = new TreeMap<>();
    private final Map<Integer, JsonObject> breaks = new TreeMap<>();
    private long nextId = 1;
    private int nextBreakId = 1;
    private String baseUrl;

    synchronized void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    // ---------------------------------------------------------------- codes, for tests and people

    synchronized String emailVerificationCode(String email) {
        for (Map.Entry<String, Long> e : emailCodes.entrySet()) {
            Parent p = parents.get(e.getValue());
            if (p != null && p.email != null && p.email.equalsIgnoreCase(email)) {
                return e.getKey();
            }
        }
        return null;
    }

    synchronized boolean verifyEmail(String code) {
        Long userId = code == null ? null : emailCodes.remove(code.trim());
        Parent p = userId == null ? null : parents.get(userId);
        if (p == null) {
            return false;
        }
        p.emailVerified = true;
        log("email " + p.email + " verified");
        return true;
    }

    synchronized String smsCode(String phoneNumber) {
        for (Map.Entry<String, String> e : smsCodes.entrySet()) {
            if (e.getValue().equals(phone(phoneNumber))) {
                return e.getKey();
            }
        }
        return null;
    }

    synchronized String linkingToken(String deviceUid) {
        Kid k = kidByUid(deviceUid);
        return k == null ? null : k.linkingToken;
    }

    synchronized String pushToken(String deviceUid) {
        Kid k = kidByUid(deviceUid);
        return k == null ? null : k.gcmRegistrationId;
    }

    synchronized List<Long> confirmedFlagsVersions(String deviceUid) {
        return new ArrayList<>(kidByUid(deviceUid).confirmedFlagsVersions);
    }

    synchronized String debugLogs(String deviceUid) {
        return kidByUid(deviceUid).debugLogs.toString();
    }

    synchronized String inviteCode(String account) {
        for (Parent p : parents.values()) {
            if ((p.email != null && p.email.equalsIgnoreCase(account)) || (p.phone != null && p.phone.equals(phone(account)))) {
                return lastInvite.get(p.id);
            }
        }
        return null;
    }

    synchronized void expireInvite(String code) {
        invites.get(code).expires = 0;
    }

    synchronized void publishAppVersion(long versionCode, String note) {
        newestVersionCode = versionCode;
        newestVersionNote = note;
    }

    synchronized void supportAppVersionsFrom(long versionCode) {
        oldestSupportedVersionCode = versionCode;
    }

    /** Endpoints whose next call is refused, with the code to refuse it with. */
    private final Map<String, Integer> refusals = new HashMap<>();

    synchronized void refuseNext(String path, int code) {
        refusals.put(path, code);
    }

    // ---------------------------------------------------------------- dispatch

    synchronized Reply handle(Call call) {
        Reply reply = new Reply();
        Parent parent = null;
        Kid kid = null;
        try {
            try {
                call.json = call.body == null || call.body.trim().isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(call.body);
            } catch (JsonParseException e) {
                throw new Fail(INCORRECT_MESSAGE_FORMAT, "the body is not JSON: " + e.getMessage());
            }
            Integer refusal = refusals.remove(call.path);
            if (refusal != null) {
                throw new Fail(refusal, "refused: " + call.path);
            }
            switch (call.path) {
                // ---- parent: account and session
                case "api/auth/v4/email/login": method(call, "POST"); reply.data = emailLogin(obj(call.json)); break;
                case "api/auth/v4/email/register": method(call, "POST"); emailRegister(obj(call.json)); break;
                case "api/control/v1/users/email-reset-password": method(call, "POST"); resetPassword(obj(call.json)); break;
                case "api/auth/v4/email/register/resend": method(call, "POST"); resendVerification(obj(call.json)); break;
                case "api/control/v3/users/set-email-password": method(call, "POST"); parent = parent(call); setPassword(parent, obj(call.json)); break;
                case "api/auth/v4/phone/bind-email": method(call, "POST"); parent = parent(call); bindEmail(parent, obj(call.json)); break;
                case "api/auth/v4/session/refresh": method(call, "POST"); reply.data = refresh(obj(call.json)); break;
                case "api/auth/v4/session/logout": method(call, "POST"); parent = parent(call); logout(call); break;
                case "api/auth/v4/phone/login": method(call, "POST"); reply.data = phoneLogin(obj(call.json)); break;
                case "api/auth/v4/phone/change-uid": method(call, "POST"); changePhoneUid(obj(call.json)); break;
                case "api/control/v3/users/current": method(call, "GET"); parent = parent(call); reply.data = userJson(parent); break;
                case "api/control/v2/users/update-application-info": method(call, "POST"); parent = parent(call); parent.appInfo = obj(call.json); break;
                case "api/control/v1/users/list-linked-users": method(call, "GET"); parent = parent(call); reply.data = linkedUsers(parent); break;
                case "api/control/v3/users/token-link-parent": method(call, "GET"); parent = parent(call); reply.data = newInvite(parent); break;
                case "api/control/v3/users/link-user": method(call, "POST"); parent = parent(call); acceptInvite(parent, obj(call.json)); break;
                case "api/control/v1/users/unlink-user": method(call, "POST"); parent = parent(call); unlinkUser(parent, obj(call.json)); break;
                case "api/control/v1/test/reset-all-features": method(call, "POST"); parent = parent(call); reply.data = resetFeatures(parent); break;
                case "api/system/v2/settings/validate-application-version": method(call, "GET"); reply.data = validateVersion(call); break;
                case "api/control/v1/billing/google/validate-purchase": method(call, "POST"); parent = parent(call); validatePurchase(obj(call.json)); break;
                case "api/control/v1/billing/google/revalidate-purchase": method(call, "POST"); parent = parent(call); reply.data = userJson(parent); break;
                // ---- parent: kid devices
                case "api/control/v3/devices/list": method(call, "GET"); parent = parent(call); reply.data = deviceList(parent); break;
                case "api/control/v3/devices/update-status": method(call, "GET"); parent = parent(call); reply.data = consolidated(parent, device(parent, queryLong(call, "deviceId"))); break;
                case "api/control/v3/devices/link-kid-device": method(call, "POST"); parent = parent(call); linkKid(parent, obj(call.json)); break;
                case "api/control/v1/devices/update-description": method(call, "POST"); parent = parent(call); updateDescription(parent, obj(call.json)); break;
                case "api/control/v1/devices/enhanced-lock-feature": method(call, "POST"); parent = parent(call); setEnhancedLock(parent, obj(call.json)); break;
                case "api/control/v1/devices/delete": method(call, "POST"); parent = parent(call); deleteKid(device(parent, needLong(obj(call.json), "deviceId"))); break;
                case "api/control/v3/devices/new-installed-apps-allowed-by-default": method(call, "POST"); parent = parent(call); setNewAppsAllowed(parent, obj(call.json)); break;
                case "api/control/v3/devices/set-usage-restrictions": method(call, "POST"); parent = parent(call); setDeviceRestrictions(parent, obj(call.json)); break;
                case "api/control/v3/devices/get-usage-restrictions": method(call, "GET"); parent = parent(call); reply.data = device(parent, queryLong(call, "deviceId")).restrictions.deepCopy(); break;
                case "api/control/v3/devices/remove-all-restrictions": method(call, "POST"); parent = parent(call); removeAllRestrictions(device(parent, needLong(obj(call.json), "deviceId"))); break;
                case "api/control/v3/devices/get-scheduled-blocks": method(call, "GET"); parent = parent(call); reply.data = breaksOf(device(parent, queryLong(call, "deviceId"))); break;
                case "api/control/v3/devices/add-scheduled-block": method(call, "POST"); parent = parent(call); reply.data = addBreak(parent, obj(call.json)); break;
                case "api/control/v3/devices/update-scheduled-block": method(call, "POST"); parent = parent(call); updateBreak(parent, obj(call.json)); break;
                case "api/control/v2/devices/delete-scheduled-block": method(call, "POST"); parent = parent(call); deleteBreak(parent, obj(call.json)); break;
                // ---- parent: commands, apps, reports
                case "api/control/v1/commands/send": method(call, "POST"); parent = parent(call); sendCommands(parent, arr(call.json)); break;
                case "api/control/v1/applications/list": method(call, "GET"); parent = parent(call); reply.data = appList(device(parent, queryLong(call, "deviceId"))); break;
                case "api/control/v1/applications/allow": method(call, "POST"); parent = parent(call); setAllowed(parent, obj(call.json), true); break;
                case "api/control/v1/applications/deny": method(call, "POST"); parent = parent(call); setAllowed(parent, obj(call.json), false); break;
                case "api/control/v1/applications/set-usage-restrictions": method(call, "POST"); parent = parent(call); setAppRestrictions(parent, obj(call.json)); break;
                case "api/control/v1/applications/get-small-icon": method(call, "GET"); parent = parent(call); icon(parent, queryLong(call, "applicationId"), reply); break;
                case "api/control/v2/activities/history/get-detailed-activities-page": method(call, "GET"); parent = parent(call); reply.data = history(device(parent, queryLong(call, "deviceId")), queryLong(call, "lastRecordId"), queryLong(call, "count")); break;
                case "api/control/v2/activities/total/get-week-activities": method(call, "GET"); parent = parent(call); reply.data = weekActivities(device(parent, queryLong(call, "deviceId"))); break;
                case "api/control/v1/activities/total/get-ten-topmost-activities": method(call, "GET"); parent = parent(call); reply.data = dayActivities(device(parent, queryLong(call, "deviceId")), query(call, "dayOfWeek")); break;
                // ---- kid: registration
                case "api/client/v3/registration/register": method(call, "POST"); reply.data = register(obj(call.json)); break;
                case "api/client/v3/registration/update-token": method(call, "POST"); kid = kid(call); reply.data = newLinkingToken(kid); break;
                case "api/client/v1/registration/update-information": method(call, "POST"); kid = kid(call); updateInformation(kid, obj(call.json)); break;
                case "api/client/v2/registration/get-owner": method(call, "GET"); kid = kid(call); reply.data = owner(kid); break;
                // ---- kid: settings, commands, properties
                case "api/client/v1/properties/has-updated-settings": method(call, "GET"); kid = kid(call); reply.data = flags(kid); break;
                case "api/client/v1/properties/confirm-updated-settings": method(call, "POST"); kid = kid(call); reply.data = confirmFlags(kid, obj(call.json)); break;
                case "api/client/v1/commands/get": method(call, "GET"); kid = kid(call); reply.data = commands(kid); break;
                case "api/client/v1/commands/confirm": method(call, "POST"); kid = kid(call); confirmCommands(kid, arr(call.json)); break;
                case "api/client/v1/commands/user/send": method(call, "POST"); kid = kid(call); kidNotifications(kid, arr(call.json)); break;
                case "api/client/v1/properties/get-usage-restrictions": method(call, "GET"); kid = kid(call); reply.data = kid.restrictions.deepCopy(); break;
                case "api/client/v1/properties/get-enhanced-lock": method(call, "GET"); kid = kid(call); reply.data = new JsonPrimitive(kid.enhancedLock); break;
                case "api/client/v2/properties/get-scheduled-blocks": method(call, "GET"); kid = kid(call); reply.data = breaksOf(kid); break;
                case "api/client/v3/properties/get-service-properties": method(call, "GET"); kid = kid(call); reply.data = serviceProperties(); break;
                case "api/client/v2/properties/get-packages-configuration": method(call, "GET"); reply.data = new JsonArray(); break;
                case "api/client/v1/properties/ping-server": method(call, "POST"); kid = kid(call); break;
                case "api/system/v2/settings/get-preferred-api-url": method(call, "GET"); reply.data = new JsonPrimitive(baseUrl); break;
                case "api/client/v1/device/check-connection": method(call, "GET"); break;
                case "api/client/v3/properties/update-protection-code": method(call, "POST"); kid = kid(call); kid.protectionCode = str(obj(call.json), "protectionCode"); break;
                case "api/client/v3/properties/admin-mode/notify-accessed": method(call, "POST"); kid = kid(call); notifyParents(kid, "accessedAdminMode", ""); break;
                case "api/client/v3/properties/admin-mode/notify-paused-restrictions": method(call, "POST"); kid = kid(call); notifyParents(kid, "pausedRestrictionAdmMode", ""); break;
                case "api/client/v3/properties/admin-mode/notify-resumed-restrictions": method(call, "POST"); kid = kid(call); notifyParents(kid, "resumedRestrictionAdmMode", ""); break;
                case "api/client/v3/device/unlink-and-delete": method(call, "POST"); kid = kid(call); deleteKid(kid); kid = null; break;
                // ---- kid: applications, usage, events
                case "api/client/v3/applications/notify-apps-installed": method(call, "POST"); kid = kid(call); reply.data = appsInstalled(kid, obj(call.json)); break;
                case "api/client/v1/applications/notify-app-updated": method(call, "POST"); kid = kid(call); reply.data = appUpdated(kid, obj(call.json)); break;
                case "api/client/v1/applications/notify-apps-uninstalled": method(call, "POST"); kid = kid(call); appsUninstalled(kid, obj(call.json)); break;
                case "api/client/v1/applications/list-consolidated": method(call, "GET"); kid = kid(call); reply.data = appList(kid); break;
                case "api/client/v2/events/save-usage-reports": method(call, "POST"); kid = kid(call); reply.data = saveUsage(kid, arr(call.json)); break;
                case "api/client/v2/events/delete-processed-report-uids": method(call, "POST"); kid = kid(call); forgetUsageUids(kid, arr(call.json)); break;
                case "api/client/v1/events/reportEvents": method(call, "POST"); kid = kid(call); saveEvents(kid, arr(call.json)); break;
                case "api/client/v1/device/upload-debug-logs": method(call, "POST"); kid = kid(call); saveDebugLog(kid, call.raw); break;
                // ---- the link of the verification mail
                case "verify-email": reply.data = new JsonPrimitive(verifyEmail(call.query.get("code"))); break;
                default:
                    throw new Fail(OBJECT_NOT_FOUND, "no such endpoint: " + call.path);
            }
        } catch (Fail f) {
            reply.code = f.code;
            reply.message = APP_WORDED.contains(f.code) ? "" : f.getMessage();
            reply.data = JsonNull.INSTANCE;
            reply.raw = null;
            log(call.method + " " + call.path + " -> " + f.code + " " + f.getMessage());
        } catch (RuntimeException e) {
            reply.code = UNKNOWN_ERROR;
            reply.message = "";
            reply.data = JsonNull.INSTANCE;
            reply.raw = null;
            log(call.method + " " + call.path + " -> " + UNKNOWN_ERROR + " " + e);
        }
        if (reply.code == OK) {
            log(call.method + " " + call.path + " -> " + OK);
        }
        if (parent != null && !parent.notifications.isEmpty() && reply.raw == null) {
            JsonObject extras = new JsonObject();
            extras.addProperty("type", "CONTROL");
            JsonArray commands = new JsonArray();
            for (JsonObject n : parent.notifications) {
                commands.add(n);
            }
            extras.add("commands", commands);
            parent.notifications.clear();
            reply.extras = extras;
        }
        if (kid != null && kids.containsKey(kid.id)) {
            JsonObject extras = new JsonObject();
            extras.addProperty("type", "CLIENT");
            extras.add("modificationFlags", flags(kid));
            reply.extras = extras;
        }
        return reply;
    }

    // ---------------------------------------------------------------- request helpers

    private static void method(Call call, String method) {
        if (!method.equals(call.method)) {
            throw new Fail(INCORRECT_REQUEST_METHOD, call.path + " takes " + method);
        }
    }

    private static JsonObject obj(JsonElement e) {
        if (e == null || !e.isJsonObject()) {
            throw new Fail(INCORRECT_PARAMETERS, "a JSON object body is expected");
        }
        return e.getAsJsonObject();
    }

    private static JsonArray arr(JsonElement e) {
        if (e == null || !e.isJsonArray()) {
            throw new Fail(INCORRECT_PARAMETERS, "a JSON array body is expected");
        }
        return e.getAsJsonArray();
    }

    private static String str(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    private static String need(JsonObject o, String key) {
        String v = str(o, key);
        if (v == null || v.trim().isEmpty()) {
            throw new Fail(INCORRECT_PARAMETERS, key + " is missing");
        }
        return v;
    }

    private static long needLong(JsonObject o, String key) {
        try {
            return o.get(key).getAsLong();
        } catch (RuntimeException e) {
            throw new Fail(INCORRECT_PARAMETERS, key + " must be a number");
        }
    }

    private static boolean bool(JsonObject o, String key, boolean def) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? def : v.getAsBoolean();
    }

    private static JsonArray needArray(JsonObject o, String key) {
        JsonElement v = o.get(key);
        if (v == null || !v.isJsonArray()) {
            throw new Fail(INCORRECT_PARAMETERS, key + " must be an array");
        }
        return v.getAsJsonArray();
    }

    private static String query(Call call, String name) {
        String v = call.query.get(name);
        if (v == null || v.isEmpty()) {
            throw new Fail(INCORRECT_PARAMETERS, "query parameter " + name + " is missing");
        }
        return v;
    }

    private static long queryLong(Call call, String name) {
        try {
            return Long.parseLong(query(call, name).trim());
        } catch (NumberFormatException e) {
            throw new Fail(INCORRECT_PARAMETERS, "query parameter " + name + " must be a number");
        }
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static void log(String line) {
        System.out.println("[standin] " + line);
    }

    private String newCode(Set<String> taken) {
        String code;
        do {
            code = String.format("%06d", random.nextInt(1000000));
        } while (taken.contains(code));
        return code;
    }

    private static String phone(String number) {
        return number == null ? null : number.replaceAll("[\\s()-]", "");
    }

    // ---------------------------------------------------------------- parent: account and session

    private Parent parentByEmail(String email) {
        for (Parent p : parents.values()) {
            if (p.email != null && p.email.equalsIgnoreCase(email.trim())) {
                return p;
            }
        }
        return null;
    }

    private Parent parentByPhone(String number) {
        for (Parent p : parents.values()) {
            if (p.phone != null && p.phone.equals(phone(number))) {
                return p;
            }
        }
        return null;
    }

    /** The parent whose session token the call carries (one value of the token header). */
    private Parent parent(Call call) {
        List<String> values = call.headers.get(TOKEN_HEADER);
        if (values == null || values.isEmpty()) {
            throw new Fail(NOT_AUTHORIZED, "no " + TOKEN_HEADER + " header");
        }
        if (values.size() > 1) {
            throw new Fail(ACCESS_TOKEN_INVALID, TOKEN_HEADER + " sent " + values.size() + " times: " + values);
        }
        String token = values.get(0);
        for (Session s : sessions) {
            if (s.accessToken.equals(token)) {
                if (now() > s.accessExpires) {
                    throw new Fail(ACCESS_TOKEN_EXPIRED, "access token expired");
                }
                return parents.get(s.userId);
            }
        }
        throw new Fail(ACCESS_TOKEN_INVALID, "not a session's access token: " + token);
    }

    private JsonObject userJson(Parent p) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", p.id);
        o.addProperty("firstName", p.firstName);
        o.addProperty("lastName", p.lastName);
        String name = (p.firstName + " " + p.lastName).trim();
        o.addProperty("displayName", !name.isEmpty() ? name : p.email != null ? p.email : p.phone != null ? p.phone : "");
        o.addProperty("locale", "en");
        if (p.email != null) {
            o.addProperty("email", p.email);
        }
        o.addProperty("validEmail", p.email != null && p.emailVerified);
        o.add("userPermissions", new JsonArray());
        o.addProperty("maxProDevices", p.maxProDevices);
        o.addProperty("proReportAllowed", p.proReportAllowed);
        o.addProperty("hasIncomingCommands", false);
        return o;
    }

    private JsonObject newSession(Parent p) {
        Session s = new Session();
        s.id = nextId++;
        s.userId = p.id;
        renew(s);
        sessions.add(s);
        return authorization(s);
    }

    private void renew(Session s) {
        s.accessToken = UUID.randomUUID().toString().replace("-", "");
        s.refreshToken = UUID.randomUUID().toString().replace("-", "");
        s.accessExpires = now() + ACCESS_TOKEN_TTL_MS;
    }

    private JsonObject authorization(Session s) {
        JsonObject o = new JsonObject();
        o.addProperty("accessToken", s.accessToken);
        o.addProperty("refreshToken", s.refreshToken);
        o.addProperty("sessionId", s.id);
        o.add("user", userJson(parents.get(s.userId)));
        return o;
    }

    private JsonObject emailLogin(JsonObject body) {
        Parent p = parentByEmail(need(body, "email"));
        if (p == null) {
            throw new Fail(INVALID_LOGIN, "no account with this email");
        }
        if (p.password == null || !p.password.equals(str(body, "password"))) {
            throw new Fail(INVALID_PASSWORD, "wrong password");
        }
        if (!p.emailVerified) {
            throw new Fail(USER_NOT_VERIFIED, "the email address is not verified yet");
        }
        return newSession(p);
    }

    private void emailRegister(JsonObject body) {
        String email = need(body, "email").trim();
        String password = need(body, "password");
        if (parentByEmail(email) != null) {
            throw new Fail(USER_ALREADY_EXISTS, "an account with this email exists");
        }
        Parent p = new Parent();
        p.id = nextId++;
        p.email = email;
        p.password = password;
        p.firstName = str(body, "firstName") != null ? str(body, "firstName") : "";
        p.lastName = str(body, "lastName") != null ? str(body, "lastName") : "";
        parents.put(p.id, p);
        newEmailCode(p);
    }

    private void newEmailCode(Parent p) {
        emailCodes.values().removeIf(id -> id == p.id);
        String code = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        emailCodes.put(code, p.id);
        log("email verification code for " + p.email + ": " + code + "  (or open " + baseUrl + "verify-email?code=" + code + ")");
    }

    private void resetPassword(JsonObject body) {
        Parent p = parentByEmail(need(body, "email"));
        if (p == null) {
            throw new Fail(USER_NOT_FOUND, "no account with this email");
        }
        log("password reset mail for " + p.email + " (mails are not sent; the password stays)");
    }

    private void resendVerification(JsonObject body) {
        Parent p = parentByEmail(need(body, "email"));
        if (p == null) {
            throw new Fail(USER_NOT_FOUND, "no account with this email");
        }
        if (!p.emailVerified) {
            newEmailCode(p);
        }
    }

    private void setPassword(Parent p, JsonObject body) {
        p.password = need(body, "password");
    }

    private void bindEmail(Parent p, JsonObject body) {
        String email = need(body, "email").trim();
        Parent other = parentByEmail(email);
        if (other != null && other != p) {
            throw new Fail(USER_ALREADY_EXISTS, "an account with this email exists");
        }
        p.email = email;
        p.password = need(body, "password");
        p.emailVerified = false;
        newEmailCode(p);
    }

    private JsonObject refresh(JsonObject body) {
        String refreshToken = need(body, "refreshToken");
        String accessToken = str(body, "accessToken");
        for (Session s : sessions) {
            if (s.refreshToken.equals(refreshToken)) {
                if (!s.accessToken.equals(accessToken)) {
                    break;
                }
                renew(s);
                return authorization(s);
            }
        }
        // never 11003/11005/11012 here: the app would queue the refresh behind itself
        throw new Fail(NOT_AUTHORIZED, "unknown refresh token");
    }

    private void logout(Call call) {
        String token = call.headers.getFirst(TOKEN_HEADER);
        sessions.removeIf(s -> s.accessToken.equals(token));
    }

    private JsonObject phoneLogin(JsonObject body) {
        String number = phone(need(body, "phoneNumber"));
        String uid = str(body, "deviceUid") != null ? str(body, "deviceUid") : str(body, "deviceUID");
        if (uid == null || uid.isEmpty()) {
            throw new Fail(INCORRECT_PARAMETERS, "deviceUid is missing");
        }
        Parent p = parentByPhone(number);
        if (p != null && uid.equals(p.phoneUid)) {
            return newSession(p);
        }
        // a new number, or a known one from another phone: an SMS code confirms it (change-uid)
        smsCodes.values().removeIf(n -> n.equals(number));
        String code = newCode(smsCodes.keySet());
        smsCodes.put(code, number);
        log("SMS code for " + number + ": " + code);
        throw new Fail(INVALID_PHONE_UID, "this phone is not confirmed for " + number);
    }

    private void changePhoneUid(JsonObject body) {
        String number = smsCodes.remove(need(body, "token").trim());
        if (number == null) {
            throw new Fail(TOKEN_NOT_FOUND, "unknown SMS code");
        }
        Parent p = parentByPhone(number);
        if (p == null) {
            p = new Parent();
            p.id = nextId++;
            p.phone = number;
            parents.put(p.id, p);
        }
        p.phoneUid = need(body, "newPhoneUid");
    }

    private JsonObject resetFeatures(Parent p) {
        p.proReportAllowed = false;
        p.maxProDevices = DEFAULT_MAX_DEVICES;
        return userJson(p);
    }

    private JsonElement validateVersion(Call call) {
        query(call, "osType");
        query(call, "applicationType");
        if (queryLong(call, "versionCode") < oldestSupportedVersionCode) {
            JsonObject o = new JsonObject();
            o.addProperty("action", "ABORT"); // the app shows its own text
            return o;
        }
        if (queryLong(call, "versionCode") >= newestVersionCode) {
            return JsonNull.INSTANCE; // nothing to warn about
        }
        JsonObject o = new JsonObject();
        o.addProperty("action", "WARNING");
        o.addProperty("message", newestVersionNote);
        return o;
    }

    private static void validatePurchase(JsonObject body) {
        need(body, "itemId");
        need(body, "purchaseToken");
        throw new Fail(INVALID_PURCHASE_DATA, "the stand-in cannot verify purchases with Google Play");
    }

    // ---------------------------------------------------------------- parent: linked parents

    private boolean linked(long a, long b) {
        for (Link l : links) {
            if ((l.linker == a && l.linked == b) || (l.linker == b && l.linked == a)) {
                return true;
            }
        }
        return false;
    }

    private JsonArray linkedUsers(Parent p) {
        JsonArray list = new JsonArray();
        for (Link l : links) {
            if (l.linker == p.id || l.linked == p.id) {
                JsonObject o = userJson(parents.get(l.linker == p.id ? l.linked : l.linker));
                o.addProperty("linked", l.linker == p.id);
                o.addProperty("linker", l.linked == p.id);
                list.add(o);
            }
        }
        return list;
    }

    private JsonObject newInvite(Parent p) {
        Invite invite = new Invite();
        invite.inviter = p.id;
        invite.expires = now() + INVITE_TTL_MS;
        String code = newCode(invites.keySet());
        invites.put(code, invite);
        lastInvite.put(p.id, code);
        log("invitation code of parent " + p.id + ": " + code);
        JsonObject o = new JsonObject();
        o.addProperty("linkingToken", code);
        o.addProperty("expiresGmt", invite.expires);
        return o;
    }

    private void acceptInvite(Parent p, JsonObject body) {
        Invite invite = invites.get(need(body, "token").trim());
        if (invite == null) {
            throw new Fail(TOKEN_NOT_FOUND, "unknown invitation code");
        }
        if (invite.used) {
            throw new Fail(TOKEN_ALREADY_USED, "invitation code already used");
        }
        if (now() > invite.expires) {
            throw new Fail(TOKEN_EXPIRED, "invitation code expired");
        }
        if (invite.inviter == p.id) {
            throw new Fail(INCORRECT_PARAMETERS, "a parent cannot accept their own invitation");
        }
        if (linked(invite.inviter, p.id)) {
            throw new Fail(ALREADY_LINKED, "these parents are linked already");
        }
        invite.used = true;
        Link l = new Link();
        l.linker = invite.inviter;
        l.linked = p.id;
        links.add(l);
    }

    private void unlinkUser(Parent p, JsonObject body) {
        long other = needLong(body, "userId");
        boolean linked = bool(body, "linked", true);
        boolean linker = bool(body, "linker", true);
        boolean removed = links.removeIf(l -> (linked && l.linker == p.id && l.linked == other)
                || (linker && l.linker == other && l.linked == p.id));
        if (!removed) {
            throw new Fail(OBJECT_NOT_FOUND, "no link with user " + other);
        }
    }

    // ---------------------------------------------------------------- parent: kid devices

    private boolean sees(Parent p, Kid k) {
        return k.owner != null && (k.owner == p.id || linked(p.id, k.owner));
    }

    private Kid device(Parent p, long deviceId) {
        Kid k = kids.get(deviceId);
        if (k == null) {
            throw new Fail(OBJECT_NOT_FOUND, "no device " + deviceId);
        }
        if (!sees(p, k)) {
            throw new Fail(INVALID_OWNER, "device " + deviceId + " is not this parent's");
        }
        return k;
    }

    private JsonObject deviceList(Parent p) {
        JsonArray list = new JsonArray();
        for (Kid k : kids.values()) {
            if (sees(p, k)) {
                list.add(consolidated(p, k));
            }
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    /** ConsolidatedDevice: the Device keys at the top level (Gson reads them there), and under "device". */
    private JsonObject consolidated(Parent p, Kid k) {
        JsonObject device = new JsonObject();
        device.addProperty("deviceId", k.id);
        device.addProperty("description", k.description);
        device.addProperty("deviceTimeZone", k.timeZone);
        device.addProperty("inAdminMode", k.adminMode);
        device.addProperty("breakState", k.breakState);
        device.addProperty("breakId", k.breakId);
        boolean recent = k.lastSeen >= 0 && now() - k.lastSeen <= 2000L * CONNECTION_CHECK_INTERVAL_S;
        device.addProperty("deviceState", k.standBy ? "STAND_BY" : recent ? "ONLINE" : "OFFLINE");
        device.addProperty("lastActivityGmtTimestamp", k.lastSeen);
        device.addProperty("owned", k.owner != null && k.owner == p.id);
        JsonArray pending = new JsonArray();
        for (Command c : k.commands) {
            if (c.fromParent) {
                JsonObject o = new JsonObject();
                o.addProperty("deviceId", c.deviceId);
                o.addProperty("name", c.name);
                o.addProperty("parameters", c.parameters);
                pending.add(o);
            }
        }
        device.add("pendingCommands", pending);
        device.addProperty("dailyAstMinutes", k.dailyAstMinutes);
        device.addProperty("enhancedLockEnabled", k.enhancedLock);
        device.addProperty("kidVersionCode", k.versionCode);
        device.addProperty("kidVersionName", k.versionName);
        device.addProperty("debugMode", k.debugMode);
        device.addProperty("debugModeEnabledGmt", k.debugModeEnabledGmt);
        device.addProperty("debugLogsSendWifiRequired", k.debugLogsSendWifiRequired);
        device.addProperty("newAppsAllowedByDefault", k.newAppsAllowed);
        JsonObject o = device.deepCopy();
        o.add("device", device);
        JsonObject bedTime = null;
        for (JsonObject b : breaks.values()) {
            if (b.get("deviceId").getAsLong() == k.id && "BED_TIME".equals(str(b, "type")) && bool(b, "enabled", false)) {
                bedTime = new JsonObject();
                bedTime.addProperty("startTimeMinutes", b.get("startTime").getAsInt());
                bedTime.addProperty("endTimeMinutes", b.get("endTime").getAsInt());
                break;
            }
        }
        o.add("bedTime", bedTime);
        Usage last = null;
        for (Usage u : k.usage) {
            if (last == null || u.start >= last.start) {
                last = u;
            }
        }
        o.add("lastActivity", last == null ? null : recentApp(k, last));
        o.add("scheduledBlocks", breaksOf(k));
        return o;
    }

    private void linkKid(Parent p, JsonObject body) {
        String token = need(body, "token").trim();
        if (usedLinkingTokens.containsKey(token)) {
            throw new Fail(TOKEN_ALREADY_USED, "linking code already used");
        }
        Kid k = null;
        for (Kid each : kids.values()) {
            if (token.equals(each.linkingToken)) {
                k = each;
            }
        }
        if (k == null) {
            throw new Fail(TOKEN_NOT_FOUND, "unknown linking code");
        }
        if (now() > k.linkingExpires) {
            throw new Fail(TOKEN_EXPIRED, "linking code expired");
        }
        k.owner = p.id;
        k.description = need(body, "description");
        k.linkingToken = null;
        usedLinkingTokens.put(token, k.id);
        queueCommand(k, "linkedToParent", "", false);
    }

    private void updateDescription(Parent p, JsonObject body) {
        device(p, needLong(body, "deviceId")).description = need(body, "description");
    }

    private void setEnhancedLock(Parent p, JsonObject body) {
        Kid k = device(p, needLong(body, "deviceId"));
        k.enhancedLock = bool(body, "enabled", false);
        queueCommand(k, "enhancedLockChanged", "", false);
    }

    private void deleteKid(Kid k) {
        kids.remove(k.id);
        apps.values().removeIf(a -> a.deviceId == k.id);
        breaks.values().removeIf(b -> b.get("deviceId").getAsLong() == k.id);
        log("device " + k.id + " (" + k.uid + ") deleted");
    }

    private void setNewAppsAllowed(Parent p, JsonObject body) {
        device(p, needLong(body, "deviceId")).newAppsAllowed = bool(body, "allowed", true);
    }

    private void setDeviceRestrictions(Parent p, JsonObject body) {
        Kid k = device(p, needLong(body, "deviceId"));
        k.restrictions = restrictions(body).deepCopy();
        flag(k, "USAGE_RESTRICTIONS");
    }

    private static JsonArray restrictions(JsonObject body) {
        JsonArray list = needArray(body, "restrictions");
        for (JsonElement e : list) {
            JsonObject r = obj(e);
            try {
                DayOfWeek.valueOf(need(r, "dayOfWeek").toUpperCase());
            } catch (IllegalArgumentException ex) {
                throw new Fail(INCORRECT_PARAMETERS, "unknown dayOfWeek " + str(r, "dayOfWeek"));
            }
            needLong(r, "allowedUsageTime");
        }
        return list;
    }

    private void removeAllRestrictions(Kid k) {
        k.restrictions = new JsonArray();
        for (App a : apps.values()) {
            if (a.deviceId == k.id) {
                a.restrictions = new JsonArray();
                a.allowed = true;
                a.modified = now();
            }
        }
        for (JsonObject b : breaks.values()) {
            if (b.get("deviceId").getAsLong() == k.id) {
                b.addProperty("enabled", false);
            }
        }
        flag(k, "USAGE_RESTRICTIONS");
        flag(k, "ALLOWED_APPLICATIONS");
        flag(k, "BED_TIME");
        flag(k, "SCHEDULED_BLOCK");
    }

    private JsonArray breaksOf(Kid k) {
        JsonArray list = new JsonArray();
        for (JsonObject b : breaks.values()) {
            if (b.get("deviceId").getAsLong() == k.id) {
                list.add(b.deepCopy());
            }
        }
        return list;
    }

    private static void checkBreak(JsonObject b) {
        String type = need(b, "type");
        if (!type.equals("BED_TIME") && !type.equals("SCHEDULED_BLOCK")) {
            throw new Fail(INCORRECT_PARAMETERS, "unknown break type " + type);
        }
        need(b, "displayName");
        needLong(b, "startTime");
        needLong(b, "endTime");
        if (str(b, "appliedDays") == null) {
            throw new Fail(INCORRECT_PARAMETERS, "appliedDays is missing");
        }
    }

    private JsonObject addBreak(Parent p, JsonObject body) {
        Kid k = device(p, needLong(body, "deviceId"));
        checkBreak(body);
        JsonObject b = body.deepCopy();
        int id = nextBreakId++;
        b.addProperty("id", id);
        b.addProperty("deviceId", k.id);
        breaks.put(id, b);
        flag(k, str(b, "type"));
        return b.deepCopy();
    }

    private JsonObject storedBreak(Parent p, long id) {
        JsonObject b = breaks.get((int) id);
        if (b == null) {
            throw new Fail(OBJECT_NOT_FOUND, "no scheduled break " + id);
        }
        device(p, b.get("deviceId").getAsLong());
        return b;
    }

    private void updateBreak(Parent p, JsonObject body) {
        long id = needLong(body, "id");
        JsonObject old = storedBreak(p, id);
        checkBreak(body);
        JsonObject b = body.deepCopy();
        b.addProperty("id", (int) id);
        b.add("deviceId", old.get("deviceId"));
        breaks.put((int) id, b);
        Kid k = kids.get(b.get("deviceId").getAsLong());
        flag(k, str(old, "type"));
        flag(k, str(b, "type"));
    }

    private void deleteBreak(Parent p, JsonObject body) {
        long id = needLong(body, "id");
        JsonObject b = storedBreak(p, id);
        breaks.remove((int) id);
        flag(kids.get(b.get("deviceId").getAsLong()), str(b, "type"));
    }

    // ---------------------------------------------------------------- commands and flags

    private void queueCommand(Kid k, String name, String parameters, boolean fromParent) {
        Command c = new Command();
        c.id = nextId++;
        c.deviceId = k.id;
        c.name = name;
        c.parameters = parameters;
        c.fromParent = fromParent;
        k.commands.add(c);
        flag(k, "INCOMING_COMMANDS");
    }

    private void sendCommands(Parent p, JsonArray body) {
        List<Kid> targets = new ArrayList<>();
        for (JsonElement e : body) {
            targets.add(device(p, needLong(obj(e), "deviceId")));
            need(obj(e), "name");
        }
        for (int i = 0; i < body.size(); i++) {
            JsonObject c = body.get(i).getAsJsonObject();
            queueCommand(targets.get(i), str(c, "name"), str(c, "parameters") != null ? str(c, "parameters") : "", true);
        }
    }

    private void flag(Kid k, String name) {
        k.flagsVersion++;
        k.dirtyFlags.put(name, k.flagsVersion);
    }

    private JsonObject flags(Kid k) {
        JsonObject flags = new JsonObject();
        for (String name : FLAGS) {
            flags.addProperty(name, k.dirtyFlags.containsKey(name));
        }
        JsonObject o = new JsonObject();
        o.addProperty("connectionCheckInterval", CONNECTION_CHECK_INTERVAL_S);
        o.addProperty("flagsVersion", k.flagsVersion);
        o.add("flags", flags);
        return o;
    }

    private JsonObject confirmFlags(Kid k, JsonObject body) {
        long version = needLong(body, "deviceFlagsVersion");
        k.confirmedFlagsVersions.add(version);
        k.dirtyFlags.values().removeIf(v -> v <= version);
        JsonObject o = flags(k);
        o.addProperty("hasNewModifications", !k.dirtyFlags.isEmpty());
        return o;
    }

    /** Keeps one gzip file of the device's debug log, unpacked. */
    private void saveDebugLog(Kid k, byte[] gzip) {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(gzip))) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            k.debugLogs.append(text);
            log("debug log of device " + k.id + " kept: " + text.length() + " characters");
        } catch (IOException e) {
            throw new Fail(INCORRECT_MESSAGE_FORMAT, "the debug log is not gzip: " + e.getMessage());
        }
    }

    private JsonArray commands(Kid k) {
        JsonArray list = new JsonArray();
        for (Command c : k.commands) {
            JsonObject o = new JsonObject();
            o.addProperty("commandId", c.id);
            o.addProperty("name", c.name);
            o.addProperty("parameters", c.parameters);
            o.add("sessionIds", new JsonArray());
            list.add(o);
        }
        return list;
    }

    private void confirmCommands(Kid k, JsonArray ids) {
        Set<Long> done = new HashSet<>();
        for (JsonElement e : ids) {
            done.add(e.getAsLong());
        }
        k.commands.removeIf(c -> done.contains(c.id));
    }

    // ---------------------------------------------------------------- notifications for parents

    private void notifyParents(Kid k, String name, String parameters) {
        if (k.owner == null) {
            return;
        }
        for (Parent p : parents.values()) {
            if (p.id == k.owner || linked(p.id, k.owner)) {
                JsonObject n = new JsonObject();
                n.addProperty("userId", p.id);
                n.addProperty("deviceId", k.id);
                n.addProperty("name", name);
                n.addProperty("parameters", parameters);
                n.addProperty("enqueuedGmt", now());
                p.notifications.add(n);
            }
        }
    }

    private void kidNotifications(Kid k, JsonArray body) {
        for (JsonElement e : body) {
            JsonObject n = obj(e);
            notifyParents(k, need(n, "name"), str(n, "parameters") != null ? str(n, "parameters") : "");
        }
    }

    // ---------------------------------------------------------------- kid: registration

    private Kid kidByUid(String uid) {
        for (Kid k : kids.values()) {
            if (k.uid.equals(uid)) {
                return k;
            }
        }
        return null;
    }

    /** The registered device named by the device UID header; every call of it counts as contact. */
    private Kid kid(Call call) {
        String uid = call.headers.getFirst(UID_HEADER);
        if (uid == null || uid.isEmpty()) {
            throw new Fail(NOT_AUTHORIZED, "no " + UID_HEADER + " header");
        }
        Kid k = kidByUid(uid);
        if (k == null) {
            throw new Fail(DEVICE_NOT_FOUND, "no device registered with this UID");
        }
        k.lastSeen = now();
        String extras = call.headers.getFirst(EXTRAS_HEADER);
        if (extras != null) {
            try {
                JsonObject x = JsonParser.parseString(extras).getAsJsonObject();
                k.dailyAstMinutes = x.has("dailyAstMinutes") ? x.get("dailyAstMinutes").getAsInt() : k.dailyAstMinutes;
                k.debugMode = bool(x, "debugMode", k.debugMode);
                k.debugModeEnabledGmt = x.has("debugModeEnabledGmt") ? x.get("debugModeEnabledGmt").getAsLong() : k.debugModeEnabledGmt;
                k.debugLogsSendWifiRequired = bool(x, "debugLogsSendWifiRequired", k.debugLogsSendWifiRequired);
                if (str(x, "breakState") != null) {
                    k.breakState = str(x, "breakState");
                    k.breakId = x.has("breakId") ? x.get("breakId").getAsLong() : -1;
                }
            } catch (RuntimeException e) {
                throw new Fail(INCORRECT_MESSAGE_FORMAT, EXTRAS_HEADER + " is not a JSON object");
            }
        }
        return k;
    }

    private JsonObject register(JsonObject body) {
        String uid = need(body, "deviceUID");
        Kid known = kidByUid(uid);
        if (known == null) {
            known = new Kid();
            known.id = nextId++;
            known.uid = uid;
            kids.put(known.id, known);
        }
        Kid k = known;
        flag(k, "SERVICE_PROPERTIES"); // a device registering (again: a new install) has not read them yet
        k.lastSeen = now();
        if (str(body, "description") != null && k.owner == null) {
            k.description = str(body, "description");
        }
        k.timeZone = str(body, "deviceTimeZone") != null ? str(body, "deviceTimeZone") : k.timeZone;
        k.adminMode = bool(body, "adminMode", k.adminMode);
        k.applicationType = str(body, "applicationType");
        k.identity = body.get("deviceIdentity");
        appVersion(k, body);
        // the list is the device's whole set of apps: the rest are gone
        Map<String, App> old = new HashMap<>();
        for (App a : apps.values()) {
            if (a.deviceId == k.id) {
                old.put(a.packageName, a);
            }
        }
        JsonArray registered = new JsonArray();
        Set<String> present = new HashSet<>();
        for (JsonElement e : needArray(body, "appLocalList")) {
            JsonObject local = obj(e);
            App a = storeApp(k, local, old.get(need(local, "internalId")), true);
            present.add(a.packageName);
            JsonObject r = new JsonObject();
            r.addProperty("appId", a.id);
            r.addProperty("internalId", a.packageName);
            registered.add(r);
        }
        apps.values().removeIf(a -> a.deviceId == k.id && !present.contains(a.packageName));
        JsonObject o = newLinkingToken(k);
        o.addProperty("deviceId", k.id);
        o.addProperty("gcmServerKey", "");
        o.add("registeredApps", registered);
        return o;
    }

    private static void appVersion(Kid k, JsonObject body) {
        JsonElement v = body.get("appVersion");
        if (v != null && v.isJsonObject()) {
            JsonObject version = v.getAsJsonObject();
            k.versionCode = version.has("versionCode") ? version.get("versionCode").getAsInt() : k.versionCode;
            k.versionName = str(version, "versionName") != null ? str(version, "versionName") : k.versionName;
        }
    }

    private JsonObject newLinkingToken(Kid k) {
        Set<String> taken = new HashSet<>(usedLinkingTokens.keySet());
        for (Kid each : kids.values()) {
            if (each.linkingToken != null) {
                taken.add(each.linkingToken);
            }
        }
        k.linkingToken = newCode(taken);
        k.linkingExpires = now() + LINKING_TOKEN_TTL_MS;
        log("linking code of device " + k.id + " (" + k.uid + "): " + k.linkingToken);
        JsonObject o = new JsonObject();
        o.addProperty("linkingToken", k.linkingToken);
        o.addProperty("expiresGmt", k.linkingExpires);
        return o;
    }

    private static void updateInformation(Kid k, JsonObject body) {
        k.timeZone = str(body, "deviceTimeZone") != null ? str(body, "deviceTimeZone") : k.timeZone;
        k.gcmRegistrationId = str(body, "gcmRegistrationId") != null ? str(body, "gcmRegistrationId") : k.gcmRegistrationId;
        k.adminMode = bool(body, "adminMode", k.adminMode);
        if (str(body, "breakState") != null) {
            k.breakState = str(body, "breakState");
            k.breakId = body.has("breakId") ? body.get("breakId").getAsLong() : -1;
        }
        k.standBy = bool(body, "standBy", k.standBy);
        k.rooted = bool(body, "rooted", k.rooted);
        appVersion(k, body);
        k.dailyAstMinutes = body.has("dailyAstMinutes") ? body.get("dailyAstMinutes").getAsInt() : k.dailyAstMinutes;
    }

    private JsonObject owner(Kid k) {
        Parent p = k.owner == null ? null : parents.get(k.owner);
        JsonObject o = new JsonObject();
        o.addProperty("proReportAllowed", p != null && p.proReportAllowed);
        return o;
    }

    private static JsonObject serviceProperties() {
        JsonObject o = new JsonObject();
        o.addProperty("GRIP_ENABLED", true);
        // the devices here have no vendor SDK: setup asks for device administrator instead
        o.addProperty("SDK_ENABLED", false);
        return o;
    }

    // ---------------------------------------------------------------- applications

    /** Adds or updates one app of the device from {name, internalId, smallIcon, system}. */
    private App storeApp(Kid k, JsonObject local, App a, boolean allowedIfNew) {
        if (a == null) {
            a = new App();
            a.id = nextId++;
            a.deviceId = k.id;
            a.packageName = need(local, "internalId");
            a.allowed = allowedIfNew;
            apps.put(a.id, a);
        }
        a.name = str(local, "name") != null ? str(local, "name") : a.packageName;
        a.system = bool(local, "system", a.system);
        String icon = str(local, "smallIcon");
        if (icon != null && !icon.isEmpty()) {
            try {
                a.icon = Base64.getMimeDecoder().decode(icon);
                a.iconId = nextId++;
            } catch (IllegalArgumentException e) {
                throw new Fail(INCORRECT_PARAMETERS, "smallIcon of " + a.packageName + " is not base64");
            }
        }
        a.modified = now();
        return a;
    }

    private App appOf(Kid k, String packageName) {
        for (App a : apps.values()) {
            if (a.deviceId == k.id && a.packageName.equals(packageName)) {
                return a;
            }
        }
        return null;
    }

    private static JsonObject appJson(App a) {
        JsonObject o = new JsonObject();
        o.addProperty("applicationId", a.id);
        o.addProperty("displayName", a.name);
        o.addProperty("packageName", a.packageName);
        o.addProperty("smallIconResourceId", a.icon != null ? a.iconId : 0);
        o.addProperty("lastModifiedGmt", a.modified);
        o.addProperty("inDoNotBlockList", a.system);
        o.addProperty("allowed", a.allowed);
        o.addProperty("notManaged", false);
        return o;
    }

    private JsonArray appList(Kid k) {
        JsonArray list = new JsonArray();
        for (App a : apps.values()) {
            if (a.deviceId == k.id) {
                JsonObject o = new JsonObject();
                o.add("application", appJson(a));
                o.add("appUsageRestrictions", a.restrictions.deepCopy());
                list.add(o);
            }
        }
        return list;
    }

    private JsonArray appsInstalled(Kid k, JsonObject body) {
        boolean silent = bool(body, "silent", false);
        JsonArray result = new JsonArray();
        for (JsonElement e : needArray(body, "applications")) {
            JsonObject local = obj(e);
            App known = appOf(k, need(local, "internalId"));
            App a = storeApp(k, local, known, k.newAppsAllowed);
            if (known == null) {
                if (!silent) {
                    JsonObject params = new JsonObject();
                    params.addProperty("name", a.name);
                    params.addProperty("appId", a.id);
                    notifyParents(k, "applicationInstalled", params.toString());
                }
                flag(k, "ALLOWED_APPLICATIONS");
            }
            JsonObject r = new JsonObject();
            r.addProperty("appId", a.id);
            r.addProperty("internalId", a.packageName);
            result.add(r);
        }
        return result;
    }

    private JsonObject appUpdated(Kid k, JsonObject body) {
        JsonElement application = body.get("application");
        JsonObject local = obj(application);
        App known = appOf(k, need(local, "internalId"));
        App a = storeApp(k, local, known, k.newAppsAllowed);
        if (known == null) {
            flag(k, "ALLOWED_APPLICATIONS");
        }
        return appJson(a);
    }

    private void appsUninstalled(Kid k, JsonObject body) {
        for (JsonElement e : needArray(body, "applicationIds")) {
            App a = apps.get(e.getAsLong());
            if (a != null && a.deviceId == k.id) {
                apps.remove(a.id);
                JsonObject params = new JsonObject();
                params.addProperty("name", a.name);
                params.addProperty("appId", a.id);
                notifyParents(k, "applicationUninstalled", params.toString());
            }
        }
    }

    private App app(Parent p, long appId) {
        App a = apps.get(appId);
        if (a == null) {
            throw new Fail(OBJECT_NOT_FOUND, "no application " + appId);
        }
        device(p, a.deviceId);
        return a;
    }

    private void setAllowed(Parent p, JsonObject body, boolean allowed) {
        Kid k = device(p, needLong(body, "deviceId"));
        List<App> chosen = new ArrayList<>();
        for (JsonElement e : needArray(body, "appIds")) {
            App a = apps.get(e.getAsLong());
            if (a == null || a.deviceId != k.id) {
                throw new Fail(OBJECT_NOT_FOUND, "no application " + e + " on device " + k.id);
            }
            chosen.add(a);
        }
        for (App a : chosen) {
            a.allowed = allowed;
            a.modified = now();
        }
        flag(k, "ALLOWED_APPLICATIONS");
    }

    private void setAppRestrictions(Parent p, JsonObject body) {
        App a = app(p, needLong(body, "appId"));
        a.restrictions = restrictions(body).deepCopy();
        a.modified = now();
        Kid k = kids.get(a.deviceId);
        flag(k, "USAGE_RESTRICTIONS");
        flag(k, "ALLOWED_APPLICATIONS");
    }

    private void icon(Parent p, long appId, Reply reply) {
        App a = app(p, appId);
        if (a.icon == null) {
            throw new Fail(OBJECT_NOT_FOUND, "application " + appId + " has no icon");
        }
        reply.raw = a.icon;
        reply.rawType = "image/png";
    }

    // ---------------------------------------------------------------- usage reports and events

    private JsonArray saveUsage(Kid k, JsonArray body) {
        JsonArray results = new JsonArray();
        for (JsonElement e : body) {
            JsonObject r = obj(e);
            String uid = str(r, "uid");
            if (uid == null || uid.isEmpty()) {
                continue;
            }
            String result = "PROCESSED";
            try {
                long start = r.get("gmtStart").getAsLong();
                Long end = r.has("gmtEnd") && !r.get("gmtEnd").isJsonNull() ? r.get("gmtEnd").getAsLong() : null;
                if (start <= 0 || (end != null && end < start)) {
                    result = "INVALID";
                } else {
                    Usage u = k.usageByUid.get(uid);
                    if (u == null) {
                        u = new Usage();
                        u.recordId = nextId++;
                        u.uid = uid;
                        k.usage.add(u);
                        k.usageByUid.put(uid, u);
                    }
                    u.appId = r.has("applicationId") ? r.get("applicationId").getAsLong() : -1;
                    u.packageName = str(r, "packageName");
                    u.name = str(r, "applicationName");
                    u.start = start;
                    u.end = end;
                }
            } catch (RuntimeException ex) {
                result = "INVALID";
            }
            JsonObject o = new JsonObject();
            o.addProperty("uid", uid);
            o.addProperty("result", result);
            results.add(o);
        }
        return results;
    }

    private static void forgetUsageUids(Kid k, JsonArray uids) {
        for (JsonElement e : uids) {
            k.usageByUid.remove(e.getAsString());
        }
    }

    private static void saveEvents(Kid k, JsonArray events) {
        for (JsonElement e : events) {
            k.events.add(obj(e));
        }
    }

    private String usageName(Usage u) {
        App a = apps.get(u.appId);
        return a != null ? a.name : u.name != null ? u.name : u.packageName != null ? u.packageName : "";
    }

    private JsonObject recentApp(Kid k, Usage u) {
        long end = u.end != null ? u.end : now();
        JsonObject o = new JsonObject();
        o.addProperty("deviceId", k.id);
        o.addProperty("recordId", u.recordId);
        o.addProperty("applicationId", u.appId);
        o.addProperty("displayName", usageName(u));
        o.addProperty("startTimeGmt", u.start);
        o.addProperty("durationMinutes", (int) Math.max(0, (end - u.start) / 60000));
        o.addProperty("running", u.end == null);
        return o;
    }

    /** Newest first; the page starts after the record lastRecordId (-1: from the newest). */
    private JsonArray history(Kid k, long lastRecordId, long count) {
        List<Usage> sorted = new ArrayList<>(k.usage);
        sorted.sort(Comparator.comparingLong((Usage u) -> u.start).thenComparingLong(u -> u.recordId).reversed());
        int from = 0;
        if (lastRecordId >= 0) {
            for (int i = 0; i < sorted.size(); i++) {
                if (sorted.get(i).recordId == lastRecordId) {
                    from = i + 1;
                }
            }
        }
        JsonArray page = new JsonArray();
        for (int i = from; i < sorted.size() && page.size() < count; i++) {
            page.add(recentApp(k, sorted.get(i)));
        }
        return page;
    }

    private static ZoneId zone(Kid k) {
        try {
            return ZoneId.of(k.timeZone);
        } catch (RuntimeException e) {
            return ZoneId.systemDefault();
        }
    }

    /** Minutes and sessions per app within [from, to), longest first. */
    private JsonArray totals(Kid k, long from, long to, int limit) {
        Map<Long, long[]> perApp = new LinkedHashMap<>();
        Map<Long, String> names = new HashMap<>();
        for (Usage u : k.usage) {
            long start = Math.max(u.start, from);
            long end = Math.min(u.end != null ? u.end : now(), to);
            if (u.start < to && (u.end != null ? u.end : now()) >= from && end >= start) {
                long[] sums = perApp.computeIfAbsent(u.appId, id -> new long[2]);
                sums[0] += end - start;
                sums[1]++;
                names.put(u.appId, usageName(u));
            }
        }
        List<Map.Entry<Long, long[]>> entries = new ArrayList<>(perApp.entrySet());
        entries.sort((a, b) -> a.getValue()[0] != b.getValue()[0] ? Long.compare(b.getValue()[0], a.getValue()[0])
                : Long.compare(b.getValue()[1], a.getValue()[1]));
        JsonArray list = new JsonArray();
        for (Iterator<Map.Entry<Long, long[]>> it = entries.iterator(); it.hasNext() && list.size() < limit; ) {
            Map.Entry<Long, long[]> e = it.next();
            JsonObject o = new JsonObject();
            o.addProperty("groupId", String.valueOf(e.getKey()));
            o.addProperty("time", (int) (e.getValue()[0] / 60000));
            o.addProperty("usages", (int) e.getValue()[1]);
            o.addProperty("displayName", names.get(e.getKey()));
            o.addProperty("applicationId", e.getKey());
            list.add(o);
        }
        return list;
    }

    private JsonArray weekActivities(Kid k) {
        ZoneId zone = zone(k);
        LocalDate today = Instant.ofEpochMilli(now()).atZone(zone).toLocalDate();
        long from = today.minusDays(6).atStartOfDay(zone).toInstant().toEpochMilli();
        return totals(k, from, Long.MAX_VALUE, Integer.MAX_VALUE);
    }

    /** The latest day (today or one of the six before) of that weekday. */
    private JsonArray dayActivities(Kid k, String dayOfWeek) {
        DayOfWeek day;
        try {
            day = DayOfWeek.valueOf(dayOfWeek.toUpperCase());
        } catch (IllegalArgumentException e) {
            throw new Fail(INCORRECT_PARAMETERS, "unknown dayOfWeek " + dayOfWeek);
        }
        ZoneId zone = zone(k);
        LocalDate date = Instant.ofEpochMilli(now()).atZone(zone).toLocalDate();
        while (date.getDayOfWeek() != day) {
            date = date.minusDays(1);
        }
        long from = date.atStartOfDay(zone).toInstant().toEpochMilli();
        long to = date.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli();
        return totals(k, from, to, 10);
    }
}
