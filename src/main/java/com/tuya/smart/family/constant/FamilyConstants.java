/*
 * Holds the key string for the flag that records whether the family creation guide was skipped.
 */
package com.tuya.smart.family.constant;

public class FamilyConstants {

    /**
     * 创建家庭引导是否跳过
     */
    public static final String FAMILY_CREATION_GUIDE_HAS_SKIP = "family_creation_guide_has_skip";
}
