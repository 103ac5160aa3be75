/*
 * Lets a presenter replace the shown countries and close the page.
 */
package com.tuya.smart.country.select.view;

import com.tuya.smart.country.select.api.bean.CountryData;

import java.util.List;

public interface ICountryView {
    void updateView(List<CountryData> list);

    void finishActivity();
}
