/*
 * Builds the list of share channels offered to the user and passes launching to an AbsShareManager
 * service. Each method looks that service up again from MicroContext. WeChat is offered only when
 * showTencentShare allows it and WeChat is installed. Email is offered only when the service
 * reports an email app. Copy and More are always last. Example: with reInvite true, no WeChat and
 * no email app, the list is SMS, Copy, More.
 */
package com.tuya.smart.sharemanager.ui

import android.app.Activity
import android.content.pm.PackageManager
import android.text.TextUtils

import com.tuya.smart.api.MicroContext
import com.tuya.smart.sdk.TuyaBaseSdk
import com.tuya.smart.sharemanager.api.AbsShareManager
import com.tuya.smart.sharemanager.bean.ShareItemBean
import com.tuya.smart.sharemanager.constant.ShareType

object ShareToolHelper {

    /**
     * Holds the same literal that showTencentShare compares the region meta-data against.
     */
    const val FLAVOR_INTERNATIONAL = "international"

    private const val TAG = "ShareToolHelper"

    /**
     * Returns early unless WeChat sharing is allowed, then initialises it with the service's own
     * WeChat app id.
     */
    fun initTencentShareComponent() {
        if (showTencentShare().not()) return
        val shareManager = MicroContext.getServiceManager().findServiceByInterface<AbsShareManager>(AbsShareManager::class.java.name)
        shareManager?.initWxShare(shareManager.wxAppId)
    }

    fun getShareTypeItems(reInvite: Boolean): ArrayList<ShareItemBean> {
        // Capacity 8 covers the six channels this method can add, in the order WeChat, app
        // account, SMS, email, copy, more.
        val shareTypeItems = ArrayList<ShareItemBean>(8)
        val shareManager = MicroContext.getServiceManager().findServiceByInterface<AbsShareManager>(AbsShareManager::class.java.name)
        // Needs both the sharing conditions in showTencentShare and an installed WeChat client; a
        // missing service fails the check.
        if (showTencentShare() && shareManager?.isWxInstalled == true) {
            shareTypeItems.add(ShareItemBean(R.string.ty_login_wechat, R.drawable.ic_family_share_wechat, ShareType.TYPE_WX))
        }

        // Re-invites leave out the in-app account option.
        if (!reInvite) {
            shareTypeItems.add(ShareItemBean(R.string.family_share_app_account, R.mipmap.ic_launcher, ShareType.TYPE_APP))
        }

        shareTypeItems.add(ShareItemBean(R.string.ty_sms, R.drawable.ic_family_share_sms, ShareType.TYPE_SMS))

        shareManager?.let {
            // The email entry is added only when the service finds its configured email package
            // installed.
            val isEmailApkExist = it.checkEmailApkExist(it.emailPackage)
            if (isEmailApkExist) {
                shareTypeItems.add(ShareItemBean(R.string.login_email, R.drawable.ic_family_share_email, ShareType.TYPE_EMAIL))
            }
        }


        val shareItemBeanCopy = ShareItemBean(R.string.ty_copy, R.drawable.ic_family_share_copy, ShareType.TYPE_COPY)
        // Copy and More are marked to follow the theme, unlike the other entries.
        shareItemBeanCopy.setFollowByTheme(true)
        val shareItemBeanMore = ShareItemBean(R.string.action_more, R.drawable.ic_family_share_more, ShareType.TYPE_MORE)
        shareItemBeanMore.setFollowByTheme(true)
        shareTypeItems.add(shareItemBeanCopy)
        shareTypeItems.add(shareItemBeanMore)
        return shareTypeItems
    }

    fun launchSharePlatform(context: Activity, selectType: ShareType, shareContent: String) {
        val shareManager = MicroContext.getServiceManager().findServiceByInterface<AbsShareManager>(AbsShareManager::class.java.name)
        shareManager?.launchSharePlatform(context, selectType, shareContent)
    }

    private val region: String
        get() {
            var region: String
            try {
                val appInfo = MicroContext.getApplication().packageManager.getApplicationInfo(MicroContext.getApplication().packageName, PackageManager.GET_META_DATA)
                // Read from the application meta-data on every access. If the package is not
                // found, the value is an empty string.
                region = appInfo.metaData.getString("region")!!
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                region = ""
            }

            return region
        }

    private fun showTencentShare(): Boolean {
        val shareService = MicroContext.getServiceManager().findServiceByInterface<AbsShareManager>(AbsShareManager::class.java.name)
        // WeChat sharing needs all of these: a non-empty WeChat app id, an account that is not
        // foreign, and a region other than "international". A missing service returns false.
        return if (shareService != null)
            !TextUtils.isEmpty(shareService.wxAppId) && !TuyaBaseSdk.isForeignAccount() && "international" != region
        else false
    }

}
