/*
 * Drives a parent account's authentication: each auth call records a start event in an
 * AuthStateHandler and sends the request through the auth network service. On reply it records
 * FINISH, with or without an error, before calling the caller's callback. Login replies pass
 * through handleSuccessLoginRequest, which stores tokens, auth type, credential and user through
 * the auth and user data managers. It then queues a forced upload of device and app details on a
 * background executor; an unforced upload would be skipped when the installed version code matches
 * the one kept in a lazily built AppPreferences2. Logout, closeCurrentSession and
 * resetAllUserFeatures bypass the state handler, and callers read recorded state through
 * handleAuthState and getPreviousRunningAuthEvent.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.model.auth;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.fenvarex.LHException;
import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.User;
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppModelEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.model.auth.state.AuthEvent;
import com.fenvarex.appdetox.dinnertime.control.logic.model.auth.state.AuthState;
import com.fenvarex.appdetox.dinnertime.control.logic.model.auth.state.AuthStateHandler;
import com.fenvarex.appdetox.dinnertime.control.logic.model.user.UserDataManager;
import com.fenvarex.appdetox.dinnertime.control.logic.model.user.UserDataManagerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.BindEmailParameters;
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.LoginParameters;
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.ResetPhoneUidParameters;
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.SignUpParameters;
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.UpdateParentAppInfoParameters;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.auth.AuthorizationData;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.auth.AuthorizationResponse;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.AuthInfo;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.VoidResult;

import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import unnamed.AppEdition;
import unnamed.AppPreferences2;
import unnamed.BackgroundExecutor;
import unnamed.DatabaseAccess;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.DeviceIdentifier;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import kotlin.Lazy;
import kotlin.LazyKt;
import unnamed.OperationResult;
import unnamed.CrashLogger;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import unnamed.SafeRunnable;
import kotlin.Unit;

public final class AuthHandlerImpl implements AuthHandler
{

    /**
     * Empty holder reached through this static field; it exposes no members.
     */
    public static final Companion Companion = new Companion( null );
    /**
     * Log tag passed to CrashLogger when the background info task cannot be submitted.
     */
    private static final String TAG = "AuthHandlerImpl";

    /**
     * Stores the current user, the phone number and the emails offered for autocomplete; login,
     * sign-up and session closing all write through it.
     */
    private final UserDataManager userDataManager;
    private final BackgroundExecutor backgroundExecutor;
    /**
     * Records started and finished auth operations for handleAuthState and
     * getPreviousRunningAuthEvent; each request here that sends a start event later sends FINISH
     * on both its success and failure paths.
     */
    private final AuthStateHandler authStateHandler;
    /**
     * Kotlin Lazy built in the constructor; the AppPreferences2 is created only on the first
     * getPrefsManager call.
     */
    private final Lazy prefsManager$delegate;
    /**
     * Store package names probed with PackageManager.getPackageInfo; a lookup that throws is read
     * as not installed.
     */
    private static final String GP_PACKAGE_NEW = "com.android.vending";
    private static final String GP_PACKAGE_OLD = "com.google.market";

    private AuthState getCurrentAuthState()
    {
        return authStateHandler.getCurrentState();
    }

    @Override
    public void handleAuthState( Function0<Unit> actionForRunningState, Function0<Unit> actionForSuccessState, Function1<? super Throwable, Unit> actionForFailedState )
    {
        Intrinsics.checkParameterIsNotNull( actionForSuccessState, "actionForSuccessState" );
        Intrinsics.checkParameterIsNotNull( actionForFailedState, "actionForFailedState" );
        // The state is read once, so the chosen branch and the exception passed on come from the
        // same snapshot.
        AuthState currentAuthState = getCurrentAuthState();
        switch ( currentAuthState )
        {
            // RUNNING runs the optional action only when one was given; it is the one action
            // allowed to be null.
            case RUNNING:
                if ( actionForRunningState != null )
                {
                    Unit result = (Unit)actionForRunningState.invoke();
                }
                break;
            case FINISHED_SUCCESS:
                actionForSuccessState.invoke();
                break;
            // The failure action receives whatever exception the state holds;
            // handleFailedAuthRequest supplies it along with the FINISH event.
            case FINISHED_WITH_ERROR:
                actionForFailedState.invoke( currentAuthState.getException() );
                break;
            // Any other state calls none of the actions.
            default:
                break;
        }

    }


    @Override
    public AuthEvent getPreviousRunningAuthEvent()
    {
        return authStateHandler.getPreviousRunningEvent();
    }

    @Override
    public Set<String> getAllEmailsForAutoComplete()
    {
        // Reads from the same user data manager that saveLoginData fills after each login with a
        // user.
        return userDataManager.getAllEmailsForAutoComplete();
    }

    /**
     * Sends device and app version details to the server. With isForceUpdate false the upload is
     * skipped when the installed version code equals the one saved in preferences; otherwise the
     * new code is saved before the request is built, so the next unforced call with that code is
     * skipped whatever this request's outcome. With true, the saved code is neither checked nor
     * changed.
     */
    private void updateParentAppInfoAsync( final boolean isForceUpdate )
    {
        try
        {
            // The work is handed to the executor so the package lookups and the request are made
            // off the caller's thread.
            backgroundExecutor.execute( (Runnable)( new SafeRunnable()
            {
                @Override
                public void doRun()
                {
                    Context appContext = DinnerTimePlusApplication.getContext();
                    Intrinsics.checkExpressionValueIsNotNull( appContext, "appContext" );
                    PackageManager packageManager = appContext.getPackageManager();
                    PackageInfo packageInfo;

                    try
                    {
                        // Looks up this app's own package; a failure is wrapped in LHException and
                        // rethrown, ending the task before anything is sent.
                        packageInfo = packageManager.getPackageInfo( appContext.getPackageName(), 0 );
                        Intrinsics.checkExpressionValueIsNotNull( packageInfo, "packageManager.getPackag\u2026ppContext.packageName, 0)" );
                    }
                    catch ( Exception e )
                    {
                        throw this.<RuntimeException>rethrow( new LHException( (Throwable)e ) );
                    }

                    int installedVersionCode;
                    // getLongVersionCode exists from API 28; older releases only have the int
                    // versionCode field.
                    if ( Build.VERSION.SDK_INT >= 28 )
                    {
                        // The long is cast to int, keeping its low 32 bits, e.g. 0x100000064
                        // becomes 100 (0x64).
                        installedVersionCode = (int)packageInfo.getLongVersionCode();
                    }
                    else
                    {
                        installedVersionCode = packageInfo.versionCode;
                    }

                    int versionCode = installedVersionCode;
                    if ( !isForceUpdate )
                    {
                        if ( versionCode == AuthHandlerImpl.this.getPrefsManager().getAppVersionCode() )
                        {
                            return;
                        }
                        AuthHandlerImpl.this.getPrefsManager().setAppVersionCode( versionCode );
                    }

                    // Google Play counts as present if either the new or the old store package is installed
                    boolean isHasGooglePlay = false;

                    try
                    {
                        packageManager.getPackageInfo( GP_PACKAGE_NEW, 0 );
                        isHasGooglePlay = true;
                    }
                    catch ( Exception ignored )
                    {
                    }

                    // The old package is tried only when the new one was not found.
                    if ( !isHasGooglePlay )
                    {
                        try
                        {
                            packageManager.getPackageInfo( GP_PACKAGE_OLD, 0 );
                            isHasGooglePlay = true;
                        }
                        catch ( Exception ignored )
                        {
                            isHasGooglePlay = false;
                        }
                    }

                    // Fields come from two separate DeviceIdentifier calls: buildIdentity supplies
                    // the uid, getDeviceInfo the manufacturer and model.
                    UpdateParentAppInfoParameters requestParams = new UpdateParentAppInfoParameters();
                    DeviceIdentifier.DeviceDetails identity = DeviceIdentifier.getDeviceInfo( appContext );
                    DeviceIdentifier.DeviceIdentity deviceUid = DeviceIdentifier.buildIdentity( appContext );
                    Intrinsics.checkExpressionValueIsNotNull( deviceUid, "deviceUid" );
                    requestParams.setDeviceUid( deviceUid.getDeviceId2() );
                    Intrinsics.checkExpressionValueIsNotNull( identity, "identity" );
                    requestParams.setDeviceManufacturer( identity.getManufacturer() );
                    requestParams.setDeviceModel( identity.getModel() );
                    // Example: release "13" gives "Android 13".
                    requestParams.setOsVersion( "Android " + Build.VERSION.RELEASE );
                    // Uses the int versionCode field directly, not the value computed above;
                    // versionName "2.1.0" with versionCode 210 gives "DT Plus 2.1.0 (210)".
                    requestParams.setParentAppVersion( "DT Plus " + packageInfo.versionName + " (" + packageInfo.versionCode + ")" );
                    requestParams.setHasGooglePlay( isHasGooglePlay );
                    // Sent with no callback, so the reply is not observed here.
                    ControlAppModelEntry.INSTANCE.getNetworkService().getAuthNetworkService().updateParentAppInfo( requestParams );
                }

                // Throws a checked exception without declaring it
                @SuppressWarnings( "unchecked" )
                private <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T
                {
                    // The unchecked cast is erased at run time, so the original throwable, checked
                    // or not, leaves doRun unchanged; the caller's throw never runs but lets the
                    // compiler accept the return type.
                    throw (T)thrown;
                }
            } ) );
        }
        catch ( Exception e )
        {
            // Only failures while handing the task to the executor land here; they are logged and
            // not rethrown, so the login success path that calls this method is not interrupted.
            CrashLogger.logError( TAG, (Throwable)e );
        }

    }

    /**
     * Marks the operation finished without error, then reports success with an empty VoidResult;
     * the state handler has processed FINISH before the callback runs.
     */
    private void handleSuccessAuthRequest( RequestCallback<VoidResult> callback )
    {
        authStateHandler.handleEvent( AuthEvent.FINISH, (Throwable)null );
        callback.onRequestSuccess( new VoidResult() );
    }

    /**
     * Persists a successful login: both tokens, then the auth type and credential from info, then
     * the user. A reply without a user deletes any stored current user, so no profile from an
     * earlier session stays behind.
     */
    private void saveLoginData( AuthorizationData data, AuthInfo info )
    {
        AuthDataManager authDataManager = ControlAppModelEntry.INSTANCE.getAuthDataManager();
        authDataManager.saveAccessToken( data.getAccessToken() );
        authDataManager.saveRefreshToken( data.getRefreshToken() );
        authDataManager.trySaveAuthType( info.getAuthType() );
        authDataManager.trySaveAuthCredential( info.getAccountInfo() );
        if ( data.getUser() != null )
        {
            userDataManager.trySaveCurrentUser( data.getUser() );
            // The user's email joins the set returned by getAllEmailsForAutoComplete.
            userDataManager.trySaveEmailForAutoComplete( data.getUser().getEmail() );
        }
        else
        {
            userDataManager.deleteCurrentUser();
        }

    }

    /**
     * Shared success path of the three login calls. Null data is treated as a failure with a new
     * LHException. Otherwise the order is save, finish and notify, then queue the info upload with
     * isForceUpdate true, so it is sent after every successful login regardless of the saved
     * version code.
     */
    private void handleSuccessLoginRequest( AuthorizationData data, AuthInfo info, RequestCallback<VoidResult> callback )
    {
        if ( data != null )
        {
            saveLoginData( data, info );
            handleSuccessAuthRequest( callback );
            updateParentAppInfoAsync( true );
        }
        else
        {
            handleFailedAuthRequest( (Throwable)( new LHException() ), callback );
            Unit unit = Unit.INSTANCE;
        }

    }

    /**
     * Common failure path: FINISH is recorded together with the error before the caller's
     * onRequestFailure runs.
     */
    private void handleFailedAuthRequest( Throwable e, RequestCallback<VoidResult> callback )
    {
        authStateHandler.handleEvent( AuthEvent.FINISH, e );
        callback.onRequestFailure( e );
    }

    @Override
    public void loginWithPhoneNumber( String deviceUid, final String phoneNumber, final RequestCallback<VoidResult> callback )
    {
        Intrinsics.checkParameterIsNotNull( callback, "callback" );
        // Marks the start of a login with the state handler; whichever reply arrives later sends
        // FINISH.
        authStateHandler.handleEvent( AuthEvent.LOGIN, (Throwable)null );
        final LoginParameters loginParams = new LoginParameters();
        loginParams.setPhoneNumber( phoneNumber );
        loginParams.setDeviceUid( deviceUid );
        // Phone logins tag the request with the DT_PRO edition; the email login does not set it.
        loginParams.setApplicationType( AppEdition.DT_PRO );
        ControlAppModelEntry.INSTANCE.getNetworkService().getAuthNetworkService().loginWithPhoneNumberV2( loginParams, (RequestCallback)( new RequestCallback<AuthorizationData>()
        {

            @Override
            public void onRequestFailure( Throwable exception )
            {
                Intrinsics.checkParameterIsNotNull( exception, "exception" );
                // The base class's handling runs before the shared failure path.
                super.onRequestFailure( exception );
                AuthHandlerImpl.this.handleFailedAuthRequest( exception, callback );
            }

            @Override
            public void onRequestSuccess( AuthorizationData result )
            {
                Intrinsics.checkParameterIsNotNull( result, "result" );
                // phoneNumber may be null; the number is stored only when given, and before the
                // login data is saved.
                if ( phoneNumber != null )
                {
                    AuthHandlerImpl.this.userDataManager.saveUserPhoneNumber( phoneNumber );
                }

                // The stored credential is the phone number from loginParams, with auth type
                // PHONE.
                AuthHandlerImpl.this.handleSuccessLoginRequest( result, new AuthInfo( AuthInfo.AuthType.PHONE, loginParams.getPhoneNumber() ), callback );
            }
        } ) );
    }

    @Override
    public void loginWithEmail( String email, String password, final RequestCallback<VoidResult> callback )
    {
        Intrinsics.checkParameterIsNotNull( callback, "callback" );
        authStateHandler.handleEvent( AuthEvent.LOGIN, (Throwable)null );
        final LoginParameters loginParams = new LoginParameters();
        loginParams.setEmail( email );
        loginParams.setPassword( password );
        ControlAppModelEntry.INSTANCE.getNetworkService().getAuthNetworkService().loginWithEmail( loginParams, (RequestCallback)( new RequestCallback<OperationResult<AuthorizationResponse>>()
        {
            @Override
            public void onRequestFailure( Throwable exception )
            {
                Intrinsics.checkParameterIsNotNull( exception, "exception" );
                super.onRequestFailure( exception );
                AuthHandlerImpl.this.handleFailedAuthRequest( exception, callback );
            }

            @Override
            public void onRequestSuccess( OperationResult<AuthorizationResponse> result )
            {
                Intrinsics.checkParameterIsNotNull( result, "result" );
                // The response is unwrapped to its AuthorizationData; a null there reaches
                // handleSuccessLoginRequest and becomes a failure. The email is stored as the
                // credential with auth type EMAIL.
                AuthHandlerImpl.this.handleSuccessLoginRequest( ( (AuthorizationResponse)result.getValue() ).getData(), new AuthInfo( AuthInfo.AuthType.EMAIL, loginParams.getEmail() ), callback );
            }
        } ) );
    }

    @Override
    public void resetPhoneUidAndLoginWithPhoneNumber( String resetCode, String newPhoneUid, final String phoneNumber, final RequestCallback<VoidResult> callback )
    {
        Intrinsics.checkParameterIsNotNull( resetCode, "resetCode" );
        Intrinsics.checkParameterIsNotNull( newPhoneUid, "newPhoneUid" );
        Intrinsics.checkParameterIsNotNull( callback, "callback" );
        authStateHandler.handleEvent( AuthEvent.LOGIN, (Throwable)null );
        // The reset code and new uid travel in the same request as the login parameters, and the
        // new uid also serves as the login's device uid.
        ResetPhoneUidParameters resetPhoneUidParams = new ResetPhoneUidParameters( resetCode, newPhoneUid );
        final LoginParameters loginParams = new LoginParameters();
        loginParams.setPhoneNumber( phoneNumber );
        loginParams.setDeviceUid( newPhoneUid );
        loginParams.setApplicationType( AppEdition.DT_PRO );
        ControlAppModelEntry.INSTANCE.getNetworkService().getAuthNetworkService().resetDeviceUidAndLoginWithPhoneNumber( resetPhoneUidParams, loginParams, (RequestCallback)( new RequestCallback<AuthorizationData>()
        {
            @Override
            public void onRequestFailure( Throwable exception )
            {
                Intrinsics.checkParameterIsNotNull( exception, "exception" );
                super.onRequestFailure( exception );
                AuthHandlerImpl.this.handleFailedAuthRequest( exception, callback );
            }

            @Override
            public void onRequestSuccess( AuthorizationData result )
            {
                Intrinsics.checkParameterIsNotNull( result, "result" );
                if ( phoneNumber != null )
                {
                    AuthHandlerImpl.this.userDataManager.saveUserPhoneNumber( phoneNumber );
                }

                AuthHandlerImpl.this.handleSuccessLoginRequest( result, new AuthInfo( AuthInfo.AuthType.PHONE, loginParams.getPhoneNumber() ), callback );
            }
        } ) );
    }

    /**
     * Registers a new email account or, when already logged in, binds an email and password to
     * that account; both endpoints share one callback.
     */
    @Override
    public void signUpWithEmail( final String email, final String password, final RequestCallback<VoidResult> callback )
    {
        Intrinsics.checkParameterIsNotNull( callback, "callback" );
        authStateHandler.handleEvent( AuthEvent.SIGN_UP, (Throwable)null );
        // A signed-in (phone) parent adds email credentials to the account instead of registering.
        boolean isAddingEmail = ControlAppModelEntry.INSTANCE.getAuthDataManager().isLoggedIn();
        // Before a fresh registration the whole local database is cleared, so data from any
        // earlier account is gone even if the sign-up request then fails.
        if ( !isAddingEmail ) ( new DatabaseAccess() ).clearAll();
        // These parameters are sent only on the registration path; binding builds its own
        // BindEmailParameters.
        SignUpParameters parameters = new SignUpParameters();
        parameters.setEmail( email );
        parameters.setPassword( password );
        RequestCallback<VoidResult> signUpCallback = new RequestCallback<VoidResult>()
        {
            @Override
            public void onRequestFailure( Throwable exception )
            {
                Intrinsics.checkParameterIsNotNull( exception, "exception" );
                super.onRequestFailure( exception );
                AuthHandlerImpl.this.handleFailedAuthRequest( exception, callback );
            }

            @Override
            public void onRequestSuccess( VoidResult result )
            {
                Intrinsics.checkParameterIsNotNull( result, "result" );
                AuthDataManager authDataManager = ControlAppModelEntry.INSTANCE.getAuthDataManager();
                // Sign-up returns only a VoidResult, so no tokens are saved; the typed email and
                // password are kept in AuthDataManager instead, and the tutorial status is set to
                // true.
                authDataManager.setInputtedEmail( email );
                authDataManager.setInputtedPassword( password );
                AuthHandlerImpl.this.userDataManager.changeTutorialStatus( true );
                AuthHandlerImpl.this.handleSuccessAuthRequest( callback );
            }
        };
        if ( isAddingEmail ) ControlAppModelEntry.INSTANCE.getNetworkService().getAuthNetworkService().bindEmail( new BindEmailParameters( email, password ), signUpCallback );
        else ControlAppModelEntry.INSTANCE.getNetworkService().getAuthNetworkService().signUpWithEmail( parameters, signUpCallback );
    }

    @Override
    public void resetPasswordByEmail( String email, final RequestCallback<VoidResult> callback )
    {
        Intrinsics.checkParameterIsNotNull( callback, "callback" );
        // The reset-password, resend-verification and set-password calls share one shape: start
        // event, request, then the shared success or failure path.
        authStateHandler.handleEvent( AuthEvent.RESET_PASSWORD, (Throwable)null );
        LoginParameters parameters = new LoginParameters();
        parameters.setEmail( email );
        ControlAppModelEntry.INSTANCE.getNetworkService().getAuthNetworkService().resetPasswordByEmail( parameters, (RequestCallback)( new RequestCallback<VoidResult>()
        {
            @Override
            public void onRequestFailure( Throwable exception )
            {
                Intrinsics.checkParameterIsNotNull( exception, "exception" );
                super.onRequestFailure( exception );
                AuthHandlerImpl.this.handleFailedAuthRequest( exception, callback );
            }

            @Override
            public void onRequestSuccess( VoidResult result )
            {
                Intrinsics.checkParameterIsNotNull( result, "result" );
                AuthHandlerImpl.this.handleSuccessAuthRequest( callback );
            }
        } ) );
    }

    @Override
    public void resendEmailVerification( String email, final RequestCallback<VoidResult> callback )
    {
        Intrinsics.checkParameterIsNotNull( callback, "callback" );
        authStateHandler.handleEvent( AuthEvent.RESEND_EMAIL_VERIFICATION, (Throwable)null );
        LoginParameters parameters = new LoginParameters();
        parameters.setEmail( email );
        ControlAppModelEntry.INSTANCE.getNetworkService().getAuthNetworkService().resendEmailVerification( parameters, (RequestCallback)( new RequestCallback<VoidResult>()
        {
            @Override
            public void onRequestFailure( Throwable exception )
            {
                Intrinsics.checkParameterIsNotNull( exception, "exception" );
                super.onRequestFailure( exception );
                AuthHandlerImpl.this.handleFailedAuthRequest( exception, callback );
            }

            @Override
            public void onRequestSuccess( VoidResult result )
            {
                Intrinsics.checkParameterIsNotNull( result, "result" );
                AuthHandlerImpl.this.handleSuccessAuthRequest( callback );
            }
        } ) );
    }

    @Override
    public void setNewPassword( String password, final RequestCallback<VoidResult> callback )
    {
        Intrinsics.checkParameterIsNotNull( password, "password" );
        Intrinsics.checkParameterIsNotNull( callback, "callback" );
        authStateHandler.handleEvent( AuthEvent.SET_NEW_PASSWORD, (Throwable)null );
        LoginParameters parameters = new LoginParameters();
        // Only the password is sent; no email or user id is added here.
        parameters.setPassword( password );
        ControlAppModelEntry.INSTANCE.getNetworkService().getAuthNetworkService().setNewPassword( parameters, (RequestCallback)( new RequestCallback<VoidResult>()
        {
            @Override
            public void onRequestFailure( Throwable exception )
            {
                Intrinsics.checkParameterIsNotNull( exception, "exception" );
                super.onRequestFailure( exception );
                AuthHandlerImpl.this.handleFailedAuthRequest( exception, callback );
            }

            @Override
            public void onRequestSuccess( VoidResult result )
            {
                Intrinsics.checkParameterIsNotNull( result, "result" );
                AuthHandlerImpl.this.handleSuccessAuthRequest( callback );
            }
        } ) );
    }

    /**
     * Logout does not go through the state handler. The local session is closed only after the
     * server confirms, so on failure the tokens and user stay stored.
     */
    @Override
    public void logoutUser( final RequestCallback<VoidResult> callback )
    {
        Intrinsics.checkParameterIsNotNull( callback, "callback" );
        ControlAppModelEntry.INSTANCE.getNetworkService().getAuthNetworkService().logoutUser( (RequestCallback)( new RequestCallback<VoidResult>()
        {
            @Override
            public void onRequestFailure( Throwable exception )
            {
                Intrinsics.checkParameterIsNotNull( exception, "exception" );
                super.onRequestFailure( exception );
                callback.onRequestFailure( exception );
            }

            @Override
            public void onRequestSuccess( VoidResult result )
            {
                Intrinsics.checkParameterIsNotNull( result, "result" );
                AuthHandlerImpl.this.closeCurrentSession();
                callback.onRequestSuccess( result );
            }
        } ) );
    }

    /**
     * Clears both tokens and the stored user; the local database and the saved version code are
     * left as they are.
     */
    @Override
    public void closeCurrentSession()
    {
        ControlAppModelEntry.INSTANCE.getAuthDataManager().clearAuthTokens();
        userDataManager.deleteCurrentUser();
    }

    @Override
    public void resetAllUserFeatures( final RequestCallback<User> callback )
    {
        Intrinsics.checkParameterIsNotNull( callback, "callback" );
        // A separate UserDataManagerImpl, not the field, saves the user the server returns after
        // the reset.
        final UserDataManager userDataManager = (UserDataManager)( new UserDataManagerImpl() );
        ControlAppModelEntry.INSTANCE.getNetworkService().getAuthNetworkService().resetAllFeatures( (RequestCallback)( new RequestCallback<User>()
        {
            @Override
            public void onRequestFailure( Throwable exception )
            {
                Intrinsics.checkParameterIsNotNull( exception, "exception" );
                super.onRequestFailure( exception );
                callback.onRequestFailure( exception );
            }

            @Override
            public void onRequestSuccess( User result )
            {
                Intrinsics.checkParameterIsNotNull( result, "result" );
                userDataManager.trySaveCurrentUser( result );
                callback.onRequestSuccess( result );
            }
        } ) );
    }

    /**
     * LazyKt.lazy with only an initializer uses synchronized mode, so the background task and
     * other callers share one AppPreferences2.
     */
    private AppPreferences2 getPrefsManager()
    {
        Lazy delegate = prefsManager$delegate;
        KProperty property = $$delegatedProperties[0];
        return (AppPreferences2)delegate.getValue();
    }

    public AuthHandlerImpl()
    {
        userDataManager = (UserDataManager)( new UserDataManagerImpl() );
        // Tasks wait in an unbounded LinkedBlockingQueue.
        backgroundExecutor = new BackgroundExecutor( (BlockingQueue)( new LinkedBlockingQueue() ), 2, 8, 10000 );
        // The state handler starts from the INIT event.
        authStateHandler = new AuthStateHandler( AuthEvent.INIT );
        prefsManager$delegate = LazyKt.lazy( (Function0)AuthHandlerImpl$prefsManager$2.INSTANCE );
    }

    /**
     * Kotlin property metadata for prefsManager; getPrefsManager reads entry 0.
     */
    static final KProperty[] $$delegatedProperties = new KProperty[]{(KProperty)Reflection.property1( new PropertyReference1Impl( Reflection.createKotlinClass( AuthHandlerImpl.class ), "prefsManager", "getPrefsManager()Lcom/fenvarex/appdetox/dinnertime/control/logic/preference/SharedPreferencesManager;" ) )};

    public static final class Companion
    {
        private Companion()
        {
        }

        /**
         * Takes the Kotlin DefaultConstructorMarker, ignores it and delegates to the private
         * constructor; the static Companion field is built this way with null.
         */
        public Companion( DefaultConstructorMarker $constructor_marker )
        {
            this();
        }
    }
}
