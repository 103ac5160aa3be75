/*
 * Backs the guide screen shown to a user who has no family, offering create, skip and logout. The
 * constructor picks the exit label from whether the logged-in user is temporary, and it subscribes
 * to home changes and to the SDK event bus. onDestroy removes both subscriptions, so it must run
 * to stop callbacks reaching a finished screen. A home being added and a page-close event each
 * finish the hosting activity with the same transition. Skipping routes to the no-family action
 * and then finishes.
 */
package com.tuya.smart.family.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.loginapi.LoginUserService;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.family.listener.OnHomeAddListener;
import com.tuya.smart.family.main.view.api.view.IFamilyGuideView;
import com.tuya.smart.family.ui.kit.R;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.utils.ActivityUtils;

public class FamilyGuidePresenter extends BasePresenter implements PageCloseEvent {
    private static final String TAG = FamilyGuidePresenter.class.getSimpleName();

    private final Context mContext;
    private final IFamilyGuideView iFamilyGuideView;

    /**
     * Looked up once at construction and may be null when no login service is registered; in that
     * case isTemporaryUser reports false.
     */
    private final LoginUserService loginUserService;

    public FamilyGuidePresenter(Context context, IFamilyGuideView familyGuideView) {
        mContext = context;
        iFamilyGuideView = familyGuideView;
        loginUserService = MicroServiceManager.getInstance().findServiceByInterface(LoginUserService.class.getName());
        // Temporary users see the exit-experience label, and everyone else sees the logout label.
        familyGuideView.showExitText(context.getString(isTemporaryUser() ? R.string.user_exit_experience : R.string.logout));
        TuyaHomeSdk.getHomeManagerInstance().registerTuyaHomeChangeListener(mTuyaHomeChangeListener);
        TuyaSdk.getEventBus().register(this);
    }

    private boolean isTemporaryUser() {
        if (loginUserService == null) {
            return false;
        }
        return loginUserService.isTemporaryUser();
    }

    public void toCreateFamily() {
        if (mContext == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // Tells the add-family page it was opened from this guide; the launch carries request code
        // 20000.
        bundle.putBoolean("create_family_from_guide", true);
        UrlBuilder urlBuilder = new UrlBuilder(mContext, "add_family");
        urlBuilder.putExtras(bundle);
        urlBuilder.requestCode = 20000;
        UrlRouter.execute(urlBuilder);
    }

    public void showTipBeforeSkip() {
        iFamilyGuideView.showSkipTip();
    }

    public void skipTheGuide(boolean whenFamilyRemove) {
        if (mContext == null) {
            return;
        }
        L.i(TAG, "skipTheGuide: skip success  ----");
        Bundle bundle = new Bundle();
        // forceSkipGuide and whenFamilyRemove travel to the familyAction route together with the
        // action no_family.
        bundle.putBoolean("forceSkipGuide", true);
        bundle.putBoolean("whenFamilyRemove", whenFamilyRemove);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "familyAction")
                .putExtras(bundle)
                .putString("action", "no_family"));
        // Only an Activity context can be finished; with any other context the route still runs
        // but this screen stays open.
        if (mContext instanceof Activity) {
            ActivityUtils.overridePendingTransition((Activity) mContext, 1);
            ((Activity) mContext).finish();
        }
    }

    public void logout() {
        // Looks the service up again instead of using the field, and does nothing if none is
        // registered.
        LoginUserService loginUserService = (LoginUserService) MicroServiceManager.getInstance().
                findServiceByInterface(LoginUserService.class.getName());
        if (loginUserService == null) {
            return;
        }

        // Temporary users go through their own logout flow, separate from the one for regular
        // accounts.
        if (loginUserService.isTemporaryUser()) {
            loginUserService.gotoLogoutTemporaryUser(mContext);
        } else {
            loginUserService.gotoLogoutUser(mContext);
        }
    }

    @Override
    public void onDestroy() {
        TuyaHomeSdk.getHomeManagerInstance().unRegisterTuyaHomeChangeListener(mTuyaHomeChangeListener);
        TuyaSdk.getEventBus().unregister(this);
        super.onDestroy();
    }

    private final ITuyaHomeChangeListener mTuyaHomeChangeListener = new OnHomeAddListener() {
        @Override
        public void onHomeAdded(long homeId) {
            // finish the activity page
            L.i(TAG, "onHomeAdd: receive message of new home creation..");
            if (mContext instanceof Activity) {
                // A finishing or destroyed activity is left alone, so a late home-added callback
                // does not finish it again.
                if (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed()) {
                    return;
                }
                ActivityUtils.overridePendingTransition((Activity) mContext, 1);
                ((Activity) mContext).finish();
            }
        }
    };

    @Override
    public void onEvent(PageCloseEventModel e) {
        // Any page-close event on the bus closes this screen with the same transition used when a
        // home is added.
        L.d(TAG, "FamilyCreationGuideActivity finish..");
        if (mContext instanceof Activity) {
            ActivityUtils.overridePendingTransition((Activity) mContext, 1);
            ((Activity) mContext).finish();
        }
    }
}
