/*
 * Checks the family service against the home SDK. One test signs in, shifts the current family and
 * reads it back through both the family service and the biz bundle service. The other queries a
 * home's members, then leaves and dismisses the home. Both helpers turn callback APIs into return
 * values. They rely on the callbacks running before the SDK call returns, since they read the
 * captured array right after it.
 */
package com.tuya.smart.commonbiz;

import com.tuya.smart.android.user.api.IUidLoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.home.sdk.standin.FamilyCloud;
import com.tuya.smart.sdk.api.IResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class FamilyServiceTest {

    /**
     * Looked up by interface name through MicroContext. JUnit builds a fresh test instance for
     * each test method, so each test gets its own lookup.
     */
    private final AbsFamilyService familyService = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());

    /**
     * Logs in or registers the given uid and returns the id handed to onSuccess. A one-element
     * array carries the id out of the anonymous callback, and it stays 0 if onSuccess has not run
     * when the call returns. onError fails the test at once.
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

    /**
     * Runs one IResultCallback call and reports its outcome as a string: "ok" on success, the
     * error code on failure, or null if neither callback ran before run returned.
     */
    private static String result(IResultCallbackCall call) {
        final String[] result = new String[1];
        call.run(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                result[0] = code;
            }

            @Override
            public void onSuccess() {
                result[0] = "ok";
            }
        });
        return result[0];
    }

    /**
     * Lets tests hand a lambda such as cb -> familyService.dismissHome(homeId, cb) to result.
     */
    private interface IResultCallbackCall {
        void run(IResultCallback callback);
    }

    /** The current family is the one the biz bundle service was shifted to. */
    @Test
    public void currentFamilyFollowsTheBizBundleService() {
        long homeId = signIn("family-user");
        AbsBizBundleFamilyService bizBundle = MicroContext.findServiceByInterface(AbsBizBundleFamilyService.class.getName());
        familyService.shiftCurrentFamily(homeId, "home");

        assertEquals(homeId, bizBundle.getCurrentHomeId());
        assertEquals(homeId, familyService.getCurrentHomeId());
        HomeBean home = familyService.getCurrentHomeBean();
        assertEquals(homeId, home.getHomeId());
        // An unknown device id in the current family yields null, not an exception.
        assertNull(familyService.getRoomBeanByDevIdFromCurrentFamily("no-such-device"));
    }

    /** Leaving a home removes the member; a dismissed home is gone, and dismissing it again fails. */
    @Test
    public void leaveAndDismissHome() {
        long homeId = signIn("leaving-user");
        final List<MemberBean> members = new ArrayList<>();
        TuyaHomeSdk.getMemberInstance().queryMemberList(homeId, new ITuyaGetMemberListCallback() {
            @Override
            public void onSuccess(List<MemberBean> memberBeans) {
                members.addAll(memberBeans);
            }

            @Override
            public void onError(String errorCode, String error) {
                throw new AssertionError(error);
            }
        });
        // The home of a freshly signed-in uid has only that user as member, so index 0 below is
        // the signing-in user.
        assertEquals(1, members.size());

        assertEquals("ok", result(cb -> familyService.leaveHome(homeId, members.get(0).getMemberId(), cb)));
        // Reads FamilyCloud's member map directly, to check that the leave removed the stored
        // member and not only that it answered ok.
        assertEquals(0, FamilyCloud.INSTANCE.members.get(homeId).size());
        assertEquals("ok", result(cb -> familyService.dismissHome(homeId, cb)));
        assertNull(TuyaHomeSdk.newHomeInstance(homeId).getHomeBean());
        // A second dismiss of the same id answers with this error code rather than success.
        assertEquals("HOME_NOT_EXIST", result(cb -> familyService.dismissHome(homeId, cb)));
    }
}
