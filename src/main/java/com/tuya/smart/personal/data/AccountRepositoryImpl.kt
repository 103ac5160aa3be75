/*
 * Builds the account menu from one of two data sources, chosen once at construction. If the
 * "account" section of configList.json parses to a non-null result, the remote source is used;
 * otherwise the local one is. getMenuList then converts that source's menu list to MenuBean items
 * with the converter that matches the source type.
 */
package com.tuya.smart.personal.data

import com.tuya.smart.personal.base.utils.MenuUtils
import com.tuya.smart.personal.data.source.AccountLocalDataSource
import com.tuya.smart.personal.data.source.AccountRemoteDataSource
import com.tuya.smart.personal.data.source.BaseAccountDataSource
import com.tuya.smart.personal.utils.PersonalMenuJsonFileParser
import com.syteno.stencil.bean.MenuBean

class AccountRepositoryImpl: IAccountRepository {

    var accountDataSource: BaseAccountDataSource

    init {
        val personalMenuBeans = PersonalMenuJsonFileParser.readJsonFileAndParse(
            "configList.json",
            "account"
        )
        // Only a null parse result selects the local source; an empty result still selects the
        // remote one.
        accountDataSource = if (personalMenuBeans != null) {
            AccountRemoteDataSource()
        } else {
            AccountLocalDataSource()
        }
    }

    override fun getMenuList(): ArrayList<MenuBean> {
        // Local items go through IPersonalMenuBeansChangeToMenuBeans and all others through
        // IMenuBeansChangeToMenuBeans; null is passed where MyPageRepositoryImpl passes itself as
        // the ChangeToMenuBeans hook.
        if (accountDataSource is AccountLocalDataSource) {
            return MenuUtils.IPersonalMenuBeansChangeToMenuBeans(
                (accountDataSource as AccountLocalDataSource).accountMenuList,
                null
            ) as ArrayList<MenuBean>
        }
        return MenuUtils.IMenuBeansChangeToMenuBeans(
            accountDataSource.accountMenuList,
            null
        ) as ArrayList<MenuBean>
    }
}
