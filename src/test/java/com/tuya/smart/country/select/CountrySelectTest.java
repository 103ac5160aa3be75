/*
 * Checks the country select service: its code and name lookups, the signed-in user's country, and
 * the config it falls back to. It also checks the service's list page, which filters on typed text
 * and hands the picked country both to a listener and back as a result. The list test opens the
 * page from the intent the service started, so the page gets whatever extras the service put in
 * it.
 */
package com.tuya.smart.country.select;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.country.select.activity.CountryListActivity;
import com.tuya.smart.country.select.api.service.CountrySelectService;
import com.tuya.smart.personal.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CountrySelectTest {

    @Test
    public void theServiceKnowsTheCountriesAndTheUsersOwn() {
        CountrySelectService service = MicroContext.findServiceByInterface(CountrySelectService.class.getName());
        // Lookups take the country key in either case: lower "de" for the number, upper "DE" for
        // the title.
        assertEquals("49", service.getCountryNum("de"));
        assertEquals("Germany", service.getCountryTitle("DE"));
        // An unknown key gives the empty string rather than null.
        assertEquals("", service.getCountryNum("XX"));
        assertTrue(service.getCountryBeans().size() > 200);

        // After signing in with "86", getCountryData and isChina answer for that user's country.
        SignIn.as("lin", "86");
        assertEquals("86", service.getCountryData(MicroContext.getApplication()).getCountryCode());
        assertEquals("China", service.getCountryData(MicroContext.getApplication()).getCountryName());
        assertTrue(service.isChina(MicroContext.getApplication()));
    }

    @Test
    public void withoutAStoredConfigTheCountriesComeFromThePackage() {
        CountrySelectService service = MicroContext.findServiceByInterface(CountrySelectService.class.getName());
        // No config has been stored in this test, so the value comes from the package's countries.
        assertEquals("86", service.getCountryConfig(MicroContext.getApplication()));
    }

    @Test
    public void theListPageSearchesAndHandsThePickedCountryBack() {
        SignIn.as("may", "1");
        Activity caller = Robolectric.setupActivity(Activity.class);
        String[] picked = new String[2];
        CountrySelectService service = MicroContext.findServiceByInterface(CountrySelectService.class.getName());
        service.gotoCountryListPage(caller, "1", (name, code) -> {
            picked[0] = name;
            picked[1] = code;
        });
        Intent opened = shadowOf(caller).getNextStartedActivity();
        // Other activities may have been started first, so the queue is drained until the list
        // page's intent turns up.
        while (!CountryListActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(caller).getNextStartedActivity();
        }

        CountryListActivity page = Robolectric.buildActivity(CountryListActivity.class, opened).setup().get();
        // Lets the page's posted work run so the list is filled before the search text is typed.
        ShadowLooper.idleMainLooper();
        ((EditText) page.findViewById(R.id.et_country_search)).setText("germ");
        RecyclerView list = page.findViewById(R.id.rv_personal_list);
        // Measuring and laying out the list makes it create view holders; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The search "germ" leaves a single row, Germany, which the click below picks.
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Germany", picked[0]);
        assertEquals("49", picked[1]);
        assertEquals("49", shadowOf(page).getResultIntent().getStringExtra("PHONE_CODE"));
        assertTrue(page.isFinishing());
    }
}
