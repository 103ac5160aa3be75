/*
 * Mirrors one cloud entry in mutable fields with plain accessors. CountryUtils turns each entry
 * into a CountryBean, copying abbr, code and spell across and putting the name into both language
 * fields.
 */
package com.tuya.smart.country.select.api.bean;

/**
 * One entry of the cloud's country list (tuya.m.country.list*).
 */
public class CountryDataRespBean {
    private String abbr;
    private String code;
    private String name;
    private String spell;

    public String getAbbr() {
        return abbr;
    }

    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }
}
