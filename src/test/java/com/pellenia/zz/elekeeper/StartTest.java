/*
 * Checks what the application start leaves in MicroContext's service registry, and what a later
 * init does. Robolectric creates the manifest's application before each test, so the start has
 * already run when each test body begins.
 */
package com.pellenia.zz.elekeeper;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.bizbundle.feedback.FeedbackSDK;
import com.tuya.smart.bizbundle.feedback.IFeedback;
import com.tuya.smart.optimus.sdk.TuyaOptimusSdk;
import com.tuya.smart.api.service.SchemeService;
import com.tuya.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService;

import io.dcloud.PandoraEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartRunsTheHookAndRegistersTheFamilyService() {
        Application app = RuntimeEnvironment.getApplication();
        // The static flag proves that the application's start ran before the test body.
        assertTrue(App.created);
        assertSame(app, MicroContext.getApplication());
        assertNotNull(MicroContext.findServiceByInterface(SchemeService.class.getName()));
        Object family = MicroContext.findServiceByInterface(AbsBizBundleFamilyService.class.getName());
        // The family service must be this library's implementation and not some other registered
        // one.
        assertTrue(family instanceof Tuya.BizBundleFamilyServiceImpl);
        assertTrue(TuyaOptimusSdk.getManager(IFeedback.class) instanceof FeedbackSDK);
    }

    @Test
    public void secondInitRestartsTheLauncherInstead() {
        Application app = RuntimeEnvironment.getApplication();
        Object family = MicroContext.findServiceByInterface(AbsBizBundleFamilyService.class.getName());
        // A second init on a started application starts the launcher instead of registering
        // services again.
        Tuya.init(app);
        // If nothing was started, restart is null and the next line fails with a
        // NullPointerException, not with an assertion failure.
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(PandoraEntry.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Identity is checked, not just presence, to prove that the second init did not replace
        // the service.
        assertSame(family, MicroContext.findServiceByInterface(AbsBizBundleFamilyService.class.getName()));
    }
}
