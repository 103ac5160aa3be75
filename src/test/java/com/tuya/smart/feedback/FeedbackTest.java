/*
 * Exercises the feedback models directly, without their pages. AddFeedbackModel sends a message,
 * FeedbackListModel loads a conversation, and ChooseFeedbackTypeModel lists the feedback types.
 * Each model reports through the shared SafeHandler, whose callback copies every Message into
 * messages. The tests therefore read results by the index of the order in which the models
 * answered.
 */
package com.tuya.smart.feedback;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.feedback.base.bean.FeedbackMsgBean;
import com.tuya.smart.feedback.base.bean.FeedbackTypeViewBean;
import com.tuya.smart.feedback.base.model.AddFeedbackModel;
import com.tuya.smart.feedback.base.model.ChooseFeedbackTypeModel;
import com.tuya.smart.feedback.base.model.FeedbackListModel;
import com.tuya.smart.personal.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private final List<Message> messages = new ArrayList<>();
    /**
     * Message.obtain(msg) keeps a copy, because the handled message can be recycled once it has
     * been dispatched.
     */
    private final SafeHandler handler = new SafeHandler(msg -> messages.add(Message.obtain(msg)));

    @Test
    public void sentFeedbackIsStoredWithItsConversation() {
        Context app = MicroContext.getApplication();
        SignIn.as("fay", "1");
        new AddFeedbackModel(app, handler).sendFeedback("lamp blinks", "fay@example.com", "app", 0);
        ShadowLooper.idleMainLooper();
        // The send's answer is the first message and the list load below adds the second, so these
        // indexes depend on the calls running in this order.
        assertEquals(AddFeedbackModel.WHAT_SEND_FEEDBACK_SUCCESS, messages.get(0).what);

        FeedbackListModel list = new FeedbackListModel(app, handler, "app", 0);
        list.getFeedbackMsgList();
        ShadowLooper.idleMainLooper();
        assertEquals(FeedbackListModel.WHAT_FEEDBACK_SUCCESS, messages.get(1).what);
        ArrayList<FeedbackMsgBean> local = list.getLocalMsgList();
        assertEquals(1, local.size());
        assertEquals("lamp blinks", local.get(0).getContent());
        // A model for hdType 1 finds no local messages, so stored messages are kept apart for each
        // pair of hdId and hdType.
        assertEquals(0, new FeedbackListModel(app, handler, "app", 1).getLocalMsgList().size());
    }

    @Test
    public void typesComeAsAGroupTitleThenItsTypesTheLastOneClosingIt() {
        SignIn.as("gus", "1");
        new ChooseFeedbackTypeModel(MicroContext.getApplication(), handler).getFeedbackType();
        ShadowLooper.idleMainLooper();
        @SuppressWarnings("unchecked")
        List<FeedbackTypeViewBean> rows = (List<FeedbackTypeViewBean>) ((Result) messages.get(0).obj).getObj();
        // The first row has type 0 and the last row has type 1 with place 2. The test name reads
        // this as a group title first and a type that closes the group last.
        assertEquals(0, rows.get(0).getType());
        assertEquals(1, rows.get(rows.size() - 1).getType());
        assertEquals(2, rows.get(rows.size() - 1).getPlace());
    }
}
