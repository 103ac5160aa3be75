/*
 * Holds one country as an immutable value: the constructor sets every field once without checks,
 * so any field may be null or empty, as getCountryData leaves the flag URL and pinyin empty.
 */
package com.tuya.smart.country.select.api.bean;

/**
 * A country as the selection screen shows it: name, phone code, flag and pinyin for search.
 */
public class CountryData {
    private final String countryName;
    private final String countryCode;
    private final String countryFlagUrl;
    private final String pinyin;

    public CountryData(String countryName, String countryCode, String countryFlagUrl, String pinyin) {
        this.countryName = countryName;
        this.countryCode = countryCode;
        this.countryFlagUrl = countryFlagUrl;
        this.pinyin = pinyin;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryFlagUrl() {
        return countryFlagUrl;
    }

    public String getPinyin() {
        return pinyin;
    }
}
