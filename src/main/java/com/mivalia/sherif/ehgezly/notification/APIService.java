package com.mivalia.sherif.ehgezly.notification;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The FCM legacy HTTP send call; the project holds no server key, so the key is left empty.
 */
public interface APIService {
    /**
     * The path is relative to the base URL given to Client.getRetrofit, so that base must end in
     * "/".
     */
    @Headers({
            "Content-Type:application/json",
            "Authorization:key="
    })
    @POST("fcm/send")
    Call<Response> sendNotification(@Body Sender body);
}
