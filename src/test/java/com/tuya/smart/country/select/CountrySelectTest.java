package com.tuya.smart.country.select;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.country.select.api.service.CountrySelectService;
import com.tuya.smart.personal.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CountrySelectTest {

    @Test
    public void theServiceKnowsTheCountriesAndTheUsersOwn() {
        CountrySelectService service = MicroContext.findServiceByInterface(CountrySelectService.class.getName());
        assertEquals("49", service.getCountryNum("de"));
        assertEquals("Germany", service.getCountryTitle("DE"));
        assertEquals("", service.getCountryNum("XX"));
        assertTrue(service.getCountryBeans().size() > 200);

        SignIn.as("lin", "86");
        assertEquals("86", service.getCountryData(MicroContext.getApplication()).getCountryCode());
        assertEquals("China", service.getCountryData(MicroContext.getApplication()).getCountryName());
        assertTrue(service.isChina(MicroContext.getApplication()));
    }

    @Test
    public void withoutAStoredConfigTheCountriesComeFromThePackage() {
        CountrySelectService service = MicroContext.findServiceByInterface(CountrySelectService.class.getName());
        assertEquals("86", service.getCountryConfig(MicroContext.getApplication()));
    }
}
