/*
 * Drives the personal info page, opened through UrlRouter from a blank caller and built from the
 * recorded intent. Rows are tapped by menu tag: the nickname row opens an input dialog whose
 * confirm renames the user. The avatar row's dialog opens PersonalIconChooseActivity, whose pick
 * returns as an activity result that becomes the user's head picture.
 */
package com.tuya.smart.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.syteno.stencil.adapter.MenuList2Adapter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.base.activity.PersonalIconChooseActivity;
import com.tuya.smart.personal.base.activity.PersonalInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoScreenTest {

    /**
     * Like the about test's tap, but matches on the row's tag and not its title; throws when no
     * tag matches.
     */
    private static void tap(Activity page, String tag) {
        RecyclerView list = page.findViewById(R.id.rv_personal_list);
        MenuList2Adapter adapter = (MenuList2Adapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (tag.equals(adapter.getItem(i).getTag())) {
                list.scrollToPosition(i);
                list.measure(0, 0);
                list.layout(0, 0, 1000, 20000);
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row " + tag);
    }

    @Test
    public void aNewNicknameIsTheUsersAndTheAvatarRowOffersTheDefaultAvatars() {
        SignIn.as("info-ida", "1");
        Activity caller = Robolectric.setupActivity(Activity.class);
        UrlRouter.execute(caller, PersonalRouter.ACTIVITY_PERSONAL_INFO, null, 0);
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();

        tap(info, "nick");
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(com.tuya.smart.uispecs.R.id.et_input)).setText("Ida B.");
        // Confirming sends the text in the input field as the new nickname.
        rename.findViewById(com.tuya.smart.uispecs.R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Ida B.", TuyaHomeSdk.getUserInstance().getUser().getNickName());

        tap(info, "avatar");
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_default_avatar).performClick();
        // Choosing default avatars must start the icon page.
        assertEquals(PersonalIconChooseActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDefaultAvatarsPageListsTheCloudsAvatarsAndAPickIsTheUsersAvatar() {
        SignIn.as("info-ava", "1");
        Activity caller = Robolectric.setupActivity(Activity.class);
        UrlRouter.execute(caller, PersonalRouter.ACTIVITY_PERSONAL_INFO, null, 0);
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        tap(info, "avatar");
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_default_avatar).performClick();
        Intent choose = shadowOf(info).getNextStartedActivity();
        PersonalIconChooseActivity avatars = Robolectric.buildActivity(PersonalIconChooseActivity.class, choose).setup().get();
        ShadowLooper.idleMainLooper();

        RecyclerView list = avatars.findViewById(R.id.rv_personal_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The cloud's default avatar list is expected to hold four entries.
        assertEquals(4, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Row 1 is picked, then the action button sets the page's result.
        avatars.findViewById(R.id.btn_personal_action).performClick();
        // Robolectric does not return results by itself, so the icon page's result code and intent
        // are handed to info as the answer to the choose intent.
        shadowOf(info).receiveResult(choose, shadowOf(avatars).getResultCode(), shadowOf(avatars).getResultIntent());
        ShadowLooper.idleMainLooper();

        // Picking row 1 must make the second default avatar file the user's head picture.
        assertEquals("https://storage.cloud.standin/default_avatar/2.png", TuyaHomeSdk.getUserInstance().getUser().getHeadPic());
    }
}
