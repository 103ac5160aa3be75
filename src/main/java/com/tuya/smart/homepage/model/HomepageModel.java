/*
 * Looks up the family service on each call and reads the extra information cached under the given
 * home's id.
 */
package com.tuya.smart.homepage.model;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.bean.FamilyExtraInfoBean;
import com.tuya.smart.home.sdk.bean.HomeBean;

import java.util.Map;

/**
 * The home page's model: reads a family's extra information from the family service's cache.
 */
public class HomepageModel extends BaseModel implements IHomepageModel {

    public HomepageModel(Context context, Fragment fragment, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public FamilyExtraInfoBean getCurrentFamilyExtraInfo(HomeBean homeBean) {
        AbsFamilyService familyService = MicroServiceManager.getInstance()
                .findServiceByInterface(AbsFamilyService.class.getName());
        // A null home or a missing family service gives null instead of a lookup.
        if (homeBean == null || familyService == null) {
            return null;
        }
        Map<Long, FamilyExtraInfoBean> extraCache = familyService.getHomeExtraCache();
        // A null cache, or a home id that is not in it, gives null; a cache holding id 12 returns
        // that entry for a home whose id is 12.
        return extraCache == null ? null : extraCache.get(homeBean.getHomeId());
    }
}
