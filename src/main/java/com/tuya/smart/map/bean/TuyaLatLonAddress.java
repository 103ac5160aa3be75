/*
 * Public fields only; MapActivity lists address, and puts subAddress on a second line when it is
 * non-empty.
 */
package com.tuya.smart.map.bean;

/**
 * A point with the address a geocoder found for it.
 */
public class TuyaLatLonAddress {
    public double latitude;
    public double longitude;
    public String address;
    public String subAddress;
}
