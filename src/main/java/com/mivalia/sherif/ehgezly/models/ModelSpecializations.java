/*
 * Holds one specialization's text in specia, read only through getSpecia.
 */
package com.mivalia.sherif.ehgezly.models;

/**
 * A specialization under Specializations/<key>.
 */
public class ModelSpecializations {
    private String specia;

    public String getSpecia() {
        return specia;
    }
}
