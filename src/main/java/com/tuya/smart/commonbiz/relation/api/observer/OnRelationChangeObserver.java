/*
 * Mirrors the family observers for relations: shift, removal, rename, list change and none left,
 * with RelationBean in place of HomeBean.
 */
package com.tuya.smart.commonbiz.relation.api.observer;

import com.tuya.smart.commonbiz.relation.api.bean.RelationBean;

import java.util.List;

/**
 * Told when the current relation (home) changes.
 */
public interface OnRelationChangeObserver {
    void onRelationShift(long gid, String name);

    void onCurrentRelationRemoved(long gid, String name, boolean byCurrentUser);

    void onCurrentRelationNameChanged(String name);

    void onNotifyAvailableRelationsChanged(List<RelationBean> relationList, RelationBean current);

    void onNotifyNoneRelation(boolean whenRemoved);
}
