/*
 * Checks that renaming the signed-in user reports success carrying the new name, that an empty
 * name is refused, and that the refused call leaves the stored nickname as it was. A SafeHandler
 * gathers a copy of every message the model posts. The main looper is idled once after
 * construction so the startup messages can be discarded, and again after both rename calls so
 * their answers arrive in call order.
 */
package com.tuya.smart.personal;

import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.personal.base.model.PersonalInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {

    @Test
    public void aRenamedUserShowsTheNewNameAndAnEmptyNameIsRefused() {
        SignIn.as("pia", "49");
        List<Message> messages = new ArrayList<>();
        // Message.obtain(msg) copies each message because the looper recycles the original after
        // dispatch, which would reset what and obj before the assertions read them.
        PersonalInfoModel model = new PersonalInfoModel(MicroContext.getApplication(), new SafeHandler(msg -> messages.add(Message.obtain(msg))));
        ShadowLooper.idleMainLooper();
        // Drops whatever the model posted while being built, so index 0 is the first rename's
        // answer.
        messages.clear();
        model.reNickName("Pia");
        model.reNickName("");
        ShadowLooper.idleMainLooper();
        assertEquals(PersonalInfoModel.RENAME_NICKNAME_SUCCESS, messages.get(0).what);
        assertEquals("Pia", ((Result) messages.get(0).obj).getObj());
        assertEquals(PersonalInfoModel.RENAME_NICKNAME_ERROR, messages.get(1).what);
        assertEquals("Pia", model.getNickName());
    }
}
