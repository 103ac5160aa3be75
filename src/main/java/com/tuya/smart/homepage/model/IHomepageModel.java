package com.tuya.smart.homepage.model;

import com.tuya.smart.commonbiz.api.family.bean.FamilyExtraInfoBean;
import com.tuya.smart.home.sdk.bean.HomeBean;

/**
 * The home page's data: the extra information kept for a family.
 */
public interface IHomepageModel {

    /** The extra information of the given family, or null when none is cached yet. */
    FamilyExtraInfoBean getCurrentFamilyExtraInfo(HomeBean homeBean);
}
