/*
 * Carries the list page's search text, already trimmed there, as an immutable event.
 */
package com.tuya.smart.country.select.event;

/**
 * The search text typed on the country list page.
 */
public class CountrySelectEventModel {
    private final String text;

    public CountrySelectEventModel(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
