/*
 * A mutable result holder. lat and lon default to 0.0, which is a real point, so an unset position
 * cannot be told apart by value from one at that spot. The compliance bean is created eagerly, so
 * its getter returns a non-null object unless a caller sets null.
 */
package com.syteno.stencil.bean.location;

import com.tuya.smart.android.mvp.bean.IBean;

/**
 * A located position, the country found for it and the language it was looked up in.
 */
public class LocationBean implements IBean {
    /**
     * Here latitude comes before longitude, the reverse of the argument order in
     * LocationImmediateListener.
     */
    private double lat;
    private double lon;
    /**
     * The language the lookup used, kept separate from the country it found.
     */
    private String lang;
    private String countryCode;
    private String phoneCode;
    private LocationComplianceBean locationComplianceBean = new LocationComplianceBean();

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public LocationComplianceBean getLocationComplianceBean() {
        return locationComplianceBean;
    }

    public void setLocationComplianceBean(LocationComplianceBean locationComplianceBean) {
        this.locationComplianceBean = locationComplianceBean;
    }
}
