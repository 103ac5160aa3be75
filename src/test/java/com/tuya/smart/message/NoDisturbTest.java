/*
 * Tests the do-not-disturb models directly, without screens. Each model posts its outcomes to a
 * SafeHandler whose callback copies every Message into messages, and the tests idle the main
 * looper, then read results by index. One test checks that switching the alarm push kind off
 * reaches the server once and wins over a stale local preference. The other adds, edits, fails an
 * edit on a missing rule, lists and removes rules.
 */
package com.tuya.smart.message;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.message.base.model.nodisturb.NodisturbModel;
import com.tuya.smart.message.base.model.nodisturb.NodisturbSwitchModel;
import com.tuya.smart.personal.SignIn;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;
import com.tuya.smart.sdk.bean.push.PushType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NoDisturbTest {
    private final Context app = MicroContext.getApplication();
    private final List<Message> messages = new ArrayList<>();
    /**
     * Message.obtain(msg) keeps a copy because the looper recycles the dispatched message; holding
     * the original would leave its fields cleared.
     */
    private final SafeHandler handler = new SafeHandler(msg -> messages.add(Message.obtain(msg)));

    @Test
    public void aPushKindSwitchedOffStaysOffOnTheServerAndIsSkippedWhenUnchanged() {
        SignIn.as("nora", "1");
        NodisturbSwitchModel model = new NodisturbSwitchModel(app, handler);
        // The constructor's initial load is drained and cleared, so only the switch calls are
        // counted.
        ShadowLooper.idleMainLooper();
        messages.clear();
        model.switchPushStatusByType(PushType.PUSH_ALARM, false);
        // Repeating the same value posts nothing more. The single message counted below shows the
        // unchanged call is skipped.
        model.switchPushStatusByType(PushType.PUSH_ALARM, false);
        ShadowLooper.idleMainLooper();
        assertEquals(1, messages.size());
        assertFalse(model.getAlarm());
        final List<Boolean> server = new ArrayList<>();
        TuyaHomeSdk.getPushInstance().getPushStatusByType(PushType.PUSH_ALARM, new ITuyaDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                server.add(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
        assertEquals("[false]", server.toString());

        // The preference is set to true, but after init the alarm still reads false, so the model
        // follows the server's false value over this local one.
        PreferencesUtil.set("nodisturb_switch_alarm", true);
        model.init();
        ShadowLooper.idleMainLooper();
        assertFalse(model.getAlarm());
    }

    @Test
    public void rulesAreAddedEditedAndRemovedAndAMissingOneFails() {
        SignIn.as("otto", "1");
        NodisturbModel model = new NodisturbModel(app, handler);
        model.noDisturbAddAlarm("22:00", "07:00", "", "1111111");
        ShadowLooper.idleMainLooper();
        // The add result's obj is a Result whose payload is the new rule's id as a Long.
        long id = (Long) ((com.tuya.smart.android.mvp.bean.Result) messages.get(0).obj).getObj();
        model.editNodisturbAlarm(id, "23:00", "06:00", "dev1", "0111110");
        // id + 1 names no rule, so this edit posts WHAT_UPDATE_NODISTURB_FAIL. Messages arrive in
        // call order: 0 is add, 1 the edit that succeeded, 2 the failed edit, 3 the list.
        model.editNodisturbAlarm(id + 1, "23:00", "06:00", "", "1111111");
        model.getNodisturbList();
        ShadowLooper.idleMainLooper();
        assertEquals(NodisturbModel.WHAT_UPDATE_NODISTURB_OK, messages.get(1).what);
        assertEquals(NodisturbModel.WHAT_UPDATE_NODISTURB_FAIL, messages.get(2).what);
        @SuppressWarnings("unchecked")
        List<DeviceAlarmNotDisturbVO> rules = (List<DeviceAlarmNotDisturbVO>) ((com.tuya.smart.android.mvp.bean.Result) messages.get(3).obj).getObj();
        assertEquals("23:00", rules.get(0).getStartTime());
        // The non-empty device id "dev1" makes isAllDevIds false.
        assertFalse(rules.get(0).isAllDevIds());
        model.removeNodisturb(id);
        model.getNodisturbList();
        ShadowLooper.idleMainLooper();
        // Index 4 is the removal and 5 the fresh list, which must now be empty.
        assertTrue(((List<?>) ((com.tuya.smart.android.mvp.bean.Result) messages.get(5).obj).getObj()).isEmpty());
    }
}
