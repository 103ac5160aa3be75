/*
 * The account page's operations. Every parameter is nullable. The menu list and the temperature
 * unit are returned directly. Renaming, changing the unit and uploading the avatar report back
 * through the SDK callback passed in. executeMenuBean carries out a tapped row.
 */
package com.tuya.smart.personalsdk.usecase

import com.syteno.stencil.bean.MenuBean
import com.tuya.smart.android.network.http.pin.CertPinRefresher
import com.tuya.smart.android.user.api.IBooleanCallback
import com.tuya.smart.android.user.api.IReNickNameCallback
import com.tuya.smart.sdk.enums.TempUnitEnum
import java.io.File

/**
 * The account page's use cases: its menu, nickname, temperature unit and avatar.
 */
interface ITuyaAccountUseCase {
    fun executeMenuBean(menu: MenuBean?)

    fun getAccountMenuList(): ArrayList<MenuBean>

    fun getTempUnit(): String

    fun reNickName(nickName: String?, callback: IReNickNameCallback?)

    fun setTempUnit(unit: TempUnitEnum?, callback: CertPinRefresher.IResultCallback?)

    fun uploadUserAvatar(file: File?, callback: IBooleanCallback?)
}
