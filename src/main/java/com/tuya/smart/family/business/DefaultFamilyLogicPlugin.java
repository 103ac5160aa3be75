/*
 * Decides whether a home counts as the default home and whether its information is filled in,
 * using the per-home extra-info cache of the family micro-service. Both public checks first return
 * early when home management is off. They then ask whether a different home already holds the
 * default tag. A home whose entry carries a tag is judged by that tag, where "1" means default.
 * With no tag, the check falls back to matching the home name against the localized default-home
 * name. isHomeInfoCompleted builds on isDefaultHome.
 */
package com.tuya.smart.family.business;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.FamilyConfigUtil;
import com.tuya.smart.commonbiz.api.family.bean.FamilyExtraInfoBean;
import com.tuya.smart.family.api.IDefaultFamilyLogic;
import com.tuya.smart.family.ui.kit.R;
import com.tuya.smart.home.sdk.bean.HomeBean;

import java.util.Map;

/**
 * <p>
 * 默认家庭逻辑
 */
public class DefaultFamilyLogicPlugin implements IDefaultFamilyLogic {
    private static final String TAG = "DefaultFamilyLogicPlugin";
    /**
     * Values compared against FamilyExtraInfoBean.getDefaultHome(); only DEFAULT_HOME_TAG is
     * checked in this class, and an empty or missing tag means the home is untagged.
     */
    public static final String DEFAULT_HOME_TAG = "1";
    public static final String NORMAL_HOME_TAG = "0";

    private final Context mContext;
    private final AbsFamilyService absFamilyService;

    public DefaultFamilyLogicPlugin(Context context) {
        mContext = context;
        // Looked up once at construction; a null result is handled by hasNoDefaultFamilyTag and
        // hasExtraData, which then treat every home as untagged with no cache.
        absFamilyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());

    }

    @Override
    public boolean isDefaultHome(long homeId, String homeName) {
        // Without home management every home is reported as default.
        if (!FamilyConfigUtil.isSupportHomeManager()) {
            return true;
        }

        // Only one home may be the default: if a different home is tagged "1", this one is not
        // default, whatever its own tag or name.
        if (alreadyHasDefaultFamily(homeId)) {
            return false;
        }

        //无默认标识区分，兼容本地化
        if (hasNoDefaultFamilyTag(homeId)) {
            return isOldDefaultHome(homeName);
        } else {
            //有标识进行判断
            return DEFAULT_HOME_TAG.equals(absFamilyService.getHomeExtraCache().get(homeId).getDefaultHome());
        }

    }

    @Override
    public boolean isHomeInfoCompleted(HomeBean homeBean) {
        if (null == homeBean) {
            return false;
        }

        if (!FamilyConfigUtil.isSupportHomeManager()) {
            return false;
        }

        // A different home is the default, so this one is not, and a non-default home always
        // counts as completed.
        if (alreadyHasDefaultFamily(homeBean.getHomeId())) {
            return true;
        }

        //无默认标识区分，兼容本地化
        if (hasNoDefaultFamilyTag(homeBean.getHomeId())) {
            return isOldHomeCompleted(homeBean);
        } else {
            //有标识进行判断
            L.d(TAG, "isHomeInfoCompleted#isDefaultHome: " + isDefaultHome(homeBean.getHomeId(), homeBean.getName()));

            // At this point home management is on, no other home is tagged and this one has a tag,
            // so isDefaultHome reduces to the tag check. A non-default home is complete; a default
            // one needs a geo name or at least one room.
            return !isDefaultHome(homeBean.getHomeId(), homeBean.getName())
                    || !TextUtils.isEmpty(homeBean.getGeoName())
                    || !homeBean.getRooms().isEmpty();
        }


    }

    private boolean hasNoDefaultFamilyTag(long id) {
        boolean hasNoDefaultTag;
        // True when any link is missing (service, cache, entry) or the entry's tag is empty, so a
        // null service counts as untagged rather than failing.
        hasNoDefaultTag = absFamilyService == null || absFamilyService.getHomeExtraCache() == null || absFamilyService.getHomeExtraCache().get(id) == null
                || TextUtils.isEmpty(absFamilyService.getHomeExtraCache().get(id).getDefaultHome());

        L.d(TAG, "hasNoDefaultFamilyTag: " + hasNoDefaultTag);

        return hasNoDefaultTag;
    }

    private boolean alreadyHasDefaultFamily(long homeId) {
        if (hasExtraData()) {
            L.d(TAG, "alreadyHasDefaultFamily, current homeId is: " + homeId);
            for (Map.Entry<Long, FamilyExtraInfoBean> entry : absFamilyService.getHomeExtraCache().entrySet()) {
                // The key is a boxed Long compared by value to homeId through unboxing. Example:
                // with cache {5:"1", 7:"0"}, home 7 gets true because of entry 5, while home 5
                // gets false because its own entry is skipped and entry 7 is not "1".
                if (entry.getValue() != null && !TextUtils.isEmpty(entry.getValue().getDefaultHome()) && entry.getKey() != homeId && DEFAULT_HOME_TAG.equals(entry.getValue().getDefaultHome())) {
                    return true;
                }
            }
        }

        return false;
    }

    private boolean hasExtraData() {
        return absFamilyService != null && absFamilyService.getHomeExtraCache() != null && absFamilyService.getHomeExtraCache().size() > 0;
    }


    private boolean isOldDefaultHome(String homeName) {
        L.d(TAG, "isOldDefaultHome");
        String defaultHomeName = mContext.getResources().getString(R.string.ty_home_default_home_name);
        // Exact match against the localized default name, so a renamed home or a null name gives
        // false.
        return defaultHomeName.equals(homeName);
    }

    private boolean isOldHomeCompleted(HomeBean homeBean) {
        L.d(TAG, "isOldHomeCompleted");
        // Same completeness rule as the tagged path in isHomeInfoCompleted, with the name match
        // standing in for the tag.
        return !isOldDefaultHome(homeBean.getName()) || !TextUtils.isEmpty(homeBean.getGeoName()) || !homeBean.getRooms().isEmpty();
    }

}
