/*
 * Stand-in for the device-cloud SDK (old scene beans): a scene's precondition (the time it may run in).
 */
package com.tuya.smart.home.sdk.bean.scene;

public class PreCondition {
    private String id;
    private String condType;
    private PreConditionExpr expr;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCondType() {
        return condType;
    }

    public void setCondType(String condType) {
        this.condType = condType;
    }

    public PreConditionExpr getExpr() {
        return expr;
    }

    public void setExpr(PreConditionExpr expr) {
        this.expr = expr;
    }
}
