/*
 * Public contract for fetching guide info by integer type or by pid, each reporting through an
 * IResultResponse callback.
 */
package com.tuya.smart.activator.guide.info

import com.tuya.smart.activator.guide.api.bean.TyGuideInfoBean
import com.tuya.smart.activator.guide.api.bean.TyPidGuideInfoBean
import com.tuya.smart.activator.guide.api.callback.IResultResponse

interface IGuideInfo {
    fun getGuideInfo(type: Int, callback: IResultResponse<TyGuideInfoBean>)
    fun getGuideInfoByPid(pid: String, callback: IResultResponse<TyPidGuideInfoBean>)
}
