/*
 * Hands out the me page's entries grouped by section, in the shape MenuUtils converts into
 * bordered rows.
 */
package com.tuya.smart.personal.data.source;

import com.syteno.stencil.bean.IMenuBean;

import java.util.List;

/**
 * The "me" page's menu source: groups of menu rows.
 */
public interface IMyPageDataSource {
    List<List<IMenuBean>> getPageMenuList();
}
