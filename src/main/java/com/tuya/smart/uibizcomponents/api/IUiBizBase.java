/*
 * UIBizCmpBaseContainer implements this, so every container must name itself.
 */
package com.tuya.smart.uibizcomponents.api;

/**
 * A business UI component: its name keys its config (themes, layout, features).
 */
public interface IUiBizBase {
    String getComponentName();
}
