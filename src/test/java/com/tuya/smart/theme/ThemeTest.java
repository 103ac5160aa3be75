/*
 * Checks the theme values that exist after application start, read through both the
 * ITYThemeManager service and the TyTheme singleton. The tests cover colors from the shipped
 * config, sizes looked up by name with an optional factor, and dark mode. ThemeConfig state is
 * shared across tests, so the @After hook sets the light theme back after every test, including
 * the one that enables dark mode.
 */
package com.tuya.smart.theme;

import android.graphics.Color;

import com.tuya.smart.optimus.sdk.TuyaOptimusSdk;
import com.tuya.smart.theme.config.ThemeConfig;
import com.tuya.smart.theme.core.extension.AppUiMode;
import com.tuya.smart.theme.open.ITYThemeManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    @After
    public void lightAgain() {
        // Without this reset, dark mode from one test would change the colors the next test reads.
        ThemeConfig.INSTANCE.setTheme(true);
    }

    @Test
    public void startLoadsTheShippedThemeConfig() {
        ITYThemeManager manager = TuyaOptimusSdk.getManager(ITYThemeManager.class);
        assertEquals(Color.parseColor("#FF5A28"), manager.getThemeColor());
        assertEquals(Color.parseColor("#1989FA"), TyTheme.INSTANCE.getM4());
        assertEquals(Color.parseColor("#F8F8F8"), manager.getBackgroundColor());
        // Checks that B1 is classed as light and that its N1 variant is classed as dark.
        assertTrue(TyTheme.INSTANCE.isLightColor(TyTheme.INSTANCE.getB1()));
        assertTrue(TyTheme.INSTANCE.isDarkColor(TyTheme.INSTANCE.B1().getN1()));
    }

    @Test
    public void sizesAreReadByNameWithAnOptionalFactor() {
        assertEquals(16f, TyTheme.INSTANCE.getDimen("P4"), 0f);
        // A numeric prefix multiplies the named size: 1.5 × 16 for P4 gives 24.
        assertEquals(24f, TyTheme.INSTANCE.getDimen("1.5P4"), 0f);
        // A dotted name reads its own entry, which is 20 here, and is not treated as a factor.
        assertEquals(20f, TyTheme.INSTANCE.getDimen("T4.h"), 0f);
        // An unknown name gives 0 rather than throwing.
        assertEquals(0f, TyTheme.INSTANCE.getDimen("X9"), 0f);
    }

    @Test
    public void sizesAreReadByLowerCaseNameUnderATurkishLocale() {
        Locale locale = Locale.getDefault();
        // Turkish case rules map "i" to a dotted capital, so this checks that the lowercase name
        // i5 still finds its entry (40). Locale is JVM-wide, which is why the old default is
        // restored in finally.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            assertEquals(40f, TyTheme.INSTANCE.getDimen("i5"), 0f);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void darkModeIsKeptAndTakesTheConfiguredBlackBackground() {
        TyTheme.INSTANCE.enableDarkMode();
        assertEquals(AppUiMode.MODE_DARK, TyTheme.INSTANCE.getAppUiMode());
        // In dark mode, B1 becomes the configured black background.
        assertEquals(Color.BLACK, TyTheme.INSTANCE.getB1());

    }
}
