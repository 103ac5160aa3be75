/*
 * Maps a family member's role code to the string resource for the role's display name.
 */
package com.tuya.smart.family.base.utils;

import com.tuya.smart.family.ui.kit.R;

/**
 * 家庭成员权限工具类
 */
public final class FamilyRightUtils {

    /**
     * 获取成员身份名称
     * @param role 身份标识
     */
    public static int getMemberTypeNameRes(int role) {
        // 家庭成员角色：2 所有者，1 管理员，0 普通成员，-1 自定义成员
        if (role == 2) {
            return R.string.ty_owner;
        } else if (role == 1) {
            return R.string.ty_manager;
        } else if (role == 0) {
            return R.string.family_ordinary_member;
        } else if (role == -1) {
            return R.string.family_custom_member;
        }
        // Codes outside the four listed, such as 3 or -2, fall back to the ordinary-member name,
        // the same as role 0.
        return R.string.family_ordinary_member;
    }

    /**
     * Private constructor; the class only holds static methods.
     */
    private FamilyRightUtils() {
    }
}
