/*
 * Holds one city's names and id as five mutable Strings, all null until set, with no checks
 * between them.
 */
package com.tuya.smart.scene.model.condition;

/**
 * A city that a weather condition is for.
 */
public class LocationCity {
    private String area;
    private String province;
    private String city;
    /**
     * A String id; PreConditionExpr and ConditionExtraInfo also carry a city as String fields
     * (cityId, cityName), not as a LocationCity.
     */
    private String cityId;
    private String pinyin;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
