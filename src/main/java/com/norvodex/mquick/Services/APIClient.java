package com.norvodex.mquick.Services;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit client for UserServices. The server and SMS gateway addresses are settings:
 * the system properties mquick.api.url and mquick.sms.url, defaulting to the production hosts.
 */
public class APIClient {

    public static String BASE_URL = System.getProperty("mquick.api.url", "https://bizportal.example/api/");
    public static String SMS_GATEWAY = System.getProperty("mquick.sms.url", "https://login.businesslead.co.in");
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        // Scalars first, so a String body such as the encrypted id is read as plain text; callbacks run
        // on the main thread, as the screens expect
        if (retrofit == null || !retrofit.baseUrl().toString().equals(BASE_URL)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
