package com.mivalia.sherif.ehgezly.notification;

/**
 * A device's FCM token as stored under Tokens/<uid>.
 */
public class Token {
    /**
     * The field name must match the child key stored under Tokens/<uid>.
     */
    private String token;

    public String getToken() {
        return token;
    }
}
