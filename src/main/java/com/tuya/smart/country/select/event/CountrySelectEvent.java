/*
 * Declares a listener for the search text events that the country list page posts.
 */
package com.tuya.smart.country.select.event;

public interface CountrySelectEvent {
    void onEvent(CountrySelectEventModel event);
}
