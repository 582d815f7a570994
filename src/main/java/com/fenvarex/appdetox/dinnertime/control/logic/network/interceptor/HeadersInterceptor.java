/*
 * OkHttp interceptor that, on every outgoing request, removes any access-token header, adds the
 * app-version header with the value 91, and puts the stored access token back only on requests
 * that arrived carrying that header.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.interceptor;

import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppModelEntry;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

  public final class HeadersInterceptor implements Interceptor {
   @Override
   public Response intercept(Interceptor.Chain chain) throws IOException {
      return this.createRequestWithTheRightHeaders(chain);
   }

   private final Response createRequestWithTheRightHeaders(Interceptor.Chain chain) throws IOException {
      Request request = chain.request();
      Request.Builder requestBuilder = request.newBuilder();
      // ServerAPI marks the calls that need the token with a placeholder access-token header; the
      // placeholder is replaced by the stored token.
      boolean needAccessToken = request.header("x-fenvarex-lh-access-token") != null;
      // Removed even though the check above needs it, so a request goes out with no token header
      // when no token is stored.
      requestBuilder.removeHeader("x-fenvarex-lh-access-token");
      requestBuilder.addHeader("x-fenvarex-lh-app-version", String.valueOf(91));
      String accessTokenOpt = ControlAppModelEntry.INSTANCE.getAuthDataManager().getAccessToken();
      Response response;
      if (accessTokenOpt != null) {
         String accessToken = accessTokenOpt;
         if (needAccessToken) {
            requestBuilder.addHeader("x-fenvarex-lh-access-token", accessToken);
         }

         Response authorizedResponse = chain.proceed(requestBuilder.build());
         if (authorizedResponse != null) {
            return authorizedResponse;
         }
      }

      // Reached when no token is stored, or when the first proceed returned null; the builder is
      // built again and sent.
      response = chain.proceed(requestBuilder.build());
      return response;
   }
}
