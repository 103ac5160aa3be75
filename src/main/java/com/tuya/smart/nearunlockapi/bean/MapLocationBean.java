/*
 * Plain holder that openMapView takes in and GeoFenceInfoCallBack.onSuc hands back. Its centre is
 * its own nested type and may be null until set.
 */
package com.tuya.smart.nearunlockapi.bean;

/**
 * A place picked on the geofence map: title, centre and radius in metres.
 */
public class MapLocationBean {
    private String geotitle;
    private CenterBean center;
    /**
     * The radius is a double here, while GeoFenceBean keeps an int.
     */
    private double radius;

    public String getGeotitle() {
        return geotitle;
    }

    public void setGeotitle(String geotitle) {
        this.geotitle = geotitle;
    }

    public CenterBean getCenter() {
        return center;
    }

    public void setCenter(CenterBean center) {
        this.center = center;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public static class CenterBean {
        private double latitude;
        private double longitude;

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }
}
