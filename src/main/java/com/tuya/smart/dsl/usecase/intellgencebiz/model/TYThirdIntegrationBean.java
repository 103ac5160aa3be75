/*
 * Bean whose group string decides whether the entry counts as a feature.
 */
package com.tuya.smart.dsl.usecase.intellgencebiz.model;

public class TYThirdIntegrationBean {
    private String group;

    // group 不为 1 时视为 feature，无法解析时返回 false
    public boolean isFeature() {
        boolean feature = false;
        try {
            // Worked cases: "1" gives false, "0" or "3" gives true, and null, "" or " 1" throw and
            // end in the catch.
            feature = Integer.parseInt(group) != 1;
        } catch (Exception e) {
            feature = false;
        }
        return feature;
    }

}
