/*
 * Presenter for a Wi-Fi choose screen that hands work to a WifiChooseModel and passes results back
 * to the view. openExplainPage asks the model for an explanation URL and, if one comes back
 * non-empty, opens it on the web route through UrlRouter with a bundle of page options.
 * requestToken and requestTokenByPid send the model's success result to onGetTokenSuccess and its
 * failure result to onGetTokenFail.
 */
package com.tuya.smart.activator.ui.body.ui.contract.presenter

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.tuya.smart.activator.ui.body.ui.contract.BaseWifiChooseContract
import com.tuya.smart.activator.ui.body.ui.contract.model.WifiChooseModel
import com.tuya.smart.activator.ui.kit.extension.res2String
import com.tuya.smart.api.router.UrlRouter

class BaseWifiChoosePresenter(private val mContext: Context, private val mView: BaseWifiChooseContract.View): BaseWifiChooseContract.Presenter() {

    /**
     * Built on the first call to any presenter method rather than at construction.
     */
    private val mModel by lazy { WifiChooseModel() }

    override fun openExplainPage() {
        mModel.getExplainUrl {
            // A null or empty URL opens nothing and shows nothing to the user.
            if (!TextUtils.isEmpty(it)) {
                val bundle = Bundle()
                bundle.putString(URI, it)
                bundle.putString(TYPE_KEY, TYPE_VALUE)
                bundle.putString(TITLE, res2String(com.tuya.smart.activator.ui.body.R.string.feedback_faq, mContext))
                bundle.putInt(LEFT_MENU_ID, com.tuya.smart.activator.ui.body.R.string.complete_submit)
                bundle.putBoolean(ENABLE_LEFT_AREA, false)
                UrlRouter.execute(UrlRouter.makeBuilder(mContext, WEB_ROUTE, bundle))
            }
        }
    }

    override fun requestToken() {
        mModel.getDevConfigToken({
            mView?.onGetTokenSuccess(it)
        }, {
            mView?.onGetTokenFail(it)
        })
    }

    override fun requestTokenByPid(pid: String) {
        mModel?.getDevConfigTokenByPid(pid, {
            mView?.onGetTokenSuccess(it)
        }, {
            mView?.onGetTokenFail(it)
        })
    }

    /**
     * Bundle keys and values read by the page behind WEB_ROUTE; they are passed as plain strings,
     * so a mismatch with the receiving page is not caught when compiling.
     */
    companion object {
        const val TYPE_KEY = "transition_type"
        const val TYPE_VALUE = "bottom_to_top"
        const val TITLE = "Title"
        const val LEFT_MENU_ID = "leftMenuId"
        const val ENABLE_LEFT_AREA = "enableLeftArea"
        const val URI = "Uri"
        const val WEB_ROUTE = "tuyaweb"
    }

}
