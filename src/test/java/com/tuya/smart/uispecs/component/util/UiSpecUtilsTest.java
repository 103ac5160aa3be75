/*
 * Checks the time helpers, whose day label depends on whether the end time comes before the start,
 * and the percent helpers, which map a value inside a range onto 0 to 100 and back.
 */
package com.tuya.smart.uispecs.component.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UiSpecUtilsTest {

    @Test
    public void anEndBeforeTheStartIsOnTheNextDay() {
        assertEquals("Next day", TimeTransferUtils.judgeDay(RuntimeEnvironment.getApplication(), "20:42", "06:30"));
        assertEquals("Today", TimeTransferUtils.judgeDay(RuntimeEnvironment.getApplication(), "06:30", "20:42"));
        assertEquals(3725, TimeTransferUtils.hmsToS(TimeTransferUtils.sToHms(3725)));
    }

    @Test
    public void percentsMapOntoTheDpRange() {
        // (505 - 10) / (1000 - 10) = 495 / 990, exactly one half, so the label is "50%".
        assertEquals("50%", PercentUtils.getPercent(505, 10, 1000));
        assertEquals(66, PercentUtils.percentToValue(33, 0, 200));
    }
}
