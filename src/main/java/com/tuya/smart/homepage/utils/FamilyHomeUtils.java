/*
 * Decides whether the home management entry is shown, and whether a home counts as a default home
 * or a complete home. Each check first asks a family business service from the service registry
 * for its default family logic, and uses that logic's answer when there is one. Only when no
 * service or logic is available does it fall back to local rules built on the extra info bean, the
 * home name, the geo name and the rooms.
 */
package com.tuya.smart.homepage.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.FamilyConfigUtil;
import com.tuya.smart.commonbiz.api.family.bean.FamilyExtraInfoBean;
import com.tuya.smart.family.api.AbsFamilyBusinessService;
import com.tuya.smart.family.api.IDefaultFamilyLogic;
import com.tuya.smart.home.api.R;
import com.tuya.smart.home.sdk.bean.HomeBean;

import java.util.List;

public final class FamilyHomeUtils {

    private static final String TAG = "FamilyHomeUtils";
    private static final String DEFAULT_FAMILY = "1";

    private FamilyHomeUtils() {
        // Throws, so that even reflection cannot create an instance.
        throw new UnsupportedOperationException("can't initialize this way");
    }

    @Deprecated
    public static boolean showHomeFuncManager(Context context, List<HomeBean> homeList, HomeBean currentHome) {
        return showHomeFuncManager(context, homeList, currentHome, null);
    }


    public static boolean showHomeFuncManager(Context context, List<HomeBean> homeList, HomeBean currentHome, FamilyExtraInfoBean familyExtraBean) {
        boolean show = false;
        // A null list, or a build without home manager support, hides the entry before the list
        // size is read.
        if (homeList == null || !FamilyConfigUtil.isSupportHomeManager()) {
            return false;
        }
        // Two or more homes show the entry; a single home shows it only once its info is complete;
        // an empty list hides it.
        if (homeList.size() > 1) {
            show = true;
        } else if (homeList.size() == 1) {
            show = isFamilyInfoCompleted(context, currentHome, familyExtraBean);
        } else {
            show = false;
        }

        return show;
    }


    public static boolean isFamilyInfoCompleted(Context context, HomeBean bean) {
        return isFamilyInfoCompleted(context, bean, null);
    }

    public static boolean isFamilyInfoCompleted(Context context, HomeBean bean, FamilyExtraInfoBean familyExtraInfoBean) {
        // A logic supplied by the service takes precedence over the local rule below, and it
        // receives the bean as given, even when it is null.
        AbsFamilyBusinessService businessService = MicroContext.findServiceByInterface(AbsFamilyBusinessService.class.getName());
        if (businessService != null) {
            IDefaultFamilyLogic defaultFamilyLogic = businessService.obtainDefaultFamilyLogic(context);
            if (defaultFamilyLogic != null) {
                return defaultFamilyLogic.isHomeInfoCompleted(bean);
            }
        }

        L.i(TAG, "isFamilyInfoCompleted");
        boolean complete = false;
        if (bean != null) {
            // Local rule: a home is complete if it is not the default home, or it has a geo name,
            // or it has any room. For example, the default home with an empty geo name and no
            // rooms gives false.
            complete = (!isDefaultFamilyV2(context, bean, familyExtraInfoBean)
                    || !TextUtils.isEmpty(bean.getGeoName()))
                    || !bean.getRooms().isEmpty();
        }

        return complete;
    }

    public static boolean isDefaultFamilyV2(Context context, HomeBean bean, FamilyExtraInfoBean familyExtraInfoBean) {
        AbsFamilyBusinessService businessService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());
        IDefaultFamilyLogic defaultFamilyLogic = null;
        if (bean != null && businessService != null) {
            defaultFamilyLogic = businessService.obtainDefaultFamilyLogic(context);
            if (defaultFamilyLogic != null) {
                return defaultFamilyLogic.isDefaultHome(bean.getHomeId(), bean.getName());
            }
        }
        L.i(TAG, "isDefaultFamilyV2");
        // Without an answer from the service, a non-empty defaultHome flag decides, and the home
        // counts as default only when that flag equals "1"; otherwise the home name is compared
        // with the localized default home name.
        if (familyExtraInfoBean != null && !TextUtils.isEmpty(familyExtraInfoBean.getDefaultHome())) {
            return DEFAULT_FAMILY.equals(familyExtraInfoBean.getDefaultHome());
        } else if (bean != null) {
            return isDefaultFamily(context, bean.getName());
        } else {
            return false;
        }
    }

    /**
     * 请使用接口 isDefaultFamilyV2，该接口存在错误，请勿再用。
     *
     * @param home
     */
    @Deprecated
    public static boolean isDefaultFamily(Context context, String home) {
        return context.getResources().getString(R.string.ty_home_default_home_name).equals(home);
    }


}
