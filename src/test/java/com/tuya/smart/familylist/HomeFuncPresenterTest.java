/*
 * Checks HomeFuncPresenter, which loads the signed-in user's families into a list view and
 * switches the current family. The test signs in through TuyaHomeSdk, creates a second home and
 * makes the sign-in home current through AbsFamilyService. It then asks the presenter for the list
 * and keeps what the presenter hands to an IHomeFuncView. The SDK callbacks must answer before
 * their calls return, because their results are read straight after; any onError throws and fails
 * the test.
 */
package com.tuya.smart.familylist;

import android.os.Looper;

import com.tuya.smart.android.user.api.IUidLoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.familylist.presenter.HomeFuncPresenter;
import com.tuya.smart.familylist.ui.adapter.item.FamilyItem;
import com.tuya.smart.familylist.ui.adapter.item.IHomeFuncItem;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFuncPresenterTest {

    /** The family list pop-up lists the user's families, marks the current one and switches to another. */
    @Test
    public void listAndChooseFamily() {
        // One-element arrays let the anonymous callbacks hand results back, because captured
        // locals must be effectively final.
        final long[] ownHome = new long[1];
        TuyaHomeSdk.getUserInstance().loginOrRegisterWithUid("49", "list-user", "secret", true, new IUidLoginCallback() {
            @Override
            public void onSuccess(User user, long homeId) {
                ownHome[0] = homeId;
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(error);
            }
        });
        final long[] second = new long[1];
        TuyaHomeSdk.getHomeManagerInstance().createHome("Cabin", 0, 0, null, Collections.<String>emptyList(), new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                second[0] = bean.getHomeId();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                throw new AssertionError(errorMsg);
            }
        });
        AbsFamilyService familyService = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        // The sign-in home is made current, so the created home starts out unchosen in the list.
        familyService.shiftCurrentFamily(ownHome[0], "own");

        final List<FamilyItem> shown = new ArrayList<>();
        final boolean[] dialog = new boolean[1];
        // The view records only what the presenter reports: showDialog sets a flag, updateList
        // replaces the captured items, and a failed load fails the test.
        HomeFuncPresenter presenter = new HomeFuncPresenter(RuntimeEnvironment.getApplication(), new IHomeFuncView() {
            @Override
            public void getListFailed(String errorCode, String errorMsg) {
                throw new AssertionError(errorMsg);
            }

            @Override
            public void showDialog() {
                dialog[0] = true;
            }

            @Override
            public void updateList(List<IHomeFuncItem> list) {
                shown.clear();
                for (IHomeFuncItem item : list) {
                    // Every item is cast to FamilyItem, so an item of another type would throw
                    // ClassCastException and fail the test.
                    shown.add((FamilyItem) item);
                }
            }
        });
        presenter.familyRequest();
        // The list can reach the view through the main looper, so the looper is drained before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog[0]);
        assertEquals(2, shown.size());
        // The list order is not assumed: the item whose id matches the created home is the one
        // taken for the cabin.
        FamilyItem cabin = shown.get(0).getId() == second[0] ? shown.get(0) : shown.get(1);
        assertEquals("Cabin", cabin.getTitle());
        assertFalse(cabin.isChoosed());

        // familyChoosed returns true when it changes the current home. Choosing the home that is
        // already current returns false, as the last assertion shows.
        assertTrue(presenter.familyChoosed(cabin));
        assertEquals(second[0], familyService.getCurrentHomeId());
        assertFalse(presenter.familyChoosed(cabin));
    }
}
