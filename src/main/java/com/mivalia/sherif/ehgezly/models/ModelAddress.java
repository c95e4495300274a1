package com.mivalia.sherif.ehgezly.models;

/**
 * A city under Cities/<key>.
 */
public class ModelAddress {
    /**
     * The field name must match the child key under Cities, since Firebase maps by name.
     */
    private String city;

    public String getCity() {
        return city;
    }
}
