/*
 * Renews the session tokens by sending the stored access and refresh tokens to the server, then
 * stores the new pair and the returned user. Request handlers placed in the shared queue by other
 * code are re-executed and removed once a refresh succeeds. When the refresh fails, the queue is
 * emptied, the session is closed and a SessionErrorEvent is posted. A flag stops a new refresh
 * from starting while one is pending, and it is reset on both the success and the error path.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.service;

import android.text.TextUtils;

import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppModelEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.model.SessionErrorEvent;
import com.fenvarex.appdetox.dinnertime.control.logic.model.auth.AuthHandler;
import com.fenvarex.appdetox.dinnertime.control.logic.model.auth.AuthHandlerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.model.user.UserDataManager;
import com.fenvarex.appdetox.dinnertime.control.logic.model.user.UserDataManagerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.network.BaseRequestHandler;
import com.fenvarex.appdetox.dinnertime.control.logic.network.NetworkCallback;
import com.fenvarex.appdetox.dinnertime.control.logic.network.ServerAPI;
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.RefreshTokenParameters;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.auth.AuthorizationData;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.auth.AuthorizationResponse;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.Callback;
import retrofit2.Response;

import de.greenrobot.event.EventBus;

public final class TokenNetworkService {

	private UserDataManager userDataManager;
	private final ServerAPI restService;

	public final UserDataManager getUserDataManager() {
		return this.userDataManager;
	}

	public final void setUserDataManager(UserDataManager userDataManager) {
		this.userDataManager = userDataManager;
	}

	public TokenNetworkService(ServerAPI restService) {
		this.restService = (ServerAPI)restService;
		// Defaults to a UserDataManagerImpl, but the setter can replace it or set it to null;
		// onSuccess checks for null before saving the user.
		this.userDataManager = (UserDataManager)(new UserDataManagerImpl());
	}

	private final AtomicBoolean refreshInProgress = new AtomicBoolean(false);
	private final Queue<BaseRequestHandler<?>> requestQueue = (Queue)(new ConcurrentLinkedQueue());

	public final Queue<BaseRequestHandler<?>> getRequestQueue() {
		return this.requestQueue;
	}

	public final void refreshToken() {
		// While a refresh is pending, the call does nothing; the callback of the running refresh
		// replays or clears the queue.
		if (!this.refreshInProgress.get()) {
			final String accessToken = ControlAppModelEntry.INSTANCE.getAuthDataManager().getAccessToken();
			final String refreshToken = ControlAppModelEntry.INSTANCE.getAuthDataManager().getRefreshToken();
			// TextUtils.isEmpty treats null and "" alike, so a missing token of either kind skips
			// the network call and goes to the clearing branch below.
			if (!TextUtils.isEmpty((CharSequence)accessToken) && !TextUtils.isEmpty((CharSequence)refreshToken)) {
				this.refreshInProgress.getAndSet(true);
				ServerAPI api = this.restService;
				// Both tokens already passed the isEmpty check, so neither is null here and these
				// checks do not throw.
				if (accessToken == null) {
					Intrinsics.throwNpe();
				}

				if (refreshToken == null) {
					Intrinsics.throwNpe();
				}

				RefreshTokenParameters parameters = new RefreshTokenParameters(accessToken, refreshToken);
				NetworkCallback callback = (NetworkCallback)(new NetworkCallback() {
					public void onSuccess(Response httpResponse) {
						AuthorizationResponse responseBean;
						AuthorizationData responseData;
						// A null response, a null body or a null data field all leave responseData
						// null, which is then handled as a failure.
						if (httpResponse != null && (responseBean = (AuthorizationResponse)httpResponse.body()) != null) {
							responseData = responseBean.getData();
						} else {
							responseData = null;
						}

						if (responseData != null) {
							ControlAppModelEntry.INSTANCE.getAuthDataManager().saveAccessToken(responseData.getAccessToken());
							ControlAppModelEntry.INSTANCE.getAuthDataManager().saveRefreshToken(responseData.getRefreshToken());
							UserDataManager manager = TokenNetworkService.this.getUserDataManager();
							if (manager != null) {
								manager.trySaveCurrentUser(responseData.getUser());
							}

							// Replay the requests that were waiting for a fresh token.
							Iterator iterator = TokenNetworkService.this.getRequestQueue().iterator();

							while(iterator.hasNext()) {
								Object element = iterator.next();
								BaseRequestHandler it = (BaseRequestHandler)element;
								it.reExecuteCurrentRequest();
								TokenNetworkService.this.getRequestQueue().remove(it);
							}

							// The flag is cleared only after every visited handler has been
							// re-executed.
							TokenNetworkService.this.refreshInProgress.getAndSet(false);
						}

						if (responseData == null) {
							this.handleError();
							Unit unit = Unit.INSTANCE;
						}

					}

					public void onFailure(String errorMessage, int errorCode) {
						// Throws if errorMessage is null, before any cleanup has run.
						Intrinsics.checkParameterIsNotNull(errorMessage, "errorMessage");
						this.handleError();
					}

					// Drops the queued handlers without running them and resets the flag so that a
					// later call can start a new refresh. It then ends the session and notifies
					// subscribers on the default EventBus.
					private final void handleError() {
						AuthHandler authHandler = (AuthHandler)(new AuthHandlerImpl());
						TokenNetworkService.this.getRequestQueue().clear();
						TokenNetworkService.this.refreshInProgress.getAndSet(false);
						authHandler.closeCurrentSession();
						EventBus.getDefault().post(new SessionErrorEvent());
					}
				});
				// Retrofit enqueue is asynchronous, so refreshToken returns at once and the result
				// arrives in the callback above.
				api.refreshAccessToken(parameters).enqueue((Callback)callback);
			} else {
				// Clears both stored tokens even if only one was empty; the flag stays false and
				// the queue is left as it is.
				ControlAppModelEntry.INSTANCE.getAuthDataManager().clearAuthTokens();
			}
		}

	}

}
