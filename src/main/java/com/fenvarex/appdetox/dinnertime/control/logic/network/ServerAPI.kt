/*
 * Declares the Retrofit endpoints that a parental control client uses to reach its backend. They
 * cover sign-in and session refresh, linking parents and kid devices, scheduled breaks and usage
 * limits, app allow and deny lists, activity history, purchase checks and an app version check.
 * Retrofit builds the implementation at runtime and turns each annotated method into an HTTP
 * request whose relative path is resolved against the client's base URL. Methods returning Call
 * send nothing until the caller executes or enqueues the Call, while suspend methods run the
 * request inside the calling coroutine and return the converted body. Most methods send the
 * session token under HEADER_ACCESS_TOKEN, but the email and phone login, registration, password
 * reset, refresh, phone uid reset and version-check calls send none.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network

import com.fenvarex.appdetox.dinnertime.control.logic.network.request.ApplicationUsageRestrictionParameters
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.BindEmailParameters
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.DailyDeviceUsageRestrictionParameters
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.DeleteDeviceParameters
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.DeleteScheduledBreakParameters
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.LinkAnotherParentParameters
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.LinkKidDeviceParameters
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.LoginParameters
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.ManageAppsOnDeviceParameters
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.PurchasedItemParameters
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.RefreshTokenParameters
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.RemoveAllRestrictionsParameters
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.ResetPhoneUidParameters
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.SetEnhancedLockParameters
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.SetNewApplicationsAllowedParameters
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.SignUpParameters
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.UnlinkParentParameters
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.UpdateDeviceDescriptionParameters
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.UpdateParentAppInfoParameters
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.VoidResponse
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.app.AppsOnDeviceResponse
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.app.KidActivitiesResponse
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.app.ValidateAppVersionResponse
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.auth.AuthorizationResponse
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.auth.UserResponse
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.device.AddScheduledBlockResponse
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.device.GetAllScheduledBreaksResponse
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.device.GetListConnectedDevicesResponse
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.device.LinkedUsersResponse
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.device.RecentDeviceActivitiesResponse
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.device.TimeRestrictionsResponse
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.device.TokenToLinkAnotherParentResponse
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.device.UpdateDeviceStateResponse
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.device.ValidatePurchasedItemResponse
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.commands.AbstractDeviceCommand
import com.fenvarex.shared.objectmodel.ScheduledBreak
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * None of the paths start with a slash, so Retrofit appends each one to the base URL's path, and
 * that base URL has to end in '/' or Retrofit rejects it when the client is built.
 */
interface ServerAPI {

    companion object {
        const val HEADER_ACCESS_TOKEN = "x-fenvarex-lh-access-token"
        const val HEADER_APP_VERSION = "x-fenvarex-lh-app-version"
    }

    // Register and email verification
    @POST("api/auth/v4/email/login")
    fun loginWithEmail(@Body parameters: LoginParameters): Call<AuthorizationResponse>

    /**
     * Registration returns only a VoidResponse, so session data has to come from one of the login
     * calls, which return an AuthorizationResponse.
     */
    @POST("api/auth/v4/email/register")
    fun registerWithEmail(@Body parameters: SignUpParameters): Call<VoidResponse>

    /**
     * The body is the same LoginParameters type used by email login and by the resend call, and no
     * token header is attached.
     */
    @POST("api/control/v1/users/email-reset-password")
    fun resetPasswordByEmail(@Body parameters: LoginParameters): Call<VoidResponse>

    /**
     * Like registration, this call runs without a session token, and its body again is
     * LoginParameters.
     */
    @POST("api/auth/v4/email/register/resend")
    fun resendEmailVerification(@Body parameters: LoginParameters): Call<VoidResponse>

    /**
     * Unlike the other email calls, this one needs the token header, so it acts on the account
     * that owns the current session.
     */
    @POST("api/control/v3/users/set-email-password")
    fun setNewPassword(
            @Body parameters: LoginParameters,
            @Header(HEADER_ACCESS_TOKEN) accessToken: String = HEADER_ACCESS_TOKEN): Call<VoidResponse>

    /**
     * The token header picks the account that receives the email credentials in
     * BindEmailParameters.
     */
    @POST("api/auth/v4/phone/bind-email")
    fun bindEmail(
            @Body parameters: BindEmailParameters,
            @Header(HEADER_ACCESS_TOKEN) accessToken: String = HEADER_ACCESS_TOKEN): Call<VoidResponse>

    // Auth and session control
    @POST("api/auth/v4/session/refresh")
    fun refreshAccessToken(@Body parameters: RefreshTokenParameters): Call<AuthorizationResponse>

    /**
     * The request has no body, so the token header alone identifies the session being logged out.
     */
    @POST("api/auth/v4/session/logout")
    fun logoutUser(
            @Header(HEADER_ACCESS_TOKEN) accessToken: String = HEADER_ACCESS_TOKEN): Call<VoidResponse>

    /**
     * As the first suspend method, it shows how they all behave: the parsed body is returned
     * directly, and a non-2xx status throws retrofit2.HttpException instead of yielding a
     * Response. Callers therefore need try/catch where Call users would check
     * Response.isSuccessful.
     */
    @POST("api/auth/v4/phone/login")
    suspend fun loginWithPhoneNumberAsync(@Body parameters: LoginParameters): AuthorizationResponse

    /**
     * The return type is non-nullable, so if the server sends an empty body (for example a 204),
     * Retrofit throws instead of returning null.
     */
    @POST("api/auth/v4/phone/change-uid")
    suspend fun resetPhoneUidAsync(@Body parameters: ResetPhoneUidParameters): VoidResponse

    // User Info
    @GET("api/control/v3/users/current")
    suspend fun getCurrentUserAsync(
            @Header(HEADER_ACCESS_TOKEN) accessToken: String = HEADER_ACCESS_TOKEN): UserResponse

    /**
     * Nothing is sent until execute() or enqueue() is called on the returned Call. A Call can run
     * only once, so a retry needs clone().
     */
    @POST("api/control/v2/users/update-application-info")
    fun updateParentAppInfoRequest(
            @Body parameters: UpdateParentAppInfoParameters,
            @Header(HEADER_ACCESS_TOKEN) accessToken: String = HEADER_ACCESS_TOKEN): Call<VoidResponse>

    /**
     * The user to unlink is given in UnlinkParentParameters, and the token identifies the account
     * making the request.
     */
    @POST("api/control/v1/users/unlink-user")
    fun unlinkParent(
            @Body parameters: UnlinkParentParameters,
            @Header(HEADER_ACCESS_TOKEN) accessToken: String = HEADER_ACCESS_TOKEN): Call<VoidResponse>

    /**
     * This GET has no query parameters, so which linked users come back depends only on the token.
     */
    @GET("api/control/v1/users/list-linked-users")
    fun getLinkedParents(
            @Header(HEADER_ACCESS_TOKEN) accessToken: String = HEADER_ACCESS_TOKEN): Call<LinkedUsersResponse>

    /**
     * It pairs with acceptLinkInviteFromAnotherParent, which posts LinkAnotherParentParameters to
     * the link-user path.
     */
    @GET("api/control/v3/users/token-link-parent")
    fun getTokenToLinkAnotherParent(
            @Header(HEADER_ACCESS_TOKEN) accessToken: String = HEADER_ACCESS_TOKEN): Call<TokenToLinkAnotherParentResponse>

    /**
     * The invite data comes in the body, and the token header identifies the account accepting it.
     */
    @POST("api/control/v3/users/link-user")
    fun acceptLinkInviteFromAnotherParent(
            @Body parameters: LinkAnotherParentParameters,
            @Header(HEADER_ACCESS_TOKEN) accessToken: String = HEADER_ACCESS_TOKEN): Call<VoidResponse>

    // Application icon
    @GET("api/control/v1/applications/get-small-icon")
    suspend fun getApplicationIconAsync(
            @Query("applicationId") applicationId: Long,
            @Header(HEADER_ACCESS_TOKEN) accessToken: String = HEADER_ACCESS_TOKEN): ResponseBody

    // Billing and subscription
    @Headers("Content-type: application/json")
    @POST("api/control/v1/billing/google/revalidate-purchase")
    fun revalidatePurchasedItem(
            @Header(HEADER_ACCESS_TOKEN) accessToken: String = HEADER_ACCESS_TOKEN): Call<UserResponse>

    /**
     * This call posts purchase data and returns ValidatePurchasedItemResponse.
     * revalidatePurchasedItem above posts no body and returns a UserResponse instead.
     */
    @POST("api/control/v1/billing/google/validate-purchase")
    fun validatePurchasedItem(
            @Body parameters: PurchasedItemParameters,
            @Header(HEADER_ACCESS_TOKEN) accessToken: String = HEADER_ACCESS_TOKEN): Call<ValidatePurchasedItemResponse>

    // Device management
    @POST("api/control/v1/devices/update-description")
    fun updateDeviceDescription(
            @Body parameters: UpdateDeviceDescriptionParameters,
            @Header(HEADER_ACCESS_TOKEN) accessToken: String = HEADER_ACCESS_TOKEN): Call<VoidResponse>

    /**
     * The body's SetEnhancedLockParameters carries the device setting, and the reply is only a
     * VoidResponse.
     */
    @POST("api/control/v1/devices/enhanced-lock-feature")
    fun setEnhancedLock(
            @Body parameters: SetEnhancedLockParameters,
            @Header(HEADER_ACCESS_TOKEN) accessToken: String = HEADER_ACCESS_TOKEN): Call<VoidResponse>

    /**
     * No paging or filter parameters are sent, so the whole device list comes back in one
     * response.
     */
    @GET("api/control/v3/devices/list")
    suspend fun getListConnectedKidDevicesAsync(
            @Header(HEADER_ACCESS_TOKEN) accessToken: String = HEADER_ACCESS_TOKEN): GetListConnectedDevicesResponse

    /**
     * It uses the same path and body as deleteKidDevice. This variant suits coroutine callers and
     * throws on failure, while the Call variant suits blocking or callback callers.
     */
    @POST("api/control/v1/devices/delete")
    suspend fun deleteKidDeviceAsync(
            @Body parameters: DeleteDeviceParameters,
            @Header(HEADER_ACCESS_TOKEN) accessToken: String = HEADER_ACCESS_TOKEN): VoidResponse

    /**
     * The Call form reports a failed status through Response rather than by throwing.
     */
    @POST("api/control/v1/devices/delete")
    fun deleteKidDevice(
            @Body parameters: DeleteDeviceParameters,
            @Header(HEADER_ACCESS_TOKEN) accessToken: String = HEADER_ACCESS_TOKEN): Call<VoidResponse>

    /**
     * The body type differs from the parent-linking calls, since a kid device is linked with
     * LinkKidDeviceParameters.
     */
    @POST("api/control/v3/devices/link-kid-device")
    fun linkKidDevice(
            @Body parameters: LinkKidDeviceParameters,
            @Header(HEADER_ACCESS_TOKEN) accessToken: String = HEADER_ACCESS_TOKEN): Call<VoidResponse>

    /**
     * The shared ScheduledBreak model is posted as JSON directly, with no parameters wrapper, so
     * its serialized fields are exactly what the server receives.
     */
    @POST("api/control/v3/devices/update-scheduled-block")
    fun updateScheduledBreak(
            @Body scheduledBreak: ScheduledBreak,
            @Header(HEADER_ACCESS_TOKEN) accessToken: String = HEADER_ACCESS_TOKEN): Call<VoidResponse>

    /**
     * It takes the same ScheduledBreak body as the update call but returns
     * AddScheduledBlockResponse rather than VoidResponse.
     */
    @POST("api/control/v3/devices/add-scheduled-block")
    suspend fun addScheduledBreakAsync(
            @Body scheduledBreak: ScheduledBreak,
            @Header(HEADER_ACCESS_TOKEN) accessToken: String = HEADER_ACCESS_TOKEN): AddScheduledBlockResponse

    /**
     * The Long deviceId is turned into text in the query string, so 42 is sent as ?deviceId=42.
     */
    @GET("api/control/v3/devices/get-scheduled-blocks")
    suspend fun getAllScheduledBreaksForDeviceAsync(
            @Query("deviceId") deviceId: Long,
            @Header(HEADER_ACCESS_TOKEN) accessToken: String = HEADER_ACCESS_TOKEN): GetAllScheduledBreaksResponse

    /**
     * Deletion sends DeleteScheduledBreakParameters on a v2 path, while add, update and list use
     * v3 paths.
     */
    @POST("api/control/v2/devices/delete-scheduled-block")
    suspend fun deleteScheduledBreakAsync(
            @Body parameters: DeleteScheduledBreakParameters,
            @Header(HEADER_ACCESS_TOKEN) accessToken: String = HEADER_ACCESS_TOKEN): VoidResponse

    /**
     * The body's SetNewApplicationsAllowedParameters holds the per-device setting, and the reply
     * carries no data.
     */
    @POST("api/control/v3/devices/new-installed-apps-allowed-by-default")
    fun setNewApplicationsAllowed(
            @Body parameters: SetNewApplicationsAllowedParameters,
            @Header(HEADER_ACCESS_TOKEN) accessToken: String = HEADER_ACCESS_TOKEN): Call<VoidResponse>

    /**
     * It writes to the same device usage restrictions that the two get-usage-restrictions methods
     * below read.
     */
    @POST("api/control/v3/devices/set-usage-restrictions")
    fun setDailyDeviceUsageRestriction(
            @Body parameters: DailyDeviceUsageRestrictionParameters,
            @Header(HEADER_ACCESS_TOKEN) accessToken: String = HEADER_ACCESS_TOKEN): Call<VoidResponse>

    /**
     * The path and query match getDeviceUsageTimeRestrictionsAsync, and only the calling style
     * differs.
     */
    @GET("api/control/v3/devices/get-usage-restrictions")
    fun getDeviceUsageTimeRestrictions(
            @Query("deviceId") deviceId: Long,
            @Header(HEADER_ACCESS_TOKEN) accessToken: String = HEADER_ACCESS_TOKEN): Call<TimeRestrictionsResponse>

    /**
     * The suspend form returns TimeRestrictionsResponse directly and throws HttpException on a
     * non-2xx status.
     */
    @GET("api/control/v3/devices/get-usage-restrictions")
    suspend fun getDeviceUsageTimeRestrictionsAsync(
            @Query("deviceId") deviceId: Long,
            @Header(HEADER_ACCESS_TOKEN) accessToken: String = HEADER_ACCESS_TOKEN): TimeRestrictionsResponse

    /**
     * The body is RemoveAllRestrictionsParameters, and only a VoidResponse comes back.
     */
    @POST("api/control/v3/devices/remove-all-restrictions")
    fun removeAllRestrictions(
            @Body parameters: RemoveAllRestrictionsParameters,
            @Header(HEADER_ACCESS_TOKEN) accessToken: String = HEADER_ACCESS_TOKEN): Call<VoidResponse>

    /**
     * Here deviceId is a String, while other device queries take a Long. Both end up as text, so
     * "42" and 42L both send deviceId=42.
     */
    @GET("api/control/v3/devices/update-status")
    suspend fun updateDeviceStateAsync(
            @Query("deviceId") deviceId: String,
            @Header(HEADER_ACCESS_TOKEN) accessToken: String = HEADER_ACCESS_TOKEN): UpdateDeviceStateResponse

    // Device commands
    @POST("api/control/v1/commands/send")
    fun sendDeviceCommand(
            @Body commands: @JvmSuppressWildcards List<AbstractDeviceCommand>,
            @Header(HEADER_ACCESS_TOKEN) accessToken: String = HEADER_ACCESS_TOKEN): Call<VoidResponse>

    // Apps
    @POST("api/control/v1/applications/set-usage-restrictions")
    fun setApplicationUsageRestriction(
            @Body parameters: ApplicationUsageRestrictionParameters,
            @Header(HEADER_ACCESS_TOKEN) accessToken: String = HEADER_ACCESS_TOKEN): Call<VoidResponse>

    /**
     * The app list is chosen by the deviceId query alone, for example deviceId=7.
     */
    @GET("api/control/v1/applications/list")
    suspend fun getAppsOnDeviceAsync(
            @Query("deviceId") deviceId: Long,
            @Header(HEADER_ACCESS_TOKEN) accessToken: String = HEADER_ACCESS_TOKEN): AppsOnDeviceResponse

    /**
     * Allow and deny share ManageAppsOnDeviceParameters, so the path chosen, not the body, decides
     * which action applies.
     */
    @POST("api/control/v1/applications/allow")
    fun allowApplicationsForDevice(
            @Body parameters: ManageAppsOnDeviceParameters,
            @Header(HEADER_ACCESS_TOKEN) accessToken: String = HEADER_ACCESS_TOKEN): Call<VoidResponse>

    /**
     * It is the deny counterpart and posts the same body type to the deny path.
     */
    @POST("api/control/v1/applications/deny")
    fun denyApplicationsForDevice(
            @Body parameters: ManageAppsOnDeviceParameters,
            @Header(HEADER_ACCESS_TOKEN) accessToken: String = HEADER_ACCESS_TOKEN): Call<VoidResponse>

    /**
     * Query parameters follow declaration order, so deviceId=7, lastRecordId=120 and count=20
     * produce ?deviceId=7&lastRecordId=120&count=20, and lastRecordId with count selects the page.
     */
    @GET("api/control/v2/activities/history/get-detailed-activities-page")
    suspend fun getRecentRunningAppsInfoOnDeviceAsync(
            @Query("deviceId") deviceId: Long,
            @Query("lastRecordId") lastRecordId: Long,
            @Query("count") count: Long,
            @Header(HEADER_ACCESS_TOKEN) accessToken: String = HEADER_ACCESS_TOKEN): RecentDeviceActivitiesResponse

    /**
     * Only the device id is sent, so the range of days covered is decided by the server's path.
     */
    @GET("api/control/v2/activities/total/get-week-activities")
    suspend fun getActivitiesAtWeekAsync(
            @Query("deviceId") deviceId: Long,
            @Header(HEADER_ACCESS_TOKEN) accessToken: String = HEADER_ACCESS_TOKEN): KidActivitiesResponse

    /**
     * dayOfWeek is sent as a plain string, and Retrofit URL-encodes it into the query.
     */
    @GET("api/control/v1/activities/total/get-ten-topmost-activities")
    suspend fun getTopmostActivitiesAtDayAsync(
            @Query("deviceId") deviceId: Long,
            @Query("dayOfWeek") dayOfWeek: String,
            @Header(HEADER_ACCESS_TOKEN) accessToken: String = HEADER_ACCESS_TOKEN): KidActivitiesResponse

    // Debug and application version validation
    @POST("api/control/v1/test/reset-all-features")
    fun resetAllFeatures(
            @Header(HEADER_ACCESS_TOKEN) accessToken: String = HEADER_ACCESS_TOKEN): Call<UserResponse>

    /**
     * No token header is sent. With versionCode 57, the query ends in &versionCode=57 after the
     * osType and applicationType strings.
     */
    @GET("api/system/v2/settings/validate-application-version")
    fun validateApplicationVersion(
            @Query("osType") osType: String,
            @Query("applicationType") applicationType: String,
            @Query("versionCode") versionCode: Int): Call<ValidateAppVersionResponse>
}
