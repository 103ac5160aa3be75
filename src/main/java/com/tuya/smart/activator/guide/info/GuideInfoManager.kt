/*
 * Singleton facade that forwards guide-info lookups, by integer type or by pid, to a single
 * GuideInfoUseCase. That use case is built on the first lookup and kept for the life of the
 * object. Both lookups reply only through the callback they are given.
 */
package com.tuya.smart.activator.guide.info

import com.tuya.smart.activator.guide.api.bean.TyGuideInfoBean
import com.tuya.smart.activator.guide.api.bean.TyPidGuideInfoBean
import com.tuya.smart.activator.guide.api.callback.IResultResponse
import com.tuya.smart.activator.guide.info.usecase.GuideInfoUseCase

object GuideInfoManager : IGuideInfo{

    /**
     * Kotlin's lazy is synchronized by default, so concurrent first lookups still build only one
     * use case.
     */
    private val guideInfoUseCase by lazy { GuideInfoUseCase() }

    override fun getGuideInfo(type: Int, callback: IResultResponse<TyGuideInfoBean>){
        guideInfoUseCase.getGuideInfo(type, callback)
    }

    override fun getGuideInfoByPid(pid: String, callback: IResultResponse<TyPidGuideInfoBean>){
        guideInfoUseCase.getGuideInfoByPid(pid, callback)
    }

}
