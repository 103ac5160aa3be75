/*
 * Picks one setting data source when the repository is built and sends every read of
 * settingMenuList to it. The choice rests only on whether parsing the "setting" section of
 * configList.json returns null, so it stays fixed for the repository's lifetime.
 */
package com.tuya.com.personal_setting.data

import com.tuya.com.personal_setting.data.source.ISettingDataSource
import com.tuya.com.personal_setting.data.source.SettingLocalDataSource
import com.tuya.com.personal_setting.data.source.SettingRemoteDataSource
import com.tuya.com.personal_setting.utils.PersonalMenuJsonFileParser
import com.syteno.stencil.bean.MenuBean

class SettingRepositoryImpl : ISettingRepository {
    var settingDataSource: ISettingDataSource
    fun getCacheDir() {}

    /**
     * Nothing is cached here, so each read asks the data source again.
     */
    override val settingMenuList: List<MenuBean>?
        get() = settingDataSource.getSettingMenuList()

    init {
        // Local menu config when no setting list is bundled in configList.json, remote otherwise
        val personalMenuBeans = PersonalMenuJsonFileParser.readJsonFileAndParse(
            "configList.json",
            "setting"
        )
        settingDataSource = if (personalMenuBeans == null) {
            SettingLocalDataSource()
        } else {
            SettingRemoteDataSource()
        }
    }
}
