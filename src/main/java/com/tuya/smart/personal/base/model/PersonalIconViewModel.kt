/*
 * Fetches the default avatar list through PersonalBusiness and exposes it as LiveData.
 * getAvatarList starts the request. On success, the result's default_avatar list is posted to
 * avatarData for observers. On failure only a log line is written, and avatarData keeps its
 * previous value.
 */
package com.tuya.smart.personal.base.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.personal.base.bean.AvaterBeanResult
import com.tuya.smart.personal.base.business.PersonalBusiness

class PersonalIconViewModel: ViewModel(), IPersonalIconViewModel {

    /**
     * Updated with postValue, so it can be set from the request callback's thread; it holds no
     * value until the first successful request.
     */
    var avatarData: MutableLiveData<List<AvaterBeanResult.AvatarBean>> = MutableLiveData()
    private var personalBusiness: PersonalBusiness

    init {
        personalBusiness = PersonalBusiness()
    }

    override fun getAvatarList() {
        personalBusiness.requestIconList(object : Business.ResultListener<AvaterBeanResult> {
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: AvaterBeanResult?,
                apiName: String?
            ) {
                L.e("personalIconViewModel", "postData fail")
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: AvaterBeanResult?,
                apiName: String?
            ) {
                L.e("personalIconViewModel", "postData")
                // A successful response with a null result posts nothing.
                bizResult?.let {
                    avatarData.postValue(it.default_avatar)
                }
            }
        })
    }

    private fun destroy() {
        personalBusiness?.onDestroy()
    }
}
