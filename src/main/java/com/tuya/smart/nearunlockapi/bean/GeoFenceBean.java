/*
 * Plain nested holders with no validation: GeoFenceBean wraps one GeofenceInfoBean, which wraps
 * one CenterBean, and each may be null until set. The activeTime and rssi fields have the same
 * types as SettingValues' getters, with rssi kept as text.
 */
package com.tuya.smart.nearunlockapi.bean;

/**
 * A lock's geofence registration: the device, how long near unlock stays active after entering,
 * the signal strength that unlocks, and the fence itself.
 */
public class GeoFenceBean {
    private String devId;
    private int activeTime;
    private String rssi;
    /**
     * False until set.
     */
    private boolean status;
    private GeofenceInfoBean geofenceInfo;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(int activeTime) {
        this.activeTime = activeTime;
    }

    public String getRssi() {
        return rssi;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public GeofenceInfoBean getGeofenceInfo() {
        return geofenceInfo;
    }

    public void setGeofenceInfo(GeofenceInfoBean geofenceInfo) {
        this.geofenceInfo = geofenceInfo;
    }

    /**
     * The fence's radius is a whole number here but a double in MapLocationBean, so copying a
     * picked place drops any fraction.
     */
    public static class GeofenceInfoBean {
        private String entityId;
        private String geotitle;
        private int radius;
        private int type;
        private CenterBean center;

        public String getEntityId() {
            return entityId;
        }

        public void setEntityId(String entityId) {
            this.entityId = entityId;
        }

        public String getGeotitle() {
            return geotitle;
        }

        public void setGeotitle(String geotitle) {
            this.geotitle = geotitle;
        }

        public int getRadius() {
            return radius;
        }

        public void setRadius(int radius) {
            this.radius = radius;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public CenterBean getCenter() {
            return center;
        }

        public void setCenter(CenterBean center) {
            this.center = center;
        }

        /**
         * A separate type from MapLocationBean.CenterBean despite having the same fields, so a
         * centre must be copied field by field between them.
         */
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
}
