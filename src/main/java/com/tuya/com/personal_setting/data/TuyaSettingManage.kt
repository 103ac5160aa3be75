/*
 * Each call builds a new default setting use case for the given context.
 */
package com.tuya.com.personal_setting.data

import android.content.Context
import com.tuya.smart.personalsdk.usecase.ITuyaSettingUseCase

object TuyaSettingManage {
    fun getTuyaSettingUseCase(context: Context): ITuyaSettingUseCase {
        return TuyaDefaultSettingUseCase(context)
    }
}
