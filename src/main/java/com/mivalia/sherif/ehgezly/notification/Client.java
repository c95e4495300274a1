package com.mivalia.sherif.ehgezly.notification;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Client {
    /**
     * The system property fcm.url, when set, replaces the given base URL, so that runs and tests
     * talk to a local FCM stand-in.
     */
    public static Retrofit getRetrofit(String url) {
        // Each call builds a new Retrofit and reads fcm.url afresh. Retrofit rejects a base URL
        // not ending in "/".
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("fcm.url", url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
