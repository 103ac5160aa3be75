/*
 * Exercises the AbsTimerService that MicroContext finds by interface name. The tests add timers,
 * list them by task name, delete one through a status update, and check that updating an unknown
 * timer is rejected. Every timer comes from one helper with a fixed device, loops string and
 * actions JSON; only the task name and the time change. Results come back through Answer, whose
 * get drains the main looper before it returns.
 */
package com.tuya.smart.timer;

import android.os.Looper;

import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.device.builder.TuyaTimerBuilder;
import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.constant.TimerUpdateEnum;
import com.tuya.smart.timer.sdk.AbsTimerService;
import com.tuya.smart.timing.api.callback.ISyteNoResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimerServiceTest {
    /**
     * The service is looked up by the interface's class name, not by a class reference.
     */
    private final AbsTimerService service = MicroContext.findServiceByInterface(AbsTimerService.class.getName());

    /** What a callback got: its result, or its error code. */
    private static class Answer<T> implements ISyteNoResultCallback<T> {
        T result;
        /**
         * Stays null after onSuccess, so it holds a value only when a failure was reported.
         */
        String code;

        @Override
        public void onSuccess(T t) {
            result = t;
        }

        @Override
        public void onFailure(String code, String detail) {
            this.code = code;
        }

        /**
         * Idles the main looper first so a callback posted there has run. It returns null if only
         * onFailure was called.
         */
        T get() {
            shadowOf(Looper.getMainLooper()).idle();
            return result;
        }
    }

    private static TuyaTimerBuilder.Builder timer(String taskName, String time) {
        // The actions JSON holds the time and the dps object. The listed bean hands them back
        // separately: "07:30" from getTime and {"1":true} from getValue.
        return new TuyaTimerBuilder.Builder().taskName(taskName).devId("dev1")
                .deviceType(TimerDeviceTypeEnum.DEVICE).status(1).loops("1000001").aliasName("wake")
                .actions("{\"time\": \"" + time + "\",\"dps\":{\"1\":true}}");
    }

    /**
     * Lists timers of device "dev1" for one task name and waits for the result through Answer.get.
     */
    private List<? extends AlarmTimerBean> list(String taskName) {
        Answer<List<? extends AlarmTimerBean>> timers = new Answer<>();
        service.getTimerList(taskName, "dev1", TimerDeviceTypeEnum.DEVICE, timers);
        return timers.get();
    }

    @Test
    public void addedTimerIsListedInItsCategoryUntilDeleted() {
        Answer<String> added = new Answer<>();
        service.addTimer(timer("switch", "07:30").build(), added);
        // The id returned by addTimer is the group id that the listed bean reports.
        String id = added.get();
        service.addTimer(timer("light", "20:00").build(), new Answer<>());

        List<? extends AlarmTimerBean> timers = list("switch");
        assertEquals(1, timers.size());
        assertEquals(id, timers.get(0).getGroupId());
        assertEquals("07:30", timers.get(0).getTime());
        assertEquals("{\"1\":true}", timers.get(0).getValue());
        assertEquals("1000001", timers.get(0).getLoops());
        // A null task name lists every category: the "switch" timer and the "light" timer, so 2.
        assertEquals(2, list(null).size());

        Answer<Boolean> deleted = new Answer<>();
        // Deletion goes through updateTimerStatus with a list of group ids and
        // TimerUpdateEnum.DELETE.
        service.updateTimerStatus("dev1", TimerDeviceTypeEnum.DEVICE, Collections.singletonList(id), TimerUpdateEnum.DELETE, deleted);
        assertTrue(deleted.get());
        assertTrue(list("switch").isEmpty());
    }

    @Test
    public void changingAnUnknownTimerFails() {
        Answer<Boolean> updated = new Answer<>();
        // Timer id 424242 was never added, so the update fails: the result stays null and the code
        // is TIMER_NOT_EXIST.
        service.updateTimer(timer("switch", "08:00").timerId(424242).build(), updated);
        assertNull(updated.get());
        assertEquals("TIMER_NOT_EXIST", updated.code);
    }
}
