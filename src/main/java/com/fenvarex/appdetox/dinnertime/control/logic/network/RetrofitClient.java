/*
 * Builds a ServerAPI for server calls. The constructor assembles a Gson that has custom
 * deserializers for several model types, then an OkHttp client with logging and header
 * interceptors and 30-second timeouts. Last it builds a Retrofit instance that runs callbacks on
 * the main thread and converts bodies with that Gson. getRestService returns the resulting
 * service.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network;

import android.content.pm.ApplicationInfo;

import androidx.core.content.ContextCompat;

import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDeviceApplication;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.Device;
import com.fenvarex.appdetox.dinnertime.control.logic.network.deserializer.ActionDeserializer;
import com.fenvarex.appdetox.dinnertime.control.logic.network.deserializer.BreakTypeDeserializer;
import com.fenvarex.appdetox.dinnertime.control.logic.network.deserializer.ConsolidateDeviceAppDeserializer;
import com.fenvarex.appdetox.dinnertime.control.logic.network.deserializer.DayOfWeekDeserializer;
import com.fenvarex.appdetox.dinnertime.control.logic.network.deserializer.DeviceCommandDeserializer;
import com.fenvarex.appdetox.dinnertime.control.logic.network.interceptor.HeadersInterceptor;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.ValidateAppVersionResult;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.commands.AbstractDeviceCommand;
import com.fenvarex.shared.objectmodel.DayOfWeek;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import unnamed.DebugConfig;
import retrofit2.converter.gson.GsonConverterFactory;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class RetrofitClient {

    private final ServerAPI restService;

    /**
     * The same value, in seconds, is used for the connect, read and write timeouts.
     */
    public static final long CONNECTION_TIMEOUT_SEC = 30L;

    /**
     * Each registered adapter is used whenever Gson reads its declared type; setLenient makes Gson
     * accept JSON that strict parsing would reject.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(AbstractDeviceCommand.class, new DeviceCommandDeserializer())
            .registerTypeAdapter(ConsolidatedDeviceApplication.class, new ConsolidateDeviceAppDeserializer())
            .registerTypeAdapter(ValidateAppVersionResult.Action.class, new ActionDeserializer())
            .registerTypeAdapter(DayOfWeek.class, new DayOfWeekDeserializer())
            .registerTypeAdapter(Device.BreakType.class, new BreakTypeDeserializer())
            .setLenient().create();

    public RetrofitClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BODY level logs full request and response bodies for every call, in debuggable builds only.
        final boolean debuggable = (DinnerTimePlusApplication.getContext().getApplicationInfo().flags
                & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        logging.setLevel(debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        // OkHttp runs application interceptors in the order they are added, so logging sees each
        // request before HeadersInterceptor changes it and does not show headers added there.
        final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .addInterceptor(new HeadersInterceptor())
                .connectTimeout(CONNECTION_TIMEOUT_SEC, TimeUnit.SECONDS)
                .readTimeout(CONNECTION_TIMEOUT_SEC, TimeUnit.SECONDS)
                .writeTimeout(CONNECTION_TIMEOUT_SEC, TimeUnit.SECONDS)
                .build();
        // The callback executor makes enqueued calls deliver their Callback methods, such as those
        // of NetworkCallback, on the main thread.
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(DebugConfig.getServerUrl("https://server.example"))
                .client(okHttpClient)
                .callbackExecutor(ContextCompat.getMainExecutor(DinnerTimePlusApplication.getContext()))
                .addConverterFactory(GsonConverterFactory.create(gson)).build();

        // create returns a proxy that turns each ServerAPI method into an HTTP call through the
        // client and the Gson converter set up above.
        restService = retrofit.create(ServerAPI.class);
    }

    public final ServerAPI getRestService() {
        return restService;
    }
}
