/*
 * Exercises the family, room and member use cases directly, without pages. The tests create and
 * list a family, add and sort its rooms, invite and join by code, and announce a completed family
 * to listeners. Every call reports through an Answer that records data or an error code. The tests
 * read the Answer right after the call returns, so they depend on those answers arriving
 * synchronously. The member list is the exception and is read only after the main looper is idled.
 */
package com.tuya.smart.family;

import com.tuya.smart.android.user.api.IUidLoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.api.AbsFamilyBusinessService;
import com.tuya.smart.family.base.api.bean.InvitationMessageBean;
import com.tuya.smart.family.base.api.bean.MemberBean;
import com.tuya.smart.family.base.api.domainapi.IFamilyDataCallback;
import com.tuya.smart.family.base.api.domainapi.bean.BizResponseData;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.domainapi.FamilyLogicManager;
import com.tuya.smart.family.domainapi.bean.CreateFamilyRequestBean;
import com.tuya.smart.family.domainapi.usecase.IFamilyRoomUseCase;
import com.tuya.smart.family.domainapi.usecase.IFamilyUseCase;
import com.tuya.smart.family.member.FamilyMemberManager;
import com.tuya.smart.family.member.IMemberUseCase;
import com.tuya.smart.family.member.callback.IFamilyMemberDataCallback;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FamilyUseCaseTest {
    /**
     * Each use case is taken from a fresh manager instance; the tests only call through them.
     */
    private final IFamilyUseCase families = FamilyLogicManager.newInstance().getFamilyUseCase();
    private final IFamilyRoomUseCase rooms = FamilyLogicManager.newInstance().getRoomUseCase();
    private final IMemberUseCase members = FamilyMemberManager.newInstance().getMemberUseCase();

    /**
     * The home id leaves the anonymous callback through a one-element array, and stays 0 if
     * onSuccess has not run when the call returns.
     */
    private static long signIn(String uid) {
        final long[] homeId = new long[1];
        TuyaHomeSdk.getUserInstance().loginOrRegisterWithUid("49", uid, "secret", true, new IUidLoginCallback() {
            @Override
            public void onSuccess(User user, long id) {
                homeId[0] = id;
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(error);
            }
        });
        return homeId[0];
    }

    /** The answer of a use case call: its data, or its error code. */
    private static class Answer<T> implements IFamilyDataCallback<T>, IFamilyMemberDataCallback<T> {
        T data;
        String error;

        @Override
        public void onSuccess(T result) {
            data = result;
        }

        @Override
        public void onError(String errorCode, String errorMessage) {
            error = errorCode;
        }
    }

    private static List<String> names(List<TRoomBean> rooms) {
        List<String> names = new ArrayList<>();
        for (TRoomBean room : rooms) {
            names.add(room.getName());
        }
        return names;
    }

    /** A family created with rooms is listed; rooms are added and put in the order asked for. */
    @Test
    public void createFamilyAndArrangeItsRooms() {
        signIn("family-owner");
        Answer<BizResponseData<FamilyBean>> created = new Answer<>();
        families.createFamily(new CreateFamilyRequestBean("Beach house", 4.4, 51.2, "Coast", Arrays.asList("Kitchen", "Bedroom")), created);
        // The answer wraps the created family in BizResponseData, hence data.data.
        long homeId = created.data.data.getHomeId();

        Answer<BizResponseData<List<FamilyBean>>> list = new Answer<>();
        families.getFamilyList(list);
        FamilyBean listed = null;
        // The list may hold other families of this user, so the new one is found by its home id.
        for (FamilyBean family : list.data.data) {
            if (family.getHomeId() == homeId) {
                listed = family;
            }
        }
        assertEquals("Beach house", listed.getFamilyName());
        assertEquals(Arrays.asList("Kitchen", "Bedroom"), names(listed.getRooms()));

        Answer<BizResponseData<TRoomBean>> garage = new Answer<>();
        rooms.addRoom(homeId, "Garage", garage);
        List<Long> order = new ArrayList<>();
        Answer<BizResponseData<List<TRoomBean>>> roomList = new Answer<>();
        rooms.getRoomList(homeId, roomList);
        // The list comes back as Kitchen, Bedroom, Garage. Inserting each id at the front reverses
        // it to Garage, Bedroom, Kitchen, the order then sent to sortRoom.
        for (TRoomBean room : roomList.data.data) {
            order.add(0, room.getRoomId());
        }
        rooms.sortRoom(homeId, order, new Answer<BizResponseData>());
        // roomList is reused, so this call replaces the earlier answer with the sorted list.
        rooms.getRoomList(homeId, roomList);
        assertEquals(Arrays.asList("Garage", "Bedroom", "Kitchen"), names(roomList.data.data));
    }

    /** An invitation code lets another user join once; a used or unknown code is refused. */
    @Test
    public void inviteAndJoinByCode() {
        long homeId = signIn("inviting-owner");
        Answer<InvitationMessageBean> invitation = new Answer<>();
        // The answer carries the invitation code the other user will join with.
        members.inviteMember(homeId, invitation);
        String code = invitation.data.getInvitationCode();

        Answer<List<MemberBean>> pending = new Answer<>();
        members.getMemberList(homeId, pending);
        // The member list answers on the main thread, so the looper is idled before reading it.
        // Two entries show that an open invitation is listed beside the owner.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pending.data.size());

        // Signing in again switches the current user, so joinFamily below runs as the invited
        // user.
        signIn("invited-user");
        Answer<BizResponseData> joined = new Answer<>();
        families.joinFamily(code, joined);
        assertEquals(null, joined.error);
        Answer<BizResponseData> again = new Answer<>();
        families.joinFamily(code, again);
        // A code works only once; the second join with it is refused with this error code.
        assertEquals("INVITE_CODE_INVALID", again.error);

        Answer<List<MemberBean>> after = new Answer<>();
        members.getMemberList(homeId, after);
        shadowOf(Looper.getMainLooper()).idle();
        // The count stays at 2, so the joined user takes the invitation's place instead of being
        // added beside it, and either row may be theirs.
        assertEquals(2, after.data.size());
        assertTrue(after.data.get(1).getUid().equals("invited-user") || after.data.get(0).getUid().equals("invited-user"));
    }

    /** Completing the current family tells the complete listeners its rooms. */
    @Test
    public void completingTheCurrentFamilyIsAnnounced() {
        long homeId = signIn("completing-owner");
        AbsFamilyService familyService = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        // Makes homeId the current family before the listener is registered and the update sent.
        familyService.shiftCurrentFamily(homeId, "home");
        AbsFamilyBusinessService business = MicroContext.findServiceByInterface(AbsFamilyBusinessService.class.getName());
        List<String> announced = new ArrayList<>();
        business.registerFamilyCompleteListener((id, name, lon, lat, geoName, roomNames) -> announced.addAll(roomNames));

        CreateFamilyRequestBean request = new CreateFamilyRequestBean("Home", 0, 0, "Town", Arrays.asList("Hall"));
        // Marks the update as completing the family, which is what reaches the complete listeners.
        request.setForComplete(true);
        families.updateFamily(homeId, request, new Answer<BizResponseData<FamilyBean>>());
        // The listener ran during updateFamily, since the list is checked right after the call
        // with no idling.
        assertEquals(Arrays.asList("Hall"), announced);
    }
}
