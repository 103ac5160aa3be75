/*
 * Stand-in for the device-cloud SDK (old scene beans): a condition or task a scene editor lists,
 * with its operators.
 */
package com.tuya.smart.home.sdk.bean.scene.dev;

import com.tuya.smart.home.sdk.bean.scene.ConditionActionBean;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TaskListBean {
    private long id;
    private String name;
    private int entityType;
    private List<String> operators = new ArrayList<>();
    private ConditionExtraInfoBean condCalExtraInfo;

    public TaskListBean() {
    }

    /** The condition's id, name and its one operator. */
    public TaskListBean(ConditionActionBean bean) {
        id = bean.getId();
        name = bean.getEntityName();
        operators = new ArrayList<>(Collections.singletonList(bean.getOperators()));
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public void setOperators(List<String> operators) {
        this.operators = operators;
    }

    public void setCondCalExtraInfo(ConditionExtraInfoBean condCalExtraInfo) {
        this.condCalExtraInfo = condCalExtraInfo;
    }
}
