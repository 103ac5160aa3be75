/*
 * Walks the feedback pages as a user would. A signed-in user opens the add-feedback route through
 * UrlRouter and submits a message, then opens help and feedback, where one conversation is listed,
 * and taps it to open a conversation with one message. A second test asks FeedbackService whether
 * there is an unread reply and expects a single false answer. Pages are built from the Intents
 * their callers started, found with opened, and lists are laid out with laidOut so that
 * RecyclerView creates view holders the test can click.
 */
package com.tuya.smart.feedback;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.feedback.api.FeedbackService;
import com.tuya.smart.feedback.base.activity.AddFeedbackActivity;
import com.tuya.smart.feedback.base.activity.FeedbackActivity;
import com.tuya.smart.feedback.base.activity.FeedbackListActivity;
import com.tuya.smart.personal.PersonalRouter;
import com.tuya.smart.personal.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackPagesTest {

    /**
     * Skips started activities until one targets the page class, and returns that Intent. Skipped
     * intents are taken off the shadow's queue. If none matches, getNextStartedActivity returns
     * null and the loop throws NullPointerException.
     */
    private static Intent opened(Activity from, Class<?> page) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (!page.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    /**
     * A RecyclerView that was never measured has no size and binds no children. Measuring it and
     * laying it out at a fixed 1000 by 2000 makes findViewHolderForAdapterPosition return holders.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void feedbackWrittenFromItsRouteShowsInItsConversation() {
        SignIn.as("hal", "1");
        Activity caller = Robolectric.setupActivity(Activity.class);
        UrlRouter.execute(caller, PersonalRouter.ACTIVITY_ADD_FEEDBACK, null, 7);
        // The route's intent gets the hdId and hdType extras before the page is built.
        // FeedbackTest uses the same pair, app and 0, to select a conversation.
        Intent add = opened(caller, AddFeedbackActivity.class).putExtra("hdId", "app").putExtra("hdType", 0);
        AddFeedbackActivity page = Robolectric.buildActivity(AddFeedbackActivity.class, add).setup().get();
        ((EditText) page.findViewById(R.id.et_feedback_message)).setText("door sensor offline");
        ((EditText) page.findViewById(R.id.et_feedback_contact)).setText("hal@example.com");
        page.findViewById(R.id.btn_personal_action).performClick();
        // Draining the main looper lets the send finish before the help page looks for
        // conversations.
        ShadowLooper.idleMainLooper();

        UrlRouter.execute(caller, PersonalRouter.ACTIVITY_HELP_AND_FEEDBACK, null, 0);
        FeedbackActivity talks = Robolectric.buildActivity(FeedbackActivity.class, opened(caller, FeedbackActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = laidOut(talks.findViewById(R.id.rv_personal_list));
        // One conversation is listed, the one the sent message started.
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        FeedbackListActivity talk = Robolectric.buildActivity(FeedbackListActivity.class, opened(talks, FeedbackListActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, laidOut(talk.findViewById(R.id.rv_personal_list)).getAdapter().getItemCount());
    }

    @Test
    public void theFeedbackServiceFindsNoUnreadReply() {
        SignIn.as("ivy", "1");
        List<Boolean> answers = new ArrayList<>();
        FeedbackService service = (FeedbackService) MicroContext.findServiceByInterface(FeedbackService.class.getName());
        service.feedbackUnRead(new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                // A failure is recorded as null, which prints as [null] and fails the final check.
                answers.add(null);
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                answers.add(result);
            }
        });
        ShadowLooper.idleMainLooper();
        // Comparing the printed list checks two things at once: exactly one callback ran, and it
        // reported false.
        assertEquals("[false]", answers.toString());
    }
}
