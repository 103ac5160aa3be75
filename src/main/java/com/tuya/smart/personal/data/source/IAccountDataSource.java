/*
 * Hands out the account page's entries grouped by section, in the shape MenuUtils converts into
 * bordered rows.
 */
package com.tuya.smart.personal.data.source;

import com.syteno.stencil.bean.IMenuBean;

import java.util.List;

/**
 * The account page's menu source: groups of menu rows.
 */
public interface IAccountDataSource {
    List<List<IMenuBean>> getAccountMenuList();
}
