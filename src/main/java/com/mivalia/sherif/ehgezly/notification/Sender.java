package com.mivalia.sherif.ehgezly.notification;

/**
 * The body of an FCM send: the data payload and the recipient's token.
 */
public class Sender {
    /**
     * Gson sends these field names as the JSON keys "data" and "to".
     */
    private Data data;
    private String to;

    public Sender(Data data, String to) {
        this.data = data;
        this.to = to;
    }
}
