/*
 * Calls the personal use cases for a user signed in by SignIn.as. The account use case renames the
 * user and sets the temperature unit, the setting use case lists its menu tags and logs out, and
 * the my-page use case builds its menu from a message preference. All callbacks append to results,
 * so one string checks both outcomes and their order.
 */
package com.tuya.smart.personal;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.syteno.stencil.bean.MenuBean;
import com.tuya.com.personal_setting.data.TuyaSettingManage;
import com.tuya.smart.android.network.http.pin.CertPinRefresher;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.data.TuyaDefaultAccountUseCase;
import com.tuya.smart.personalsdk.usecase.ITuyaSettingUseCase;
import com.tuya.smart.sdk.enums.TempUnitEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountUseCaseTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A new list per test; all callbacks of a test write here.
     */
    private final List<String> results = new ArrayList<>();

    @Test
    public void theAccountUseCaseRenamesAndSetsTheUnitOfTheSignedInUser() {
        SignIn.as("acc-1", "49");
        TuyaDefaultAccountUseCase useCase = new TuyaDefaultAccountUseCase(context);
        useCase.reNickName("Kim", nickNameCallback());
        // A blank nickname must fail with ILLEGAL_ARGUMENT and leave the earlier name in place.
        useCase.reNickName(" ", nickNameCallback());
        useCase.setTempUnit(TempUnitEnum.Fahrenheit, new CertPinRefresher.IResultCallback() {
            @Override
            public void onSuccess() {
                results.add("unit");
            }

            @Override
            public void onError(String error) {
                results.add("unit failed");
            }
        });
        // No looper is idled, so this order shows each callback ran before its call returned.
        assertEquals("[ok, ILLEGAL_ARGUMENT, unit]", results.toString());
        assertEquals("Kim", TuyaHomeSdk.getUserInstance().getUser().getNickName());
        // Fahrenheit is stored as unit 2.
        assertEquals(2, TuyaHomeSdk.getUserInstance().getUser().getTempUnit());
    }

    @Test
    public void theSettingUseCaseListsItsMenuAndLogsOut() {
        SignIn.as("acc-2", "49");
        ITuyaSettingUseCase useCase = TuyaSettingManage.INSTANCE.getTuyaSettingUseCase(context);
        List<String> tags = new ArrayList<>();
        for (MenuBean menu : useCase.getSettingMenuLit()) {
            tags.add(menu.getTag());
        }
        assertTrue(tags.toString(), tags.containsAll(java.util.Arrays.asList("account", "push", "about", "cache")));

        ILogoutCallback logout = new ILogoutCallback() {
            @Override
            public void onSuccess() {
                results.add("out");
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                results.add(errorCode);
            }
        };
        useCase.exitLogin(logout);
        // The second logout comes after the session has ended, so it must fail with
        // USER_SESSION_LOSS, not succeed again.
        useCase.exitLogin(logout);
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
        assertEquals("[out, USER_SESSION_LOSS]", results.toString());
    }

    @Test
    public void theMyPageMenuShowsTheMessageDotAndNoMallWithoutAMallService() {
        SignIn.as("acc-3", "49");
        // The flag is set before the menu is built, so the message row must carry the red dot.
        com.syteno.stencil.utils.PreferencesUtil.set("message_family_has_new", true);
        List<String> tags = new ArrayList<>();
        MenuBean message = null;
        for (MenuBean menu : com.tuya.smart.personal.data.TuyaAccountManage.INSTANCE.getMyPageUseCase(context).getMenuList()) {
            tags.add(menu.getTag());
            if ("message".equals(menu.getTag())) {
                message = menu;
            }
        }
        // No mall service is registered, so no mall row may appear.
        assertTrue(tags.toString(), tags.contains("setting") && !tags.contains("mall"));
        assertTrue(message.isNeedShowRedDot());
    }

    private IReNickNameCallback nickNameCallback() {
        return new IReNickNameCallback() {
            @Override
            public void onSuccess() {
                results.add("ok");
            }

            @Override
            public void onError(String code, String error) {
                results.add(code);
            }
        };
    }
}
