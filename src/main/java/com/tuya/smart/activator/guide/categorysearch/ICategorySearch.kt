/*
 * Contract for paged device search by key and a multi-language support check, with a teardown
 * hook.
 */
package com.tuya.smart.activator.guide.categorysearch

import com.tuya.smart.activator.guide.api.bean.TyPageSearchBean
import com.tuya.smart.activator.guide.api.callback.IResultResponse

interface ICategorySearch {

    fun isSupportMultiLang(supportCall: (Boolean) -> Unit)

    /**
     * Omitted paging arguments default to page 1 with 20 entries, and implementations inherit
     * these defaults.
     */
    fun search(searchKey: String, pageNum: Int = 1, pageSize: Int = 20, resultCall: IResultResponse<TyPageSearchBean>)

    fun onDestory()
}
