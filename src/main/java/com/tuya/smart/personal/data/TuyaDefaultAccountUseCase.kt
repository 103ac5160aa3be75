/*
 * Implements the account use case by delegation. The menu list comes from AccountRepositoryImpl,
 * and the temperature sign comes from TemperatureUtils. Renaming, the temperature unit and the
 * avatar upload go to the home SDK's user instance, which relays each result to the caller's
 * callback.
 */
package com.tuya.smart.personal.data

import android.content.Context
import com.tuya.smart.android.network.http.pin.CertPinRefresher
import com.tuya.smart.android.user.api.IBooleanCallback
import com.tuya.smart.android.user.api.IReNickNameCallback
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.personalsdk.usecase.ITuyaAccountUseCase
import com.tuya.smart.sdk.api.IResultCallback
import com.tuya.smart.sdk.enums.TempUnitEnum
import com.syteno.stencil.bean.MenuBean
import com.syteno.stencil.utils.TemperatureUtils
import java.io.File

/**
 * data 层的实现类
 */
class TuyaDefaultAccountUseCase (context: Context): ITuyaAccountUseCase {

    var mContext: Context = context
    /**
     * Created with each use case instance, so the config file is read and a data source is chosen
     * once per instance.
     */
    var accountrepository: IAccountRepository = AccountRepositoryImpl()

    override fun executeMenuBean(menu: MenuBean?) {

    }

    override fun getAccountMenuList(): ArrayList<MenuBean> {
        return accountrepository.getMenuList()
    }

    override fun getTempUnit(): String {
        return TemperatureUtils.getTempUnitSign()
    }

    /**
     * With a null callback the rename still runs, but its result is dropped.
     */
    override fun reNickName(nickName: String?, callback: IReNickNameCallback?) {
        TuyaHomeSdk.getUserInstance().reRickName(nickName, object : IReNickNameCallback {
            override fun onSuccess() {
                callback?.onSuccess()
            }

            override fun onError(code: String, error: String) {
                callback?.onError(code, error)
            }
        })
    }


    override fun setTempUnit(
        unit: TempUnitEnum?,
        callback: CertPinRefresher.IResultCallback?
    ) {
        // The SDK error code is dropped; only the error message reaches the caller's callback.
        TuyaHomeSdk.getUserInstance().setTempUnit(unit, object : IResultCallback {
            override fun onError(code: String, error: String) {
                callback?.onError(error)
            }

            override fun onSuccess() {
                callback?.onSuccess()
            }
        })
    }


    /**
     * Success and both error fields pass through unchanged; with a null callback the result is
     * ignored.
     */
    override fun uploadUserAvatar(file: File?, callback: IBooleanCallback?) {
        TuyaHomeSdk.getUserInstance().uploadUserAvatar(file, object : IBooleanCallback {
            override fun onSuccess() {
                callback?.onSuccess()
            }

            override fun onError(code: String?, error: String?) {
                callback?.onError(code, error)
            }
        })
    }

}
