/*
 * Carries one booking's fields: the two parties as ids and names, the slot as day, date, from and
 * to, an int count, and text flags such as wait, agree, disagree and disagreePatient. Values are
 * only read through getters; the class declares no setters and no constructor.
 */
package com.mivalia.sherif.ehgezly.models;

/**
 * A booking under Bookings/<key>, as AdapterDatesPatient writes it.
 */
public class ModelBookings {
    private String key;
    private String patient;
    private String patientName;
    private String doctor;
    private String DoctorName;
    private String day;
    private String date;
    private String from;
    private String to;
    /**
     * The only field that is not text; DashboardTest writes 2 here and expects the bookings list
     * to show "2".
     */
    private int count;
    private String wait;
    private String agree;
    /**
     * DashboardTest shows that a booking is left out of the patient's list when this or
     * disagreePatient is "yes".
     */
    private String disagree;
    private String disagreePatient;
    private String isProso;
    private String isFile;
    private String addressPatient;

    public String getKey() {
        return key;
    }

    public String getPatient() {
        return patient;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getDoctor() {
        return doctor;
    }

    public String getDoctorName() {
        return DoctorName;
    }

    public String getDay() {
        return day;
    }

    public String getDate() {
        return date;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public int getCount() {
        return count;
    }

    public String getWait() {
        return wait;
    }

    public String getAgree() {
        return agree;
    }

    public String getDisagree() {
        return disagree;
    }

    public String getDisagreePatient() {
        return disagreePatient;
    }

    public String getIsProso() {
        return isProso;
    }

    public String getIsFile() {
        return isFile;
    }

    public String getAddressPatient() {
        return addressPatient;
    }
}
