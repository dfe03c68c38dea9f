package com.calbezo.thebigoffapp.Activity.ServerData;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit instance of the app. The server's address is set in one place: {@link #BASE_URL}
 * by default (this machine, where the replacement server listens), or the system property
 * "api.base.url", or {@link #setBaseUrl(String)} before the app makes calls (tests do so).
 */
public class ApiClient {

    public static final String BASE_URL = "http://127.0.0.1:8080/";

    private static String baseUrl = System.getProperty("api.base.url", BASE_URL);
    private static Retrofit retrofit;

    public static synchronized Retrofit getApiClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Callbacks touch views: they run on the main thread, as Retrofit does on Android.
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .build();
        }
        return retrofit;
    }

    public static Retrofit getApiClient(Context context) {
        return getApiClient();
    }

    /** The server's address, ending in "/"; image URLs the server sends start with it. */
    public static String getBaseUrl() {
        return baseUrl;
    }

    public static synchronized void setBaseUrl(String url) {
        baseUrl = url.endsWith("/") ? url : url + "/";
        retrofit = null;
    }
}
