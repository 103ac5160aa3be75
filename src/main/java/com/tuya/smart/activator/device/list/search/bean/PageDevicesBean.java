package com.tuya.smart.activator.device.list.search.bean;

import com.tuya.smart.activator.guide.api.bean.TyPageSearchBean;

/**
 * One page of products found by a keyword search, and whether more pages follow (the guide API's
 * search page, under the name the search screens use).
 */
public class PageDevicesBean extends TyPageSearchBean {
}
