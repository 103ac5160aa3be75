package com.tuya.smart.commonbiz.relation;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService;
import com.tuya.smart.commonbiz.relation.api.AbsRelationService;

/**
 * The current home is the one the host made current (its family service).
 */
public class RelationService extends AbsRelationService {
    @Override
    public long getCurrentGid() {
        AbsBizBundleFamilyService family = MicroContext.findServiceByInterface(AbsBizBundleFamilyService.class.getName());
        return family == null ? 0 : family.getCurrentHomeId();
    }
}
