package com.mivalia.sherif.ehgezly.notification;

/**
 * FCM's answer to a send.
 */
public class Response {
    /**
     * Gson fills this from the reply's JSON field of the same name.
     */
    private int success;
}
