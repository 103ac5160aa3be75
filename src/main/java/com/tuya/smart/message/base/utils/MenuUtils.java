package com.tuya.smart.message.base.utils;

import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The message settings' menu rows, made as the personal pages make theirs.
 */
public class MenuUtils {

    public static ArrayList<MenuBean> IMenuBeansChangeToMenuBeans(List<? extends List<IMenuBean>> groups) {
        return com.tuya.smart.personal.base.utils.MenuUtils.IMenuBeansChangeToMenuBeans(groups, null);
    }
}
