package com.mivalia.sherif.ehgezly.models;

/**
 * One weekly slot of a doctor under Users/<uid>/dates/<key>.
 */
public class ModelDates {
    /**
     * day holds weekday names such as those in ChooseAnotherDayDates.arDayes.
     */
    private String day;
    private String from;
    private String to;

    public String getDay() {
        return day;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }
}
