/*
 * Holds a Users/<uid> node read as a doctor entry: the uid and name, the status texts isDoctor,
 * isProfile and isAgreed, the specialization and address, fee, details and address details. It
 * also holds seven two-letter text fields, sn through st. Every value is a string exposed only by
 * a getter.
 */
package com.mivalia.sherif.ehgezly.models;

/**
 * A node under Users/<uid>; the fields a doctor's entry in the search shows and is filtered by.
 */
public class ModelSearchDoctor {
    private String uid;
    private String name;
    /**
     * LoginPatient.Register writes "no" here for every account it creates.
     */
    private String isDoctor;
    private String isProfile;
    private String isAgreed;
    private String specialization;
    private String address;
    private String addressDetails;
    private String details;
    private String money;
    private String starAddress;
    /**
     * These seven fields, sn, mo, tu, we, th, fr and st, each have their own getter.
     */
    private String sn;
    private String mo;
    private String tu;
    private String we;
    private String th;
    private String fr;
    private String st;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getIsDoctor() {
        return isDoctor;
    }

    public String getIsProfile() {
        return isProfile;
    }

    public String getIsAgreed() {
        return isAgreed;
    }

    public String getSpecialization() {
        return specialization;
    }

    public String getAddress() {
        return address;
    }

    public String getAddressDetails() {
        return addressDetails;
    }

    public String getDetails() {
        return details;
    }

    public String getMoney() {
        return money;
    }

    public String getStarAddress() {
        return starAddress;
    }

    public String getSn() {
        return sn;
    }

    public String getMo() {
        return mo;
    }

    public String getTu() {
        return tu;
    }

    public String getWe() {
        return we;
    }

    public String getTh() {
        return th;
    }

    public String getFr() {
        return fr;
    }

    public String getSt() {
        return st;
    }
}
