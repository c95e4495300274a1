package com.mivalia.sherif.ehgezly.notification;

/**
 * The data payload of a message: who sent it, its text, title, recipient and icon.
 */
public class Data {
    /**
     * Gson writes these field names as the payload's JSON keys, so renaming a field renames its
     * key.
     */
    private String user, body, title, sent;
    private Integer icon;

    public Data(String user, String body, String title, String sent, Integer icon) {
        this.user = user;
        this.body = body;
        this.title = title;
        this.sent = sent;
        this.icon = icon;
    }
}
