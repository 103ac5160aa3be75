/*
 * Stand-in for the device-cloud SDK's country: its abbreviation ("CN"), calling code ("86"), its
 * name in Chinese and English, and the spelling searched by.
 */
package com.tuya.smart.android.base.bean;

public class CountryBean {
    private String abbr;
    private String code;
    private String chinese;
    private String english;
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

    public String getChinese() {
        return chinese;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
    }

    public String getEnglish() {
        return english;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }
}
