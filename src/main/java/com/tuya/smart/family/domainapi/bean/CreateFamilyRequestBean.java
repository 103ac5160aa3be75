/*
 * Request bean for creating or updating a family. The constructor sets the name, place and rooms,
 * and forComplete is set separately through its setter.
 */
package com.tuya.smart.family.domainapi.bean;

import java.util.List;

/**
 * What a family is created or updated with; forComplete marks the update that completes a default family.
 */
public class CreateFamilyRequestBean {
    private String familyName;
    private double lon;
    private double lat;
    private String address;
    /**
     * rooms holds room names as strings, kept by reference.
     */
    private List<String> rooms;
    /**
     * Starts false, so the request is a plain create or update unless setForComplete(true) is
     * called.
     */
    private boolean forComplete;

    /**
     * Longitude comes before latitude, as in the events of AbsFamilyBusinessService; swapping them
     * raises no error.
     */
    public CreateFamilyRequestBean(String familyName, double lon, double lat, String address, List<String> rooms) {
        this.familyName = familyName;
        this.lon = lon;
        this.lat = lat;
        this.address = address;
        this.rooms = rooms;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<String> getRooms() {
        return rooms;
    }

    public void setRooms(List<String> rooms) {
        this.rooms = rooms;
    }

    public boolean isForComplete() {
        return forComplete;
    }

    public void setForComplete(boolean forComplete) {
        this.forComplete = forComplete;
    }
}
